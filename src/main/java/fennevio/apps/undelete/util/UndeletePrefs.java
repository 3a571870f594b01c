/*
 * Holds the app's process-wide settings and purchase state in a singleton that the static
 * initializer builds. Every value sits in a static field, so the instance methods read and write
 * shared state. The class picks the file-list comparator from the sorter and order types, resolves
 * the ad injector lazily from Injekt, and stores the root-requested flag through a boolean
 * preference delegate. It answers whether the app is unlocked through the license check or the
 * billing processor. BillingListener reacts to billing callbacks by refreshing ads, posting the
 * purchase-changed event and syncing a purchased flag to the Parse installation.
 */
package fennevio.apps.undelete.util;

import android.app.Activity;
import android.content.Context;

import com.parse.ParseInstallation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.MapsKt;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.storage.FileObject;

import java.util.Comparator;
import java.util.Map;

import tiny.lib.ads.AdInjector;
import tiny.lib.billing.v3.BillingHandler;
import tiny.lib.billing.v3.BillingProcessor;
import tiny.lib.billing.v3.TransactionDetails;
import tiny.lib.kt.android.ActivityLog;
import tiny.lib.kt.android.net.HandlerContext;
import tiny.lib.log.AppLog;
import tiny.lib.misc.app.ActivityTracker;
import tiny.lib.misc.events.FragmentEvents;
import tiny.lib.misc.common.TargetHost;
import tiny.lib.misc.licensing.LicenseHelper;

public final class UndeletePrefs extends TargetHost {

    /**
     * Event name posted through FragmentEvents whenever billing callbacks report a change.
     */
    public static String EVENT_PURCHASE_CHANGED;

    /**
     * Index into each comparator pair: 0 selects ascending, 1 selects descending.
     */
    public static final int ORDER_ASC;
    public static int ORDER_DESC;

    /**
     * Keys of the sorters map.
     */
    public static final int SORTER_NATURAL;
    public static int SORTER_SIZE;
    public static int SORTER_TYPE;

    /**
     * Selected key into sorters; it starts at 0, natural order.
     */
    public static int sorterType;

    /**
     * Index into the chosen pair; only 0 and 1 select an entry, and any other value makes
     * getSorter throw ArrayIndexOutOfBoundsException.
     */
    public static int orderType;

    /**
     * lastSaveDir, adsEnabled and lastUpdate are plain static fields that the accessors below only
     * assign and return.
     */
    public static String lastSaveDir;

    public static boolean adsEnabled;

    public static long lastUpdate;

    /**
     * instance, currentInstance and INSTANCE all point to the single object created in the static
     * initializer.
     */
    public static UndeletePrefs instance;

    public static UndeletePrefs currentInstance;

    /** Another name of instance (Kotlin callers: UndeletePrefs.INSTANCE). */
    public static UndeletePrefs INSTANCE;

    /**
     * Created in the constructor. Kotlin's default lazy is synchronized, so AdInjectorLoader runs
     * once, on the first getAdInjector call, even if several threads call at once.
     */
    private static Lazy<? extends AdInjector> adInjectorLazy;

    /**
     * Boolean preference stored under the prefRootRequested resource key, with its default taken
     * from the defFalse resource.
     */
    private static ReadWriteProperty<? super UndeletePrefs, Boolean> rootRequestedPref;

    /**
     * Observer currently registered with BillingProcessor; ensureBillingHandler replaces it when
     * it has no buy page activity.
     */
    private static BillingListener billingHandler;

    // Ascending and descending comparator for each sorter type.
    private static Map<Integer, ? extends Comparator<FileObject>[]> sorters;

    /**
     * KProperty arguments handed to the delegates. Index 1 must stay RootRequestedProperty,
     * because getRootRequested and setRootRequested read it by that position.
     */
    private static final KProperty[] propertyDelegates;

