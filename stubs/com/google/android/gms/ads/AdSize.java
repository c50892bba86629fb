/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: just the members this app
 * calls. No ad is ever loaded or shown, so the screens run without ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
