// Stand-in for Google Play in-app billing v3 (tiny.lib.billing.v3): nothing is ever paid; a purchase request ends in the billing-error callback, and only a test may record a purchase.
package tiny.lib.billing.v3;

/**
 * The details of a completed purchase.
 */
public final class TransactionDetails {
    public final String productId;

    public TransactionDetails(String productId) {
        this.productId = productId;
    }
}
