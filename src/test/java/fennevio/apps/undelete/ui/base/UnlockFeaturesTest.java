/*
 * Calls showUnlockDialog on a plain BaseActivity that implements UnlockFeatures and counts how
 * often the unlock callback runs. Purchases are cleared before the activity is built and after the
 * test, so the test starts unpaid. The flow is a dialog whose purchase fails, a second dialog
 * followed by a recorded purchase, and then a paid call that runs the callback without any dialog.
 */
package fennevio.apps.undelete.ui.base;

import android.content.DialogInterface;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.util.UndeletePrefs;
import kotlin.Unit;
import tiny.lib.ads.AdInjector;
import tiny.lib.billing.v3.BillingProcessor;
import tiny.lib.misc.app.BaseActivity;
import uy.kohesive.injekt.InjektKt;
import uy.kohesive.injekt.api.FullTypeReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The unlock gate: with the billing stand-in unpaid the feature stays locked (a billing error
 * never runs it); only a purchase unlocks it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockFeaturesTest {

	/**
	 * Empty: the dialog and purchase handling come entirely from what it inherits.
	 */
	public static class Host extends BaseActivity implements UnlockFeatures {
	}

	/**
	 * Incremented by unlock(); each step asserts how many times the callback has run so far.
	 */
	private int unlocked;

	@After
	public void tearDown() {
		// Purchases live in BillingProcessor.get(), which other tests share, so a recorded
		// purchase would otherwise unlock their features too.
		BillingProcessor.get().clearPurchasesForTest();
	}

	@Test
	public void lockedUntilPaid() {
		// what the application registers: the ads the purchase listener refreshes
		InjektKt.getInjekt().addPerKeyFactory(new FullTypeReference<AdInjector>() {}, (String key) -> new AdInjector(key));
		BillingProcessor.get().clearPurchasesForTest();
		Host host = Robolectric.buildActivity(Host.class).setup().get();

		host.showUnlockDialog(false, this::unlock);
		idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(0, unlocked);

		// Unlock starts a purchase; the stand-in answers with a billing error, which unlocks nothing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, unlocked);
		assertFalse(UndeletePrefs.instance.isProUnlocked());

		// Unlock again, and this time the purchase goes through (the test's own purchase call).
		host.showUnlockDialog(false, this::unlock);
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Records the purchase that the click just started; idle() then delivers it, so the
		// callback runs exactly once.
		BillingProcessor.get().recordPurchaseForTest(host.getString(R.string.managedItemFull));
		idle();
		assertEquals(1, unlocked);

		// Once paid, the feature runs at once, without a dialog.
		ShadowDialog.reset();
		host.showUnlockDialog(false, this::unlock);
		idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(2, unlocked);
	}

	/**
	 * Returns Unit so that the method reference fits the Kotlin function type that
	 * showUnlockDialog takes.
	 */
	private Unit unlock() {
		unlocked++;
		return Unit.INSTANCE;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
