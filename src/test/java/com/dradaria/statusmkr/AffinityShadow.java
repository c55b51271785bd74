package com.dradaria.statusmkr;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's finishAffinity() finishes only its own activity; this shadow also records the call,
 * so that a test or the launcher can close the rest of the app as Android would.
 */
@Implements(Activity.class)
public class AffinityShadow extends ShadowActivity {
    public static boolean finishedAffinity;

    @Implementation
    @Override
    protected void finishAffinity() {
        finishedAffinity = true;
        super.finishAffinity();
    }
}
