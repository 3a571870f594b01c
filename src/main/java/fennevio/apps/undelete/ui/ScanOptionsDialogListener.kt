package fennevio.apps.undelete.ui

import android.content.DialogInterface
import fennevio.apps.undelete.util.RecoveryManager
import fennevio.apps.undelete.util.UndeletePrefs
import tiny.lib.kt.android.net.Dialogs
import tiny.lib.misc.events.FragmentEvents

private class ScanOptionsDialogListener constructor(
        private val choiceBuilder: Dialogs.ChoiceBuilder) : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, whichButton: Int) {
        onSortChosen(dialog, whichButton)
    }

    /**
     * The secondary button stores descending order, and any other button stores ascending. The
     * checked choice index becomes the sorter type.
     */
    private fun onSortChosen(dialog: DialogInterface, whichButton: Int) {
        val orderType = if (whichButton == choiceBuilder.secondaryButton) UndeletePrefs.descOrder else UndeletePrefs.ascOrder
        UndeletePrefs.setOrderType(orderType)
        UndeletePrefs.setSorterType(choiceBuilder.checkedIndex)
        // Settings are reloaded before the scan screen is told to refresh, so it sees the new
        // order.
        RecoveryManager.getInstance().refreshSettings()
        FragmentEvents.postOnFragment(ScanActivity.eventTarget(), ScanActivity.eventTarget())
    }
}
