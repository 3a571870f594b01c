/*
 * Asks the user to unlock pro features before running an action. When ignorePro is set or pro is
 * already unlocked, onPurchased runs at once; otherwise an alert is shown, and its unlock button
 * queues onPurchased in PendingCallbacks and starts the purchase. PendingCallbacks listens for the
 * purchase-changed event and runs the queued actions only if pro is then unlocked, and clears the
 * queue either way. DefaultImpls and showUnlockDialogWithDefaults turn Kotlin default-argument
 * calls into the full six-argument call.
 */
package fennevio.apps.undelete.ui.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import fennevio.apps.undelete.R;
import fennevio.apps.undelete.util.UndeletePrefs;
import tiny.lib.kt.android.net.Dialogs;
import tiny.lib.kt.android.net.HandlerContext;
import tiny.lib.log.AppLog;
import tiny.lib.misc.events.FragmentEvents;

import java.util.HashSet;
import kotlin.jvm.internal.Intrinsics;

public interface UnlockFeatures
	{
	/**
	 * Full form; every shown entry point ends up here, and it delegates to showUnlockDialogImpl.
	 */
	default void showUnlockDialog( boolean ignorePro, int titleRes, int mainText, int unlockText, int notNowText, Function0<? extends Unit> onPurchased )
		{ UnlockDialogs.showUnlockDialogImpl( this, ignorePro, titleRes, mainText, unlockText, notNowText, onPurchased ); }

	/**
	 * The default texts (mask 30): the form Kotlin callers use, showUnlockDialog(ignorePro) { ... }.
	 */
	default void showUnlockDialog( boolean ignorePro, Function0<? extends Unit> onPurchased )
		{ UnlockDialogs.showUnlockDialogWithDefaults( this, ignorePro, 0, 0, 0, 0, onPurchased, 30 ); }

	/**
	 * The names Java callers use (Kotlin's DefaultImpls form) for the helpers in UnlockDialogs.
	 */
	public  static final class DefaultImpls
		{
		/**
		 * Static form of the six-argument default method, called with the receiver passed in as
		 * uf.
		 */
		public static void showUnlockDialog( UnlockFeatures uf, boolean ignorePro, int titleRes, int mainText,
											 int unlockText, int notNowText, Function0<? extends Unit> onPurchased )
			{ UnlockDialogs.showUnlockDialogImpl( uf, ignorePro, titleRes, mainText, unlockText, notNowText, onPurchased ); }

		/**
		 * Static form of the default-argument call; the mask is resolved by
		 * showUnlockDialogWithDefaults.
		 */
		public static void showUnlockDialog$default( UnlockFeatures uf, boolean ignorePro, int titleRes, int mainText,
													 int unlockText, int notNowText, Function0<? extends Unit> onPurchased, int defaultMask )
			{ UnlockDialogs.showUnlockDialogWithDefaults( uf, ignorePro, titleRes, mainText, unlockText, notNowText, onPurchased, defaultMask ); }
		}

	public  static final class UnlockDialogs
		{
		// Each set bit of defaultMask replaces the matching argument with its default.
		public static void showUnlockDialogWithDefaults( UnlockFeatures featureUnlocker, boolean ignorePro, int titleRes, int mainText,
														 int unlockText, int notNowText, Function0<? extends Unit> onPurchased, int defaultMask )
			{
			// Bits map to arguments in order: 1 ignorePro, 2 title, 4 message, 8 unlock text, 16
			// cancel text, 32 onPurchased. Mask 30 (binary 11110) sets bits 2 to 16, so ignorePro
			// and onPurchased keep the values passed.
			if ( ( ( defaultMask & 1 ) != 0 ) ) { ignorePro = false; }
			if ( ( ( defaultMask & 2 ) != 0 ) ) { titleRes = R.string.title_unlock_features; }
			if ( ( ( defaultMask & 4 ) != 0 ) ) { mainText = R.string.message_unlock_features; }
			if ( ( ( defaultMask & 8 ) != 0 ) ) { unlockText = R.string.unlock; }
			if ( ( ( defaultMask & 16 ) != 0 ) ) { notNowText = android.R.string.cancel; }
			if ( ( ( defaultMask & 32 ) != 0 ) ) { onPurchased = NoOpCallback.INSTANCE; }

			// Goes back through the interface method, so an implementation that overrides the
			// six-argument form receives the resolved values.
			featureUnlocker.showUnlockDialog( ignorePro, titleRes, mainText, unlockText, notNowText, onPurchased );
			}

		public static void showUnlockDialogImpl( UnlockFeatures uf, final boolean ignorePro, final int titleRes,
												 final int mainText, final int unlockText, final int notNowText,
												 final Function0<? extends Unit> onPurchased )
			{
			// The dialog appears only when pro is neither ignored nor already unlocked.
			if ( !ignorePro && !UndeletePrefs.instance.isProUnlocked() )
				{
				HandlerContext.prepare();

				Dialogs.AlertBuilder alertBuilder = new Dialogs.AlertBuilder();
				alertBuilder.setTitle( titleRes );
				alertBuilder.setMessage( mainText );
				alertBuilder.setPositiveButton( unlockText, new UnlockPurchaseCallback( titleRes, mainText, unlockText, onPurchased, notNowText ) );
				// No action is attached to the negative button, so declining never runs
				// onPurchased.
				alertBuilder.setNegativeButton( notNowText );

				alertBuilder.create().show();
				}
			else onPurchased.invoke();
			}
		}

	/**
	 * Singleton, created by the static block, that holds actions waiting for a purchase; instance
	 * and INSTANCE refer to the same object. The set is a HashSet, so the same function queued
	 * twice runs once.
	 */
	public final static class PendingCallbacks implements FragmentEvents.FragmentEventListener
		{
		public  static HashSet<Function0<? extends Unit>> callbacks = null;
		public  static PendingCallbacks instance = null;
		public  static PendingCallbacks INSTANCE = null;

		static
			{ new PendingCallbacks(); }

		private PendingCallbacks()
			{
			instance = this;
			INSTANCE = this;
			// Registers for the purchase-changed event so that onEvent is called when the purchase
			// state changes.
			FragmentEvents.register( this, true, UndeletePrefs.instance.getPurchaseChangedEvent() );
			callbacks = new HashSet<>();
			}

		public final HashSet<Function0<? extends Unit>> getCallbacks()
			{ return callbacks; }

		@Override public void
		onEvent( String event, Object... data )
			{
			if ( Intrinsics.areEqual( (Object) event, (Object) UndeletePrefs.instance.getPurchaseChangedEvent() ) )
				{
				// Only a completed purchase runs the queued callbacks. A failed or cancelled one (the
				// event is also posted on a billing error) drops them.
				if ( UndeletePrefs.instance.isProUnlocked() ) for ( Function0<? extends Unit> cb : callbacks )
					{
					// Each callback is guarded, so one that throws is logged and the rest still
					// run.
					try { cb.invoke(); } catch ( Exception e )
						{ AppLog.error( "safeCall", e ); }
					}

				// Cleared whether the callbacks ran or not, so a later purchase does not run
				// actions queued before it.
				callbacks.clear();
				}
			}
		}
	}
