/*
 * Unlock-button action for the pro dialog. On click it queues onPurchased in PendingCallbacks and
 * then requests the full managed item, so the action runs later, when the purchase-changed event
 * arrives with pro unlocked.
 */
package fennevio.apps.undelete.ui.base;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import fennevio.apps.undelete.R;
import fennevio.apps.undelete.util.UndeletePrefs;

final class UnlockPurchaseCallback extends Lambda implements Function1
	{
	final int titleRes;
	final int messageRes;
	final int positiveRes;
	final Function0<? extends Unit> onPurchased;
	final int negativeRes;

	@Override
	public Object invoke( Object p ) {
		// The argument is cast to DialogInterface.
		this.onConfirm( (DialogInterface) p );
		return Unit.INSTANCE;
		}

	public final void
	onConfirm( DialogInterface di )
		{
		// Queued before the purchase request, so it is already in the set when the
		// purchase-changed event comes back.
		UnlockFeatures.PendingCallbacks.instance.getCallbacks().add( this.onPurchased );
		UndeletePrefs.instance.purchaseItem( R.string.managedItemFull );
		}

	UnlockPurchaseCallback( int titleRes, int messageRes, int positiveRes, Function0<? extends Unit> onPurchased, int negativeRes )
		{
		// Arity 1, matching the single argument that invoke takes.
		super( 1 );
		this.titleRes = titleRes;
		this.messageRes = messageRes;
		this.positiveRes = positiveRes;
		this.onPurchased = onPurchased;
		this.negativeRes = negativeRes;
		}
	}
