/*
 * Asks the activity to restore starting from the first file on its volume. When a destination path
 * comes back, it closes the action mode and restores every held file into that directory.
 */
package fennevio.apps.undelete.ui

import fennevio.apps.undelete.storage.FileObject
import fennevio.apps.undelete.util.RecoveryManager
import java.io.File

/** Runnable that starts restoring the given files. */
class RestoreRunnable internal constructor(
    private val activity: ScanActivity, private val files: List<FileObject>?) : Runnable {
  override fun run() {
    activity.restore(files?.get(0), activity.volume) { path ->
      activity.actionMode?.finish()
      val trimmed = RecoveryManager.instance().trimLeadingSlashes(path)
      activity.restoreToDir(File(trimmed), files)
    }
  }
}