    static {
        // Constants and null defaults are assigned before the constructor runs. Moving the null
        // assignments after new UndeletePrefs() would wipe the instance, lazy, delegate and
        // sorters it has just set.
        EVENT_PURCHASE_CHANGED = "purchase_state_changed";
        ORDER_ASC = 0;
        ORDER_DESC = 1;
        SORTER_NATURAL = 0;
        SORTER_SIZE = 1;
        SORTER_TYPE = 2;
        instance = null;
        currentInstance = null;
        adInjectorLazy = null;
        rootRequestedPref = null;
        sorters = null;
        propertyDelegates = new KProperty[]{PrefsAdInjectorProperty.instance, RootRequestedProperty.instance};
        // The constructor publishes itself into the static fields, so the result is not kept here.
        new UndeletePrefs();
    }

	/**
	 * Prevent direct instantiation.
	 */
	private UndeletePrefs() {
		// HandlerContext.instance serves as the Context for the TargetHost base.
		super((Context) HandlerContext.instance);

        UndeletePrefs instance = this;
        UndeletePrefs.instance = instance;
        UndeletePrefs.currentInstance = instance;
        UndeletePrefs.INSTANCE = instance;

        // The key "rooted" selects which AdInjector binding Injekt returns.
        adInjectorLazy = LazyKt.lazy((Function0) new AdInjectorLoader("rooted"));
        SORTER_SIZE = 1;
        SORTER_TYPE = 2;
        ORDER_DESC = 1;
        EVENT_PURCHASE_CHANGED = "purchase_state_changed";

        rootRequestedPref = HandlerContext.instance.getPreferences().booleanPref(R.string.prefRootRequested, R.bool.defFalse);

        // adsEnabled is true on every process start, and this is also the starting value of the
        // showEmptyFiles alias.
        adsEnabled = true;
        // Each sorter key maps to an {ascending, descending} pair, matching ORDER_ASC = 0 and
        // ORDER_DESC = 1. The SORTER constants must already be assigned here, as the static block
        // ensures.
        sorters = MapsKt.mapOf(TuplesKt.to(SORTER_NATURAL, new Comparator[]{(Comparator) new NaturalAscComparator(), (Comparator) new NaturalDescComparator()}), TuplesKt.to(SORTER_SIZE, new Comparator[]{(Comparator) new SizeAscComparator(), (Comparator) new SizeDescComparator()}), TuplesKt.to(SORTER_TYPE, new Comparator[]{(Comparator) new TypeAscComparator(), (Comparator) new TypeDescComparator()}));
    }

    /**
     * Billing observer bound to a buy page activity. It remembers the last purchase status it
     * synced, so the Parse installation is written only when the status changes.
     */
    public static final class BillingListener extends BillingHandler {

    /**
     * Null until the first refreshPurchaseState run, so that first run always counts as a change.
     */
    private Boolean cachedPurchased;

    public final Boolean getCachedPurchased() { return this.cachedPurchased; }

    public final void setCachedPurchased(Boolean value) { this.cachedPurchased = value; }

    /**
     * True if either the full or the beta product, whose ids come from string resources, is owned.
     */
    public final boolean isFullOrBetaPurchased() { return BillingProcessor.get().isPurchased(HandlerContext.instance.getString(R.string.managedItemFull)) || BillingProcessor.get().isPurchased(HandlerContext.instance.getString(R.string.managedItemBeta)); }

    /**
     * Runs on the HandlerContext executor. The installation's "purchased" key is written and saved
     * in the background only when the status differs from the cache and from the stored value. For
     * example, with cache null, isPro true and the key absent, the code puts the key and saves.
     */
    public final void refreshPurchaseState() { HandlerContext.instance.getHandlerHolder().getExecutor().submit((Runnable) new Runnable() { @Override public final void run() { boolean isPro = BillingListener.this.isFullOrBetaPurchased(); if (!Intrinsics.areEqual(Boolean.valueOf(isPro), BillingListener.this.getCachedPurchased())) { BillingListener.this.setCachedPurchased(Boolean.valueOf(isPro)); ParseInstallation cachedPrefs = (ParseInstallation) ParseInstallation.getCurrentInstallation(); if (!cachedPrefs.containsKey("purchased") || cachedPrefs.getBoolean("purchased") != isPro) { cachedPrefs.put("purchased", Boolean.valueOf(isPro)); cachedPrefs.saveInBackground(); } } } });
    }

