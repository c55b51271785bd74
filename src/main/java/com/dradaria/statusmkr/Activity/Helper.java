/*
 * Thin wrappers around Android's debug log; the one-argument form always logs under the tag
 * "Helper".
 */
package com.dradaria.statusmkr.Activity;

import android.util.Log;

public class Helper {

    public static void showLog(String msg) {
        Log.d("Helper", msg);
    }

    public static void showLog(String tag, String msg) {
        Log.d(tag, msg);
    }
}
