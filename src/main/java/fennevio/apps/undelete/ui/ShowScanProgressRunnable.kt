package fennevio.apps.undelete.ui

import fennevio.apps.undelete.R

/** Runnable shows the scan progress bar. */
internal class ShowScanProgressRunnable(private val task: ScanTask) : Runnable {

  /** Shows the scan progress bar. */
  override fun run() {
    task.activity.growingLayout.addView(ScanActivity.getRestoreProgressOf(task.activity).view)
    // The secondary range is set before the first update is drawn.
    ScanActivity.getRestoreProgressOf(task.activity).max = 10000
    ScanActivity.getRestoreProgressOf(task.activity).update(
        -1, R.string.message_initializing, R.string.calculating)
  }
}
