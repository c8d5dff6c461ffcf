// Stand-in for the RuStore billing SDK's purchases use case (no registry serves the SDK): buys,
// lists, confirms and deletes the purchases of the stand-in store.
package ru.rustore.sdk.billingclient.usecase;

import java.util.ArrayList;
import java.util.List;

import ru.rustore.sdk.billingclient.StandInStore;
import ru.rustore.sdk.billingclient.model.product.Product;
import ru.rustore.sdk.billingclient.model.purchase.PaymentResult;
import ru.rustore.sdk.billingclient.model.purchase.Purchase;
import ru.rustore.sdk.billingclient.model.purchase.PurchaseState;
import ru.rustore.sdk.core.Task;

/**
 * Each call answers from the in-memory store, and a purchase's outcome comes from the store's
 * payment setting rather than from a buyer, since this stub opens no payment screen, unlike the
 * RuStore SDK, which shows one to the user during a purchase.
 */
public final class PurchasesUseCase {
    public Task<PaymentResult> purchaseProduct(String productId, String orderId, Integer quantity, String developerPayload) {
        if (StandInStore.unavailableCause != null)
            return Task.failure(StandInStore.unavailableCause);
        Product product = StandInStore.catalogue.get(productId);
        if (product == null)
            return Task.success(new PaymentResult.Failure(null));
        Purchase purchase = new Purchase(product, orderId, quantity != null ? quantity : 1, developerPayload);
        StandInStore.purchases.put(purchase.getPurchaseId(), purchase);
        switch (StandInStore.payment) {
            case PAID:
                purchase.setPurchaseState(PurchaseState.PAID);
                return Task.success(new PaymentResult.Success(purchase));
            case DECLINED:
                return Task.success(new PaymentResult.Failure(purchase.getPurchaseId()));
            default:
                return Task.success(new PaymentResult.Cancelled(purchase.getPurchaseId()));
        }
    }

    public Task<List<Purchase>> getPurchases() {
        if (StandInStore.unavailableCause != null)
            return Task.failure(StandInStore.unavailableCause);
        return Task.success(new ArrayList<>(StandInStore.purchases.values()));
    }

    public Task<Purchase> getPurchaseInfo(String purchaseId) {
        Purchase purchase = StandInStore.purchases.get(purchaseId);
        return purchase != null ? Task.success(purchase) : Task.failure(unknown(purchaseId));
    }

    public Task<Void> confirmPurchase(String purchaseId) {
        Purchase purchase = StandInStore.purchases.get(purchaseId);
        if (purchase == null)
            return Task.failure(unknown(purchaseId));
        if (purchase.getPurchaseState() != PurchaseState.PAID)
            return Task.failure(new IllegalStateException("Purchase " + purchaseId + " is " + purchase.getPurchaseState() + ", not PAID"));
        purchase.setPurchaseState(PurchaseState.CONFIRMED);
        return Task.success(null);
    }

    public Task<Void> deletePurchase(String purchaseId) {
        return StandInStore.purchases.remove(purchaseId) != null ? Task.success(null) : Task.failure(unknown(purchaseId));
    }

    private static Exception unknown(String purchaseId) {
        return new IllegalArgumentException("Unknown purchase " + purchaseId);
    }
}
