/*
 * Checks the RuStore billing calls that the game makes on MainActivity against StandInStore, the
 * in-memory store that each test fills with two products before it starts. Most tests first run
 * initRuStore, since billing calls are made after it. A test sets the store's static failure or
 * payment fields before the game's call, then reads the callbacks that the game's HaxeObject
 * recorded. Products, inventory and purchase ids reach the game as JSON strings, which the tests
 * parse with org.json.
 */
package com.alriren.heroes.sword.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import ru.rustore.sdk.billingclient.StandInStore;
import ru.rustore.sdk.billingclient.model.product.Product;
import ru.rustore.sdk.billingclient.model.purchase.Purchase;
import ru.rustore.sdk.billingclient.model.purchase.PurchaseState;
import ru.rustore.sdk.billingclient.usecase.PurchasesUseCase;

public class BillingTest extends GameHarness {
    /**
     * The first launch, kept so the deeplink test can hand this running activity a new intent.
     */
    private ActivityController<MainActivity> activity;

    @Before
    public void startAndFillCatalogue() throws Exception {
        activity = launch();
        // Prices are 9900 and 19900 against labels of 99 and 199 RUB, so they are in hundredths of
        // the currency.
        StandInStore.add(new Product("gems100", "CONSUMABLE", "ACTIVE", "99 RUB", 9900, "RUB", "ru-RU", "100 gems", "A bag"));
        StandInStore.add(new Product("noads", "NON_CONSUMABLE", "ACTIVE", "199 RUB", 19900, "RUB", "ru-RU", "No ads", "For good"));
    }

    private void initRuStore() throws Exception {
        fromGame(() -> MainActivity.initRuStore(game, "1234567", false));
    }

    /** A purchase that the test makes in the store itself, with the payment that it sets. */
    private static Purchase bought(StandInStore.Payment payment) {
        StandInStore.payment = payment;
        // Buys through the store's purchase use case directly, without MainActivity, so the game
        // receives no callback for this purchase.
        new PurchasesUseCase().purchaseProduct("gems100", null, 1, "test");
        Purchase last = null;
        // purchases is a LinkedHashMap, so the loop ends on the newest entry still in the map.
        for (Purchase purchase : StandInStore.purchases.values())
            last = purchase;
        return last;
    }

    @Test
    public void intentsReachBillingOnlyAfterInit() throws Exception {
        // Before initRuStore, launching has passed no intent to billing.
        assertTrue(StandInStore.intents.isEmpty());
        initRuStore();

        Intent intent = new Intent("deeplink");
        activity.newIntent(intent);
        ActivityController<MainActivity> fresh = launch();

        // Both the new intent for the running activity and a fresh activity's launch intent must
        // reach billing, in that order.
        assertEquals(Arrays.asList(intent, fresh.getIntent()), StandInStore.intents);
    }

    @Test
    public void initAnswersByAvailability() throws Exception {
        initRuStore();
        // With the store available, init answers onInited and nothing else.
        assertEquals(Arrays.asList("onInited"), names());

        Exception cause = new Exception("no RuStore app");
        StandInStore.unavailableCause = cause;
        initRuStore();
        // An unavailability cause makes init fail with no arguments: the cause is not passed on.
        assertEquals(0, argsOf("onInitFail").length);

        StandInStore.checkError = cause;
        initRuStore();
        // A failing availability check is passed on as onInitFail's one argument.
        assertEquals(Arrays.asList(cause), Arrays.asList(argsOf("onInitFail")));
    }

    @Test
    public void productsAreTheKnownOnesInJson() throws Exception {
        initRuStore();
        // unknown is not in the catalogue, so only gems100 and then noads come back.
        fromGame(() -> MainActivity.ruStoreGetProducts(new String[]{"gems100", "unknown", "noads"}));
        JSONArray products = new JSONObject((String) argsOf("onGotProducts")[0]).getJSONArray("products");
        assertEquals(2, products.length());
        assertEquals("gems100", products.getJSONObject(0).getString("productID"));
        // price_amount_micros carries the product's price as given, 19900, with no scaling.
        assertEquals(19900, products.getJSONObject(1).getInt("price_amount_micros"));

        fromGame(() -> MainActivity.ruStoreGetProducts(new String[]{"unknown"}));
        // With no known product the JSON is exactly this string, spacing included, still an object
        // with an empty products array.
        assertEquals("{ \"products\":[]}", argsOf("onGotProducts")[0]);
    }

