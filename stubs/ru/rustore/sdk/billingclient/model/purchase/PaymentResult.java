// Stand-in for the RuStore billing SDK's payment result (no registry serves the SDK): paid, failed
// or cancelled. A failed or cancelled payment names its purchase when one was created.
package ru.rustore.sdk.billingclient.model.purchase;

public abstract class PaymentResult {
    private final String purchaseId;

    PaymentResult(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public static final class Success extends PaymentResult {
        private final Purchase purchase;

        public Success(Purchase purchase) {
            super(purchase.getPurchaseId());
            this.purchase = purchase;
        }

        public String getProductId() { return purchase.getProductId(); }
        public String getOrderId() { return purchase.getOrderId(); }
        public String getInvoiceId() { return purchase.getInvoiceId(); }
    }

    public static final class Failure extends PaymentResult {
        public Failure(String purchaseId) {
            super(purchaseId);
        }
    }

    public static final class Cancelled extends PaymentResult {
        public Cancelled(String purchaseId) {
            super(purchaseId);
        }
    }
}
