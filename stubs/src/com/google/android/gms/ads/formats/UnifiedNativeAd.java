// Stand-in for Google Mobile Ads (an ad service, not served): called members only. See AdRequest
// for how a load is answered.
package com.google.android.gms.ads.formats;

/** The older native ad type, only named in a list. */
public abstract class UnifiedNativeAd {
}
