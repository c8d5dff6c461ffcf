// Stand-in for the RuStore SDK's feature availability (no registry serves the SDK): whether billing
// can be used, and if not, why.
package ru.rustore.sdk.core.feature.model;

public abstract class FeatureAvailabilityResult {
    public static final class Available extends FeatureAvailabilityResult {
    }

    public static final class Unavailable extends FeatureAvailabilityResult {
        private final Exception cause;

        public Unavailable(Exception cause) {
            this.cause = cause;
        }

        public Exception getCause() {
            return cause;
        }
    }
}