    /**
     * After restored history, the ad injector is refreshed, the purchase-changed event is posted,
     * both product statuses are logged when logging is on, and the state is synced to Parse.
     */
    @Override
    public void onPurchaseHistoryRestored() { super.onPurchaseHistoryRestored(); UndeletePrefs.instance.getAdInjector().refresh(); FragmentEvents.post(UndeletePrefs.instance.getEventPurchaseChanged()); if (AppLog.enabled) { ActivityLog.log(this, "Changed purchases: new status for inapp full is: " + BillingProcessor.get().isPurchased(HandlerContext.instance.getString(R.string.managedItemFull)), (Throwable) null); } if (AppLog.enabled) { ActivityLog.log(this, "Changed purchases: new status for inapp beta is: " + BillingProcessor.get().isPurchased(HandlerContext.instance.getString(R.string.managedItemBeta)), (Throwable) null); } this.refreshPurchaseState(); }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) { super.onProductPurchased(productId, details); UndeletePrefs.instance.getAdInjector().refresh(); FragmentEvents.post(UndeletePrefs.instance.getEventPurchaseChanged()); if (AppLog.enabled) { ActivityLog.log(this, "Changed purchases: new status for inapp full is: " + BillingProcessor.get().isPurchased(HandlerContext.instance.getString(R.string.managedItemFull)), (Throwable) null); } if (AppLog.enabled) { ActivityLog.log(this, "Changed purchases: new status for inapp beta is: " + BillingProcessor.get().isPurchased(HandlerContext.instance.getString(R.string.managedItemBeta)), (Throwable) null); } this.refreshPurchaseState(); }

    /**
     * Same reaction as the purchase callbacks, except that it does not call refreshPurchaseState.
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) { super.onBillingError(errorCode, error); UndeletePrefs.instance.getAdInjector().refresh(); FragmentEvents.post(UndeletePrefs.instance.getEventPurchaseChanged()); if (AppLog.enabled) { ActivityLog.log(this, "Changed purchases: new status for inapp full is: " + BillingProcessor.get().isPurchased(HandlerContext.instance.getString(R.string.managedItemFull)), (Throwable) null); } if (AppLog.enabled) { ActivityLog.log(this, "Changed purchases: new status for inapp beta is: " + BillingProcessor.get().isPurchased(HandlerContext.instance.getString(R.string.managedItemBeta)), (Throwable) null); } }

    public BillingListener(Activity buyPage) { super(buyPage); }}

    public final int getOrderAsc() {
        return UndeletePrefs.ORDER_ASC;
    }

    public final int getOrderDesc() {
        return UndeletePrefs.ORDER_DESC;
    }

    public final String getEventPurchaseChanged() {
        return UndeletePrefs.EVENT_PURCHASE_CHANGED;
    }

    public final void setSorterType(int value) {
        sorterType = value;
    }

    public final int getSorterType() {
        return sorterType;
    }

    public final void setOrderType(int value) {
        orderType = value;
    }

    /**
     * Looks up the pair for sorterType and picks from it by orderType. SORTER_SIZE with ORDER_DESC
     * returns SizeDescComparator, and the starting values 0 and 0 give natural ascending order. A
     * sorterType missing from the map throws NullPointerException through throwNpe.
     */
    public final Comparator<FileObject> getSorter() {
        Object entry = sorters.get(sorterType);
        if (entry == null) {
            Intrinsics.throwNpe();
        }

        Object[] pair = (Object[]) entry;
        return (Comparator) pair[orderType];
    }

