// Stand-in for SpinKit's Wave, which is not served: five bars that rise and fall in turn as the
// progress bar's indeterminate animation moves the drawable's level.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class Wave extends Drawable {
    private final Paint paint = new Paint();

    public Wave() {
        paint.setColor(0xFF6A1B9A);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float bar = b.width() / 9f;
        for (int i = 0; i < 5; i++) {
            double phase = getLevel() / 10000.0 * 2 * Math.PI - i * 0.6;
            float half = b.height() * (0.2f + 0.3f * (float) Math.abs(Math.sin(phase)));
            float left = b.left + 2 * i * bar;
            canvas.drawRect(left, b.exactCenterY() - half, left + bar, b.exactCenterY() + half, paint);
        }
    }

    /**
     * SpinKit's Wave animates itself through its own animators once started; this one moves only
     * when its host changes the level.
     */
    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
