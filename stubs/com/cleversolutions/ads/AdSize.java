// Stand-in for the CAS ads SDK's banner size (no registry serves the SDK): in dp, the adaptive
// banner as wide as the screen and as high as a banner of that width.
package com.cleversolutions.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    private final int widthDp, heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static AdSize getAdaptiveBannerInScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int widthDp = Math.round(metrics.widthPixels / metrics.density);
        // Only 50 or 90 dp here, split at a 728 dp width; the SDK's adaptive banner computes a
        // height for the screen.
        return new AdSize(widthDp, widthDp >= 728 ? 90 : 50);
    }

    public int widthPixels(Context context) {
        return Math.round(widthDp * context.getResources().getDisplayMetrics().density);
    }

    public int heightPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
