/*
 * Application subclass holding a single AppOpenAdManager that loads and shows app-open ads. loadAd
 * either keeps the loaded ad or sets isFaildLoadingAd. showAdIfAvailable calls its listener at
 * once when no ad is held; otherwise it sets needToShow, shows the ad, and on dismissal or a
 * failed show drops the used ad, calls the listener and loads another ad.
 */
package com.dradaria.statusmkr;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.dradaria.statusmkr.Activity.SplashActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class MyApplication extends Application {

    /**
     * True while a full-screen ad is on screen.
     */
    public static boolean needToShow = false;
    /**
     * The manager is created in onCreate, so any code that runs after the application starts finds
     * it non-null.
     */
    public AppOpenAdManager appOpenAdManager;

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenAdManager = new AppOpenAdManager();
    }

    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener);
    }

    /**
     * Loads and shows the app-open ad for SplashActivity.appopen.
     */
    public class AppOpenAdManager {
        private AppOpenAd appOpenAd;
        /**
         * Only a failed load sets this flag, and nothing in this class clears it, so it stays true
         * even after a later load succeeds.
         */
        public boolean isFaildLoadingAd = false;

        public void loadAd(Context context) {
            AppOpenAd.load(context, SplashActivity.appopen, ConsentSDK.getAdRequest(context),
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd ad) {
                            // Only one ad is held at a time, and a later load replaces it.
                            appOpenAd = ad;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            isFaildLoadingAd = true;
                        }
                    });
        }

        public boolean isFaildLoadingAd() {
            return isFaildLoadingAd;
        }

        public boolean isAdAvailable() {
            return appOpenAd != null;
        }

        /**
         * With no ad the listener is called at once; else once the ad is dismissed or fails to
         * show, and the next ad is loaded.
         */
        public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
            if (!isAdAvailable()) {
                onShowAdCompleteListener.onShowAdComplete();
                return;
            }
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Clearing the ad first makes isAdAvailable false, so a call made before the
                    // next load completes runs its listener at once instead of showing an ad that
                    // has already been shown.
                    appOpenAd = null;
                    onShowAdCompleteListener.onShowAdComplete();
                    // The next load is started with the showing activity as its context, and
                    // isAdAvailable stays false until that load succeeds.
                    loadAd(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A failed show follows the same path as a dismissal, so the listener still
                    // runs and a new ad is requested.
                    onAdDismissedFullScreenContent();
                }
            });
            // The flag is raised before show(), so it is already true when the ad's callbacks
            // start.
            needToShow = true;
            appOpenAd.show(activity);
        }
    }
}
