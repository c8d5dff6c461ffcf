// Stand-in for the RuStore billing SDK's availability check (no registry serves the SDK): billing
// is available unless a test's call made the stand-in's store unavailable or the check fail.
package ru.rustore.sdk.billingclient.utils.pub;

import android.content.Context;

import ru.rustore.sdk.billingclient.RuStoreBillingClient;
import ru.rustore.sdk.billingclient.StandInStore;
import ru.rustore.sdk.core.Task;
import ru.rustore.sdk.core.feature.model.FeatureAvailabilityResult;

public final class RuStoreBillingClientExtKt {
    private RuStoreBillingClientExtKt() {
    }

    public static Task<FeatureAvailabilityResult> checkPurchasesAvailability(
            RuStoreBillingClient.Companion companion, Context context) {
        if (StandInStore.checkError != null)
            return Task.failure(StandInStore.checkError);
        if (StandInStore.unavailableCause != null)
            return Task.success(new FeatureAvailabilityResult.Unavailable(StandInStore.unavailableCause));
        return Task.success(new FeatureAvailabilityResult.Available());
    }
}
