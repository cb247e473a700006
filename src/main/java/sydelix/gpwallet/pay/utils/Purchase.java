package sydelix.gpwallet.pay.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it: its JSON, of which the sku and token are read,
 * and the signature over that JSON.
 */
public class Purchase {
    private final String mItemType;
    private final String mOriginalJson;
    private final String mSignature;
    private final String mSku;
    private final String mToken;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        // Kept verbatim, because the signature covers this exact text.
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        // Invalid JSON throws. Missing fields do not: optString gives an empty sku or token, and
        // consumeAsync refuses an empty token.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mSku = o.optString("productId");
        mToken = o.optString("purchaseToken");
    }

    public String getItemType() {
        return mItemType;
    }

    public String getSku() {
        return mSku;
    }

    public String getToken() {
        return mToken;
    }

    @Override
    public String toString() {
        return "Purchase(" + mItemType + "): " + mOriginalJson + " signature " + mSignature;
    }
}
