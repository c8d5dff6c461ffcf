// Stand-in for the RuStore billing SDK's client (no registry serves the SDK): it hands out the use
// cases, which work on the stand-in's store, and keeps the intents that it is handed.
package ru.rustore.sdk.billingclient;

import android.content.Intent;

import ru.rustore.sdk.billingclient.usecase.ProductsUseCase;
import ru.rustore.sdk.billingclient.usecase.PurchasesUseCase;

public class RuStoreBillingClient {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    private final ProductsUseCase products = new ProductsUseCase();
    private final PurchasesUseCase purchases = new PurchasesUseCase();

    public ProductsUseCase getProducts() {
        return products;
    }

    public PurchasesUseCase getPurchases() {
        return purchases;
    }

    /**
     * Only records the intent; the SDK uses it to finish a payment that returns through a
     * deeplink.
     */
    public void onNewIntent(Intent intent) {
        StandInStore.intents.add(intent);
    }
}
