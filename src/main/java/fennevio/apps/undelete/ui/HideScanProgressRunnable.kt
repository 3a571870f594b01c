package fennevio.apps.undelete.ui

import tiny.lib.log.AppLog

/** Runnable hides the scan progress. */
internal class HideScanProgressRunnable(private val task: ScanTask) : Runnable {

  /** Hides the scan progress bar. */
  override fun run() {
    // A failed removal is logged, so this runnable never throws.
    try {
      task.activity.growingLayout.removeView(
          ScanActivity.getRestoreProgressOf(task.activity).view)
    } catch (e: Exception) {
      AppLog.error("safeCall", e)
    }
  }
}
