/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: just the members this app
 * calls. No ad is ever loaded or shown, so the screens run without ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that never loads, so isLoaded() stays false and callers take their no-ad path. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
