// Stand-in for the RuStore billing SDK's client factory (no registry serves the SDK).
package ru.rustore.sdk.billingclient;

import android.content.Context;

public final class RuStoreBillingClientFactory {
    public static final RuStoreBillingClientFactory INSTANCE = new RuStoreBillingClientFactory();

    private RuStoreBillingClientFactory() {
    }

    /**
     * Ignores every argument; the SDK configures its client from them.
     */
    public RuStoreBillingClient create(Context context, String consoleApplicationId, String packageName,
                                       String signatureScheme, Integer versionId, boolean debugLogs) {
        return new RuStoreBillingClient();
    }
}
