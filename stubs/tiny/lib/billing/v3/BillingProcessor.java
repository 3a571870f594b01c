// Stand-in for Google Play in-app billing v3 (tiny.lib.billing.v3): nothing is ever paid; a purchase request ends in the billing-error callback, and only a test may record a purchase.
package tiny.lib.billing.v3;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The billing client: answers whether an item is purchased and starts purchases; observers hear
 * the results on the main thread.
 */
public final class BillingProcessor {
    /** The error code a purchase request ends with here: billing is unavailable. */
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);
    }

    private static final BillingProcessor INSTANCE = new BillingProcessor();

    private final List<IBillingHandler> observers = new ArrayList<>();
    private final Set<String> purchased = new HashSet<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingProcessor() {
    }

    public static BillingProcessor get() {
        return INSTANCE;
    }

    public synchronized void registerObserver(IBillingHandler handler) {
        if (handler != null && !observers.contains(handler)) {
            observers.add(handler);
        }
    }

    public synchronized void unregisterObserver(IBillingHandler handler) {
        observers.remove(handler);
    }

    public void checkBillingSupported() {
    }

    public synchronized boolean isPurchased(String productId) {
        return purchased.contains(productId);
    }

    /** No purchase can be made here: every observer hears a billing error. */
    public void purchase(String productId) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (IBillingHandler h : snapshot()) {
                    h.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
                }
            }
        });
    }

    /**
     * Test hook, never called by the app: records the item as purchased and tells the observers
     * (on the calling thread).
     */
    public void recordPurchaseForTest(String productId) {
        synchronized (this) {
            purchased.add(productId);
        }
        for (IBillingHandler h : snapshot()) {
            h.onProductPurchased(productId, new TransactionDetails(productId));
        }
    }

    /** Test hook, never called by the app: forgets every recorded purchase. */
    public synchronized void clearPurchasesForTest() {
        purchased.clear();
    }

    private synchronized List<IBillingHandler> snapshot() {
        return new ArrayList<>(observers);
    }
}
