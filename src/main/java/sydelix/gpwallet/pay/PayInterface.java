/*
 * Callbacks through which Pay reports a purchase success, a billing failure, or an exception.
 */
package sydelix.gpwallet.pay;

import sydelix.gpwallet.pay.utils.IabResult;
import sydelix.gpwallet.pay.utils.Purchase;

public interface PayInterface {
    void success(Purchase purchase);

    void failure(IabResult iabResult);

    void errer(Throwable error);
}
