/*
 * Runs one scan attempt and decides what follows from its PendingValue result. A thrown exception
 * becomes a failed result with a generic error message. A failure while the activity is alive and
 * still scanning is resubmitted with one fewer retry. Once retries reach zero, an error dialog is
 * shown on the main thread, and its Retry button resubmits with the same count. The scanning flag
 * is cleared after every attempt.
 */
package fennevio.apps.undelete.ui

import android.widget.Toast
import fennevio.apps.undelete.R
import fennevio.apps.undelete.ui.base.PendingValue
import tiny.lib.kt.android.ActivityLog
import tiny.lib.kt.android.net.HandlerContext
import tiny.lib.kt.android.net.Dialogs
import tiny.lib.log.AppLog
import tiny.lib.misc.MainThread
import java.util.concurrent.ExecutorService

internal class RetryTask internal constructor(
        private val activity: ScanActivity,
        private val callback: () -> PendingValue,
        private val retries: Int,
        private val executor: ExecutorService
) : Runnable {
    override fun run() {
        activity.dialog = null
        val fb: PendingValue = try {
            this.callback()
        } catch (e: Exception) {
            if (!(activity.isFinishing || activity.isDestroyed) && !ScanActivity.isScanning(activity)) {
                ActivityLog.error(activity, "runSafe", e)
            }
            // The exception becomes an ordinary failed result, so the retry check below treats it
            // like any other failure.
            PendingValue(false, activity.getString(R.string.unknown_error), false)
        }

        // Retries only when the attempt failed (an error or an error message), the activity is alive
        // and scanning is still set.
        if ((!fb.isSuccessful || fb.value != null) && !(activity.isFinishing || activity.isDestroyed) && ScanActivity.isScanning(activity)) {
            if (retries > 0) {
                // Starting with retries 2, failures resubmit with 1, then 0, and the next failure
                // shows the dialog.
                activity.submitScan(executor, retries - 1, callback)
            } else {
                HandlerContext.ui()
                if (Thread.currentThread() == MainThread.thread()) {
                    showError(fb)
                } else {
                    MainThread.post(Runnable { showError(fb) })
                }
            }
        } else
            activity.dialog = null
        ScanActivity.setScanning(activity, false)
    }

    /** Shows the error dialog, or a toast when the dialog has to wait or can't be built. */
    private fun showError(fb: PendingValue) {
        val failure: Exception? = try {
            HandlerContext.safe()
            val dialog = Dialogs.AlertBuilder().apply {
                setTitle(R.string.error)
                setMessage(fb.value)
                // Retry passes this task's retries, which is zero here, so one more failure brings
                // the dialog back.
                setPositiveButton(R.string.retry) { activity.submitScan(executor, retries, callback) }
                setNegativeButton(R.string.close) { activity.cancelScan() }
            }.create()
            // While paused, a toast shows now and the dialog is kept in activity.dialog instead of
            // being shown.
            if (activity.isPaused()) {
                Toast.makeText(activity,
                    "${activity.getString(R.string.error)}: ${fb.value}!",
                    Toast.LENGTH_LONG).show()
                activity.dialog = dialog
            } else {
                dialog.show()
            }
            null
        } catch (e: Exception) {
            AppLog.error("safeCall", e)
            e
        }
        // If building or showing the dialog threw, the toast is the only error report.
        if (failure != null) {
            Toast.makeText(activity,
                "${activity.getString(R.string.error)}: ${fb.value}!",
                Toast.LENGTH_LONG).show()
        }
    }
}