    private final void ensureBillingHandler() {
        // Keeps the existing listener while it still has a buy page activity. Otherwise the old
        // one is unregistered (null on the first call) and a new one is registered, bound to the
        // top activity.
        if (billingHandler != null) {
            BillingListener handler = billingHandler;
            Activity buyPage = handler != null ? handler.getBuyPageBaseActivity() : null;
            if (buyPage != null) {
                return;
            }
        }

        BillingProcessor.get().unregisterObserver((BillingProcessor.IBillingHandler) billingHandler);
        billingHandler = new BillingListener(ActivityTracker.getTopActivity());
        BillingProcessor.get().registerObserver((BillingProcessor.IBillingHandler) billingHandler);
    }

    public final boolean isPurchased() {
        boolean result;
        // A valid license answers without touching billing. Otherwise the listener is ensured and
        // billing support checked before asking about the full or beta product.
        if (LicenseHelper.isLicensed()) {
            result = LicenseHelper.isLicensed();
        } else {
            this.ensureBillingHandler();
            BillingProcessor.get().checkBillingSupported();
            result = BillingProcessor.get().isPurchased(HandlerContext.instance.getString(R.string.managedItemFull)) || BillingProcessor.get().isPurchased(HandlerContext.instance.getString(R.string.managedItemBeta));
        }

        return result;
    }

    public final void setLastSaveDir(String value) {
        lastSaveDir = value;
    }

    public final String getLastSaveDir() {
        return lastSaveDir;
    }

    public final void setAdsEnabled(boolean value) {
        adsEnabled = value;
    }

    public final boolean isAdsEnabled() {
        return adsEnabled;
    }

    public final void setLastUpdate(long value) {
        lastUpdate = value;
    }

    public final long getLastUpdate() {
        return lastUpdate;
    }

    /*
     * The filter settings. FiltersFragment stores them and RecoveryManager.refreshFilters reads them under
     * these names; both go through the same two values as setAdsEnabled / setLastUpdate, so what the dialog
     * stores is what the lists filter by (showEmptyFiles is adsEnabled, maxFileSize is lastUpdate).
     */
    public final void setShowEmptyFiles(boolean value) {
        this.setAdsEnabled(value);
    }

    public final boolean isShowEmptyFiles() {
        return this.isAdsEnabled();
    }

    public final void setMaxFileSize(long value) {
        this.setLastUpdate(value);
    }

    public final long getMaxFileSize() {
        return this.getLastUpdate();
    }

    /* Other names callers use: isProUnlocked = isPurchased, purchaseItem = purchase, getPurchaseChangedEvent =
     * getEventPurchaseChanged, getSortComparator = getSorter. */
    public final boolean isProUnlocked() {
        // Aliases that forward to the primary methods unchanged.
        return this.isPurchased();
    }

    public final void purchaseItem(int productRes) {
        this.purchase(productRes);
    }

    public final String getPurchaseChangedEvent() {
        return this.getEventPurchaseChanged();
    }

    public final Comparator<FileObject> getSortComparator() {
        return this.getSorter();
    }

    @Override
    public String getPrefsFileName() {
        // Returned to the TargetHost base as the preferences file name.
        return "preferences.xml";
    }

    public final void purchase(int productRes) {
        // Registers a listener first so its callbacks receive the purchase result; productRes is a
        // string resource holding the product id.
        this.ensureBillingHandler();
        BillingProcessor.get().purchase(HandlerContext.instance.getString(productRes));
    }

    public final AdInjector getAdInjector() {
        return adInjectorLazy.getValue();
    }

    public final void setRootRequested(boolean value) {
        // The delegate writes the preference, with propertyDelegates[1] describing the
        // rootRequested property.
        rootRequestedPref.setValue(this, propertyDelegates[1], Boolean.valueOf(value));
    }

    public final boolean getRootRequested() {
        return rootRequestedPref.getValue(this, propertyDelegates[1]).booleanValue();
    }

    /** The setup wizard's name for {@link #setRootRequested(boolean)}: whether root was granted. */
    public static void setRootAvailable(boolean value) {
        // Goes through the static singleton, so callers need no instance.
        instance.setRootRequested(value);
    }
}
