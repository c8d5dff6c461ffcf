// Stand-in for the RuStore billing SDK's product (no registry serves the SDK): a product of the
// stand-in store's catalogue, as its caller describes it. It has no images and no subscription.
package ru.rustore.sdk.billingclient.model.product;

public final class Product {
    /**
     * The type and the status are plain strings here, where the SDK has enums for them.
     */
    private final String productId, productType, productStatus, priceLabel, currency, language, title, description;
    private final int price;

    public Product(String productId, String productType, String productStatus, String priceLabel, int price,
                   String currency, String language, String title, String description) {
        this.productId = productId;
        this.productType = productType;
        this.productStatus = productStatus;
        this.priceLabel = priceLabel;
        this.price = price;
        this.currency = currency;
        this.language = language;
        this.title = title;
        this.description = description;
    }

    public String getProductId() { return productId; }
    public String getProductType() { return productType; }
    public String getProductStatus() { return productStatus; }
    public String getPriceLabel() { return priceLabel; }
    public int getPrice() { return price; }
    public String getCurrency() { return currency; }
    public String getLanguage() { return language; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    /**
     * Always null here; the SDK gives product images as Uri values.
     */
    public String getImageUrl() { return null; }
    public String getPromoImageUrl() { return null; }
    /**
     * Always null here; the SDK describes a subscription product's terms in it.
     */
    public Object getSubscription() { return null; }

    @Override
    public String toString() {
        return "Product(" + productId + ", " + title + ", " + priceLabel + ")";
    }
}
