/*
 * Turns the sort dialog's button press and checked choice into stored preferences. It writes the
 * order and the sorter type into UndeletePrefs, then has RecoveryManager reload its settings and
 * posts an event to the scan screen's target.
 */
package fennevio.apps.undelete.ui

import android.content.DialogInterface
import fennevio.apps.undelete.util.RecoveryManager
import fennevio.apps.undelete.util.UndeletePrefs
import tiny.lib.kt.android.net.Dialogs
import tiny.lib.misc.events.FragmentEvents

/**
 * The dialog's builder, read at press time for its positive button id and its checked index.
 */
internal class SortDialogListener constructor(
        private val choiceBuilder: Dialogs.ChoiceBuilder) : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, whichButton: Int) {
        onSortChosen(dialog, whichButton)
    }

    /**
     * The positive (Descending) button stores descending order, any other button ascending. The
     * checked choice index becomes the sorter type.
     */
    private fun onSortChosen(dialog: DialogInterface, whichButton: Int) {
        val orderType = if (whichButton == choiceBuilder.positiveId) UndeletePrefs.instance.orderDesc else UndeletePrefs.instance.orderAsc
        UndeletePrefs.instance.setOrderType(orderType)
        // The checked index is stored unchanged, so the order of the dialog's choices must match
        // the sorter type numbers.
        UndeletePrefs.instance.sorterType = choiceBuilder.checkedIndex
        // Settings are reloaded before the scan screen is told to refresh, so it sees the new
        // order.
        RecoveryManager.getInstance().refreshSettings()
        FragmentEvents.postOnFragment(ScanActivity.eventTarget(), ScanActivity.eventTarget())
    }
}
