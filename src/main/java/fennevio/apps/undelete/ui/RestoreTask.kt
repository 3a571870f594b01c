/*
 * Copies recovered files into one folder off the main thread while showing progress on the scan
 * screen. UI work goes through runOnUi, which runs inline on the main thread and posts otherwise.
 * invoke shows the progress view, saves each file through RecoveryManager, stops once the shared
 * abort flag is set, and asks the media scanner to index the written paths. It then reports the
 * result, hides the view and clears the abort and busy state.
 */
package fennevio.apps.undelete.ui

import android.media.MediaScannerConnection
import fennevio.apps.undelete.R
import fennevio.apps.undelete.storage.FileObject
import fennevio.apps.undelete.util.RecoveryManager
import tiny.lib.kt.android.ActivityLog
import tiny.lib.kt.android.net.HandlerContext
import tiny.lib.misc.MainThread
import java.io.File

/** Runs [block] at once on the main thread, or posts it there from any other thread. */
private inline fun runOnUi(crossinline block: () -> Unit) {
  HandlerContext.ui()
  // Running inline on the main thread keeps calls made there in order instead of queueing them
  // behind pending posts.
  if (Thread.currentThread() == MainThread.thread()) block() else MainThread.post(Runnable { block() })
}

/** The restore loop's names on the scan screen: its restore progress view and busy flag. */
private val ScanActivity.statusPresenter
  get() = scanProgress

private fun ScanActivity.setBusy(value: Boolean) {
  busy = value
}

internal class RestoreTask internal constructor(
    private val activity: ScanActivity, private val files: List<FileObject>?, private val folder: File
) : () -> Unit {
  override fun invoke() {
    if (files != null) {
      runOnUi {
        activity.growingLayout.addView(activity.statusPresenter.view)
        val statusString = activity.getString(R.string.restore_files_progress, 0, files.size)
        activity.statusPresenter.update(-1, R.string.message_initializing, statusString)
        activity.statusPresenter.setTitle(R.string.message_initializing)
      }
      var failed = false
      try {
        folder.mkdirs()

        val addedFiles = ArrayList<String>()
        for (i in files.indices) {
          // Null entries are skipped, but i still counts them, so the status for the third slot of
          // five reads 2 of 5.
          val fo = files[i] ?: continue
          runOnUi { activity.statusPresenter.setStatus(activity.getString(R.string.restore_files_progress, i, files.size)) }

          val saveTo = File(folder, fo.name())
          addedFiles.add(saveTo.absolutePath ?: "")
          // A failed save marks the run failed, but the loop goes on to the next file.
          if (!RecoveryManager.instance().saveFile(fo, saveTo, activity.abortFlag, activity.statusPresenter, false)) failed = true

          // Checked after each save, so an abort skips all remaining files.
          if (activity.abortFlag.get()) break
        }

        MediaScannerConnection.scanFile(activity, addedFiles.toTypedArray(), null, EmptyScanListener)
      } catch (e: Exception) {
        ActivityLog.error(activity, "Restore", e)
        failed = true
      } finally {
        val aborted = activity.abortFlag.get()
        runOnUi {
          // A toast shows on any failure, or on success without abort; a clean abort shows none.
          if (failed || !aborted) activity.showRestoreToast(!failed, folder)
          activity.growingLayout.removeView(activity.statusPresenter.view)
        }
        // Reset so the next restore does not start out aborted.
        activity.abortFlag.set(false)
        activity.setBusy(false)
      }
    }
    // Busy is also cleared when files is null and nothing ran.
    activity.setBusy(false)
  }

}
