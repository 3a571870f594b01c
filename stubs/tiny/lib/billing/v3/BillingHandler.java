// Stand-in for Google Play in-app billing v3 (tiny.lib.billing.v3): nothing is ever paid; a purchase request ends in the billing-error callback, and only a test may record a purchase.
package tiny.lib.billing.v3;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * A billing observer tied to the activity a purchase is started from (held weakly); subclasses
 * override the callbacks they need.
 */
public class BillingHandler implements BillingProcessor.IBillingHandler {
    private final WeakReference<Activity> buyPage;

    public BillingHandler(Activity buyPage) {
        this.buyPage = new WeakReference<>(buyPage);
    }

    /** The activity purchases start from, or null once it is gone. */
    public Activity getBuyPageBaseActivity() {
        return buyPage.get();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }
}
