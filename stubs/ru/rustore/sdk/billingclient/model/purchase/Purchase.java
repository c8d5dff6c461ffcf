// Stand-in for the RuStore billing SDK's purchase (no registry serves the SDK): a purchase in the
// stand-in store, of a quantity of one catalogue product, at that product's price.
package ru.rustore.sdk.billingclient.model.purchase;

import java.util.Date;
import java.util.UUID;

import ru.rustore.sdk.billingclient.model.product.Product;

public final class Purchase {
    private final String purchaseId = UUID.randomUUID().toString();
    private final String invoiceId = UUID.randomUUID().toString();
    private final String orderId, developerPayload;
    private final Product product;
    private final int quantity;
    private final Date purchaseTime = new Date();
    private PurchaseState purchaseState = PurchaseState.CREATED;

    public Purchase(Product product, String orderId, int quantity, String developerPayload) {
        this.product = product;
        this.orderId = orderId != null ? orderId : UUID.randomUUID().toString();
        this.quantity = quantity;
        this.developerPayload = developerPayload;
    }

    public void setPurchaseState(PurchaseState purchaseState) { this.purchaseState = purchaseState; }

    public String getPurchaseId() { return purchaseId; }
    public String getInvoiceId() { return invoiceId; }
    public String getOrderId() { return orderId; }
    public String getProductId() { return product.getProductId(); }
    public String getProductType() { return product.getProductType(); }
    public PurchaseState getPurchaseState() { return purchaseState; }
    public String getDeveloperPayload() { return developerPayload; }
    public Date getPurchaseTime() { return purchaseTime; }
    public String getAmountLabel() { return product.getPriceLabel(); }
    public int getAmount() { return product.getPrice() * quantity; }
    public String getCurrency() { return product.getCurrency(); }
    public String getLanguage() { return product.getLanguage(); }
    public int getQuantity() { return quantity; }
    /**
     * Always null in this stub, even for a subscription product, whereas the RuStore SDK's
     * purchase carries a subscription token for subscriptions.
     */
    public String getSubscriptionToken() { return null; }

    @Override
    public String toString() {
        return "Purchase(" + purchaseId + ", " + getProductId() + ", " + purchaseState + ")";
    }
}
