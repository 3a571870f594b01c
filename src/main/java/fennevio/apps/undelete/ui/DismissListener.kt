package fennevio.apps.undelete.ui

import android.content.DialogInterface

/** Dialog callback that requests the scan to cancel. */
internal class DismissListener(private val activity: ScanActivity) : (DialogInterface) -> Unit {
  /** Requests scan to cancel. */
  override fun invoke(dialog: DialogInterface) {
    // Dismissing cancels the scan; the cancel callback aborts it instead.
    activity.cancelScan()
  }
}
