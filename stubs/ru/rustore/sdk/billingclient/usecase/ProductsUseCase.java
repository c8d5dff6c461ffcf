// Stand-in for the RuStore billing SDK's products use case (no registry serves the SDK): it answers
// the products of the stand-in store's catalogue among the ids asked for.
package ru.rustore.sdk.billingclient.usecase;

import java.util.ArrayList;
import java.util.List;

import ru.rustore.sdk.billingclient.StandInStore;
import ru.rustore.sdk.billingclient.model.product.Product;
import ru.rustore.sdk.core.Task;

public final class ProductsUseCase {
    public Task<List<Product>> getProducts(List<String> productIds) {
        if (StandInStore.unavailableCause != null)
            return Task.failure(StandInStore.unavailableCause);
        List<Product> products = new ArrayList<>();
        for (String id : productIds)
            if (StandInStore.catalogue.containsKey(id))
                products.add(StandInStore.catalogue.get(id));
        return Task.success(products);
    }
}
