/*
 * Holds one purchase per sku. Adding a sku again replaces its purchase but keeps its first place
 * in iteration order.
 */
package sydelix.gpwallet.pay.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases the user owns, by sku.
 */
public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<>();

    void addPurchase(Purchase purchase) {
        mPurchaseMap.put(purchase.getSku(), purchase);
    }

    public List<Purchase> getAllPurchases() {
        // Each call copies the values into a new list, so changing it leaves the map alone.
        return new ArrayList<>(mPurchaseMap.values());
    }
}
