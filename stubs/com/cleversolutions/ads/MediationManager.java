// Stand-in for the CAS ads SDK's mediation manager (no registry serves the SDK, and the ad network
// is a service): it loads the fullscreen ads of the types that it was built for when the network
// has fill (CAS.fillCpm), shows a loaded one, then loads the next.
package com.cleversolutions.ads;

import android.app.Activity;

import com.cleversolutions.ads.android.CAS;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class MediationManager {
    private final Set<AdType> adTypes;
    private final Map<AdType, AdStatusHandler> loaded = new ConcurrentHashMap<>();

    /**
     * Loads both fullscreen types at once from fillCpm; the SDK fetches ads over the network and
     * reports readiness later.
     */
    public MediationManager(Set<AdType> adTypes) {
        this.adTypes = adTypes;
        load(AdType.Interstitial);
        load(AdType.Rewarded);
    }

    private void load(AdType type) {
        Double cpm = CAS.fillCpm;
        if (adTypes.contains(type) && cpm != null)
            loaded.put(type, new AdStatusHandler(cpm));
    }

    public boolean isInterstitialReady() {
        return loaded.containsKey(AdType.Interstitial);
    }

    public boolean isRewardedAdReady() {
        return loaded.containsKey(AdType.Rewarded);
    }

    public void showInterstitial(Activity activity, AdCallback callback) {
        show(AdType.Interstitial, callback);
    }

    public void showRewardedAd(Activity activity, AdCallback callback) {
        show(AdType.Rewarded, callback);
    }

    /**
     * The activity is ignored and every callback fires at once, in order; the SDK opens an ad
     * screen and calls back as the user watches and closes it.
     */
    private void show(AdType type, AdCallback callback) {
        AdStatusHandler ad = loaded.remove(type);
        if (ad == null) {
            callback.onShowFailed("No " + type + " ad is ready");
            return;
        }
        callback.onShown(ad);
        if (callback instanceof AdPaidCallback)
            ((AdPaidCallback) callback).onAdRevenuePaid(ad);
        if (type == AdType.Rewarded)
            callback.onComplete();
        callback.onClosed();
        load(type);
    }
}