    @Test
    public void inventoryListsPaidPurchasesOnly() throws Exception {
        initRuStore();
        Purchase paid = bought(StandInStore.Payment.PAID);
        // The cancelled purchase is made only so the inventory has something to leave out.
        bought(StandInStore.Payment.CANCELLED);

        fromGame(MainActivity::ruStoreGetInventory);
        JSONArray purchases = new JSONObject((String) argsOf("onGotInventory")[0]).getJSONArray("purchases");
        assertEquals(1, purchases.length());
        assertEquals(paid.getPurchaseId(), purchases.getJSONObject(0).getString("purchaseId"));
    }

    @Test
    public void storeFailuresReachTheGame() throws Exception {
        initRuStore();
        Exception cause = new Exception("store down");
        // Set after init, so init succeeds and each of the next three calls fails with this cause.
        StandInStore.unavailableCause = cause;

        fromGame(() -> MainActivity.ruStoreGetProducts(new String[]{"gems100"}));
        fromGame(MainActivity::ruStoreGetInventory);
        fromGame(() -> MainActivity.ruStorePurchase("gems100", "payload"));

        // Each call answers with its own failure callback, in call order.
        assertEquals(Arrays.asList("onInited", "onGetProductsFail", "onGetInventoryFail", "onPurchaseFail"), names());
        // Unlike init's failure for unavailability, onPurchaseFail carries the cause.
        assertEquals(cause, argsOf("onPurchaseFail")[0]);
    }

    @Test
    public void paidPurchaseIsConfirmedThenReported() throws Exception {
        initRuStore();
        // payment is read when a purchase is made, so setting it before the call makes this
        // purchase paid.
        StandInStore.payment = StandInStore.Payment.PAID;
        fromGame(() -> MainActivity.ruStorePurchase("gems100", "payload"));

        Purchase purchase = StandInStore.purchases.values().iterator().next();
        // By the time the call returns, the paid purchase must be CONFIRMED in the store.
        assertEquals(PurchaseState.CONFIRMED, purchase.getPurchaseState());
        // onPurchased's JSON carries the purchase's four ids, each checked against the stored
        // purchase.
        JSONObject ids = new JSONObject((String) argsOf("onPurchased")[0]);
        assertEquals(purchase.getPurchaseId(), ids.getString("purchaseId"));
        assertEquals(purchase.getOrderId(), ids.getString("orderId"));
        assertEquals(purchase.getInvoiceId(), ids.getString("invoiceId"));
        assertEquals("gems100", ids.getString("productId"));
    }

    @Test
    public void unpaidPurchasesAreDeletedAndFail() throws Exception {
        initRuStore();
        // The payment is still the reset default, CANCELLED, so this first purchase fails.
        fromGame(() -> MainActivity.ruStorePurchase("gems100", "payload"));
        StandInStore.payment = StandInStore.Payment.DECLINED;
        fromGame(() -> MainActivity.ruStorePurchase("gems100", "payload"));
        // A product that is not in the catalogue makes the third failure.
        fromGame(() -> MainActivity.ruStorePurchase("unknown", "payload"));

        assertEquals(Arrays.asList("onInited", "onPurchaseFail", "onPurchaseFail", "onPurchaseFail"), names());
        // All three failures carry no argument.
        assertEquals(0, argsOf("onPurchaseFail").length);
        // None of the failed purchases is left in the store.
        assertTrue(StandInStore.purchases.isEmpty());
    }

    @Test
    public void consumeConfirmsAKnownPurchase() throws Exception {
        initRuStore();
        Purchase purchase = bought(StandInStore.Payment.PAID);

        fromGame(() -> MainActivity.ruStoreConsume(purchase.getPurchaseId()));
        assertEquals(PurchaseState.CONFIRMED, purchase.getPurchaseState());
        // onConsumed's JSON carries the confirmed purchase's invoice id.
        assertEquals(purchase.getInvoiceId(), new JSONObject((String) argsOf("onConsumed")[0]).getString("invoiceId"));

        fromGame(() -> MainActivity.ruStoreConsume("unknown"));
        // An unknown purchase id fails with an Exception as the first argument.
        assertTrue(argsOf("onConsumeFail")[0] instanceof Exception);
    }
}
