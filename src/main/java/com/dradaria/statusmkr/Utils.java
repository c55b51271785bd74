package com.dradaria.statusmkr;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.dradaria.statusmkr.Activity.SplashActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Utils {

    /**
     * The preloaded interstitial, shown by the next screen change; null when none is cached.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Preloads one interstitial for SplashActivity.fullscreen_preload, unless that id is "11" or
     * one is cached already.
     */
    public static void loadInterstitial(Context context) {
        if (SplashActivity.fullscreen_preload.equalsIgnoreCase("11") || interstitialAd != null) {
            return;
        }
        InterstitialAd.load(context, SplashActivity.fullscreen_preload, ConsentSDK.getAdRequest(context),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }
}
