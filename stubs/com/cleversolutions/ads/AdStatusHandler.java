// Stand-in for the CAS ads SDK's impression info (no registry serves the SDK): the CPM that the ad
// was filled at, which the stand-in's network knows exactly.
package com.cleversolutions.ads;

public final class AdStatusHandler {
    public static final int PRICE_ACCURACY_BID = 1;

    private final double cpm;

    public AdStatusHandler(double cpm) {
        this.cpm = cpm;
    }

    public double getCpm() {
        return cpm;
    }

    /**
     * Fixed at bid here; the SDK also reports floor or undisclosed.
     */
    public int getPriceAccuracy() {
        return PRICE_ACCURACY_BID;
    }
}
