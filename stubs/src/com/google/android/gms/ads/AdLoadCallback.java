// Stand-in for Google Mobile Ads (an ad service, not served): called members only. See AdRequest
// for how a load is answered.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
