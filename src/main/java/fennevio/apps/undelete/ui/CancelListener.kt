package fennevio.apps.undelete.ui

import android.content.DialogInterface

/** Dialog callback that requests the scan to abort. */
internal class CancelListener(private val activity: ScanActivity) : (DialogInterface) -> Unit {
  /** Requests scan to abort. */
  override fun invoke(dialog: DialogInterface) {
    // Aborts rather than cancels; the dismiss callback uses cancelScan instead.
    activity.abortScan()
  }
}
