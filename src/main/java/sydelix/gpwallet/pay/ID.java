/*
 * Product ids for in-app billing: one subscription id and two non-subscription product ids.
 */
package sydelix.gpwallet.pay;

public class ID {
    // subscription
    public static final String SKU_SUBS_COINS_MONTH = "subscription_coins_month2";

    //非订阅消耗品
    public static final String SKU_PRODUCT_COINS_1 = "product_coins_1";

    public static final String SKU_PRODUCT_COINS_2 = "product_coins_2";
}
