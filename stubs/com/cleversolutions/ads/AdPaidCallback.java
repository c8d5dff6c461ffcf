// Stand-in for the CAS ads SDK's fullscreen ad callback that is also told each impression's
// revenue (no registry serves the SDK).
package com.cleversolutions.ads;

public interface AdPaidCallback extends AdCallback {
    void onAdRevenuePaid(AdStatusHandler adStatusHandler);
}
