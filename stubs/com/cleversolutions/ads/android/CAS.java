// Stand-in for the CAS ads SDK's entry point (no registry serves the SDK, and the ad network is a
// service): builds the mediation manager. The network's fill is set by the caller (the example or a
// test): fillCpm is the CPM of every ad it fills, and null means no fill.
package com.cleversolutions.ads.android;

import android.app.Activity;

import com.cleversolutions.ads.AdType;
import com.cleversolutions.ads.MediationManager;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public final class CAS {
    public static volatile Double fillCpm;

    private CAS() {
    }

    public static ManagerBuilder buildManager() {
        return new ManagerBuilder();
    }

    public interface CompletionListener {
        void onInitialized(Configuration configuration);
    }

    public static final class Configuration {
    }

    public static final class ManagerBuilder {
        private final Set<AdType> adTypes = EnumSet.noneOf(AdType.class);
        private CompletionListener completionListener;

        /**
         * The id is ignored here; the SDK uses it to fetch the app's mediation settings.
         */
        public ManagerBuilder withCasId(String casId) {
            return this;
        }

        public ManagerBuilder withCompletionListener(CompletionListener listener) {
            completionListener = listener;
            return this;
        }

        public ManagerBuilder withAdTypes(AdType... types) {
            adTypes.addAll(Arrays.asList(types));
            return this;
        }

        /**
         * Ignored here; in the SDK, this flag turns on test ads.
         */
        public ManagerBuilder withTestAdMode(boolean testMode) {
            return this;
        }

        /**
         * Calls the listener before returning; the SDK initializes in the background and calls it
         * later.
         */
        public MediationManager initialize(Activity activity) {
            MediationManager manager = new MediationManager(adTypes);
            if (completionListener != null)
                completionListener.onInitialized(new Configuration());
            return manager;
        }
    }
}
