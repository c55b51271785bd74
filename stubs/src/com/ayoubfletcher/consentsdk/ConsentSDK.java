// Stand-in for ConsentSDK (ad consent, not served): the called members only. The EEA check reads
// the country of the device's configured locale; checkConsent asks in a plain dialog.
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import java.util.Arrays;
import java.util.List;

public class ConsentSDK {
    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE",
            "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE", "IS", "LI", "NO");
    private final Builder builder;

    private ConsentSDK(Builder builder) {
        this.builder = builder;
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return EEA.contains(context.getResources().getConfiguration().getLocales().get(0).getCountry());
    }

    /**
     * The context and any stored choice are ignored here, so every request is the same plain one;
     * the library marks a non-personalized choice on the request it builds.
     */
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }

    /** Shows the privacy link with two choices, stores the one taken and calls back. */
    public void checkConsent(ConsentCallback callback) {
        Context context = builder.context;
        Builder.dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage("May we show personalized ads? Privacy policy: " + builder.privacyPolicy)
                .setPositiveButton("Yes", (d, which) -> answer(callback, true))
                .setNegativeButton("No", (d, which) -> answer(callback, false))
                .show();
    }

    private void answer(ConsentCallback callback, boolean personalized) {
        builder.context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE).edit()
                .putBoolean("personalized", personalized).apply();
        callback.onResult(isUserLocationWithinEea(builder.context));
    }

    public abstract static class ConsentCallback {
        public abstract void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public static class Builder {
        public static Dialog dialog;
        private final Context context;
        private String privacyPolicy;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String privacyPolicy) {
            this.privacyPolicy = privacyPolicy;
            return this;
        }

        /**
         * This stub drops the publisher id, which the library uses to look up consent status.
         */
        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(this);
        }
    }
}
