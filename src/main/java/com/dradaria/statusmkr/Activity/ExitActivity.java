/*
 * Confirmation screen that MainActivity opens on back; each button ends this screen, and one of
 * them ends the rest of the app's task with it.
 */
package com.dradaria.statusmkr.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dradaria.statusmkr.R;

public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        // Yes closes the whole app; no returns to MainActivity, which stays below this screen.
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity finishes this activity and every activity below it in the same
                // task, so no screen is left to return to.
                finishAffinity();
            }
        });
        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this activity finishes, and the one under it comes back to the front.
                finish();
            }
        });
    }
}
