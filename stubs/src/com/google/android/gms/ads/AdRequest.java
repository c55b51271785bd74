// Stand-in for Google Mobile Ads (an ad service, not served): called members only. See AdRequest
// for how a load is answered.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AdRequest {
    /**
     * Answers a load on the main thread after the call returns: an ad unit id that starts with
     * "ca-app-pub-" fills, any other fails with a LoadAdError.
     */
    public void answer(String adUnitId, Runnable onFill, Consumer<LoadAdError> onFail) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.startsWith("ca-app-pub-")) {
                onFill.run();
            } else {
                onFail.accept(new LoadAdError(3, "No fill for " + adUnitId, "com.google.android.gms.ads"));
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
