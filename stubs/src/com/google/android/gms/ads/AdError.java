// Stand-in for Google Mobile Ads (an ad service, not served): called members only. See AdRequest
// for how a load is answered.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(int code, String message, String domain) {
        this.message = code + ": " + message;
    }

    @Override
    public String toString() {
        return message;
    }
}
