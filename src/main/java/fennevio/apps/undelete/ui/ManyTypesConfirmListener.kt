/*
 * Adapts a plain continuation to the one-argument dialog callback shape (DialogInterface) -> Unit.
 * The dialog passed in is ignored, and every invocation sets the confirmation on the given
 * WizardActivity again before continuing.
 */
package fennevio.apps.undelete.ui

import android.content.DialogInterface

/**
 * Dialog callback that sets the activity flag and then runs [onConfirmed].
 */
internal class ManyTypesConfirmListener(
	private val activity: WizardActivity,
	private val onConfirmed: () -> Unit
) : (DialogInterface) -> Unit {
	override fun invoke(di: DialogInterface) {
		// The flag is set before onConfirmed runs, so the callback already sees it.
		WizardActivity.setManyTypesConfirmed(activity, true)
		this.onConfirmed()
	}
}
