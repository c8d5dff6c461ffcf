// Stand-in for the RuStore store behind the billing SDK (no registry serves the SDK, and the store
// is a server): its state, kept in memory. The caller (the example or a test) fills the catalogue.
// A purchase is not paid: the buyer cancels it, unless a test's own call sets another payment.
package ru.rustore.sdk.billingclient;

import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.rustore.sdk.billingclient.model.product.Product;
import ru.rustore.sdk.billingclient.model.purchase.Purchase;

public final class StandInStore {
    public enum Payment { CANCELLED, DECLINED, PAID }

    public static final Map<String, Product> catalogue = new LinkedHashMap<>();
    public static final Map<String, Purchase> purchases = new LinkedHashMap<>();
    /** The intents that the billing client was handed. */
    public static final List<Intent> intents = new ArrayList<>();
    public static Payment payment = Payment.CANCELLED;
    /** When set, billing is unavailable for this cause: product lists, purchase lists and purchases fail with it. */
    public static Exception unavailableCause;
    /** When set, the availability check itself fails with it. */
    public static Exception checkError;

    private StandInStore() {
    }

    public static void add(Product product) {
        catalogue.put(product.getProductId(), product);
    }

    public static void reset() {
        catalogue.clear();
        purchases.clear();
        intents.clear();
        payment = Payment.CANCELLED;
        unavailableCause = null;
        checkError = null;
    }
}
