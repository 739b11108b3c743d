// Stand-in for the Google Mobile Ads SDK's AdSize: a banner size in dp. The adaptive factory keeps
// the requested width and gives a fixed banner height.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    static final int BANNER_HEIGHT_DP = 50;

    final int widthDp;
    final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(Math.max(0, widthDp), BANNER_HEIGHT_DP);
    }
}
