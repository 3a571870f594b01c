/*
 * Runs a file-system scan of one storage volume for the scan activity and returns the outcome as a
 * PendingValue. It adds a progress view, holds the activity's wake lock and marks the activity as
 * scanning, then opens, mounts and scans the file system through RecoveryManager. Each progress
 * callback updates the progress view and a throttled notification. A finally block removes the
 * view, releases the lock, shows the results and posts a completion notification, whatever the
 * scan returned or threw. Work on views runs inline on the main thread and is posted to it from
 * any other thread.
 */
package fennevio.apps.undelete.ui

import android.os.SystemClock
import android.text.format.DateUtils
import fennevio.apps.undelete.R
import fennevio.apps.undelete.storage.StorageVolume
import fennevio.apps.undelete.ui.base.PendingValue
import fennevio.apps.undelete.util.RecoveryManager
import tiny.lib.kt.android.ActivityLog
import tiny.lib.kt.android.net.HandlerContext
import tiny.lib.log.AppLog
import tiny.lib.misc.MainThread

internal class ScanTask constructor(
        val activity: ScanActivity,
        private val volume: StorageVolume) : () -> PendingValue {

    override fun invoke(): PendingValue {
        return runScan()
    }

    private fun runScan(): PendingValue {
        val result: PendingValue
        try {
            HandlerContext.MAIN.prepare()
            // The view hierarchy is touched here, so the code runs inline only on the main thread
            // and posts the same block to the main thread otherwise.
            if (Thread.currentThread() == MainThread.getThread()) {
                activity.growingLayout.addView(activity.restoreProgress.view)
                // Progress uses a scale of 0 to 10000, the same maximum the notification uses
                // below, and -1 stands for unknown progress.
                activity.restoreProgress.max = 10000
                activity.restoreProgress.setStatus(-1, R.string.message_initializing,
                        R.string.calculating)
            } else {
                MainThread.post(Runnable {
                    activity.growingLayout.addView(activity.restoreProgress.view)
                    activity.restoreProgress.max = 10000
                    activity.restoreProgress.setStatus(-1, R.string.message_initializing,
                            R.string.calculating)
                })
            }
            if (AppLog.DEBUG) {
                ActivityLog.v(activity, "Performing scan...", null)
            }
            // The lock is acquired before the file system is opened and released in the finally
            // block, and the safe call skips both when the activity has no wake lock.
            activity.wakeLock?.acquire()
            ScanActivity.setScanning(activity, true)
            if (AppLog.DEBUG) {
                ActivityLog.v(activity, "Opening file system...", null)
            }
            // The session is stored on the activity so the progress callback can check isPaused()
            // through it. A null session ends the scan with a failed PendingValue, and nothing is
            // mounted.
            activity.scanSession = RecoveryManager.getInstance().openFileSystem(volume)
            val scanSession = activity.scanSession
            if (scanSession == null) {
                result = PendingValue(false, "Can't open file system!", false)
            } else {
                if (AppLog.DEBUG) {
                    ActivityLog.v(activity, "Scanning...", null)
                }
                val notifyDelay = 1000
                // Time of the last notification update; updates are throttled to one per notifyDelay ms
                var nextNotify: Long = 0
                RecoveryManager.getInstance().mountFileSystem(scanSession)
                if (AppLog.DEBUG) {
                    ActivityLog.v(activity, "Mounted FS", null)
                }
                // The deep-scan setting is passed as isDeepScan and as its negation. The lambda
                // receives progress on the 0-10000 scale, or -1, plus an optional message, and the
                // call's return value becomes the task result.
                result = RecoveryManager.getInstance().scanWithProgress(scanSession,
                        !activity.isDeepScan, activity.isDeepScan, true, activity.fileTypes
                ) { progress, message ->
                    try {
                        val eta: String
                        // remaining is in milliseconds, with -1 meaning not yet known.
                        // formatElapsedTime expects seconds, so 125000 ms becomes 125 s and
                        // displays as 02:05.
                        if (activity.restoreProgress.remaining != -1L) {
                            eta = DateUtils.formatElapsedTime(activity.restoreProgress.remaining / 1000L)
                        } else {
                            eta = activity.getString(R.string.calculating)
                        }
                        if (message != null) {
                            activity.restoreProgress.setMessage(progress, message, true)
                        } else {
                            activity.restoreProgress.setMessage(progress, R.string.message_processing, true)
                        }
                        // A paused session shows the paused title. Otherwise the raw message
                        // becomes the title, even when it is null.
                        if (activity.scanSession?.isPaused() ?: false) {
                            activity.notificationBuilder.setContentTitle(activity.getString(R.string.scan_paused))
                        } else {
                            activity.notificationBuilder.setContentTitle(message)
                        }
                        val currentTime = SystemClock.elapsedRealtime()
                        // The comparison is strict: with the last update at 5000 ms, a callback at
                        // 6000 is skipped and one at 6001 posts. Because nextNotify starts at 0,
                        // the first callback normally passes.
                        if (currentTime - nextNotify > notifyDelay) {
                            activity.notificationBuilder.setContentText(activity.getString(R.string.notify_scan, RecoveryManager.getInstance().recoveredFiles.size, eta))
                            // A progress of -1 makes the notification bar indeterminate.
                            activity.notificationBuilder.setProgress(10000, progress, progress == -1)
                            if (activity.isNotificationVisible) {
                                // Id 2 is also used by the completion notice, so each post
                                // replaces the previous notification instead of adding one.
                                activity.notificationManager.notify(2, activity.notificationBuilder.build()!!)
                            }
                            nextNotify = currentTime
                        }
                    } catch (e: Throwable) {
                        // Errors while reporting progress are logged and swallowed so they cannot
                        // abort the scan.
                        ActivityLog.e(activity, "onMessage()", e)
                    }
                }
                if (AppLog.DEBUG) {
                    ActivityLog.v(activity, "Completed scan: result: ${result.isSuccessful}", null)
                }
            }
        } finally {
            // This block runs whether the scan succeeded, failed or threw. A thrown exception
            // still propagates after cleanup and skips the return.
            if (AppLog.DEBUG) {
                ActivityLog.v(activity, "Releasing locks...", null)
            }
            HandlerContext.MAIN.prepare()
            if (Thread.currentThread() == MainThread.getThread()) {
                try {
                    // A failed removal is logged rather than thrown, so the lock release and the
                    // results display below still run.
                    activity.growingLayout.removeView(activity.restoreProgress.view)
                } catch (e: Exception) {
                    AppLog.e("safeCall", e)
                }
            } else {
                MainThread.post(Runnable {
                    try {
                        activity.growingLayout.removeView(activity.restoreProgress.view)
                    } catch (e: Exception) {
                        AppLog.e("safeCall", e)
                    }
                })
            }
            activity.wakeLock?.release()
            HandlerContext.MAIN.prepare()
            if (Thread.currentThread() == MainThread.getThread()) {
                // The completion text drops the ETA and reports only the recovered-file count, and
                // showResults runs even when the scan failed.
                activity.notificationBuilder.setContentTitle(activity.getString(R.string.scan_complete))
                activity.notificationBuilder.setContentText(activity.getString(R.string.notify_scan_no_eta, RecoveryManager.getInstance().recoveredFiles.size))
                activity.showResults()
                if (activity.isNotificationVisible) {
                    activity.notificationManager.notify(2, activity.notificationBuilder.build()!!)
                }
            } else {
                MainThread.post(Runnable {
                    activity.notificationBuilder.setContentTitle(activity.getString(R.string.scan_complete))
                    activity.notificationBuilder.setContentText(activity.getString(R.string.notify_scan_no_eta, RecoveryManager.getInstance().recoveredFiles.size))
                    activity.showResults()
                    if (activity.isNotificationVisible) {
                        activity.notificationManager.notify(2, activity
                                .notificationBuilder.build()!!)
                    }
                })
            }

            if (AppLog.DEBUG) {
                ActivityLog.v(activity, "Completed.", null)
            }
        }
        // This line is reached only without an exception. result holds the failure value when the
        // file system could not be opened, and the scan's own value otherwise.
        return result
    }
}
