/*
 * Default methods carrying the restore flow for a screen that implements RestoreHost and
 * SaveDialogs. An upload first calls beginUpload, which resets the abort flag, marks the screen
 * busy, shows the progress view and returns start and end callbacks. The chain then handles one
 * file per step. Each next step is queued through uploadInBackground from the previous upload's
 * completion callback, and every exit path calls end, which removes the view, clears busy and
 * shows the result toast. Local saves instead run synchronously on the caller's thread.
 */
package fennevio.apps.undelete.ui.base.wizard

import fennevio.apps.undelete.R
import fennevio.apps.undelete.storage.FileObject
import fennevio.apps.undelete.ui.ScanActivity
import fennevio.apps.undelete.ui.base.CustomToast
import fennevio.apps.undelete.ui.base.ProgressHolder
import fennevio.apps.undelete.ui.base.ProgressNotifier
import fennevio.apps.undelete.ui.base.RestoreHost
import fennevio.apps.undelete.ui.base.SaveDialogs
import fennevio.apps.undelete.util.DriveFolderUtils
import fennevio.apps.undelete.util.FileUploader
import fennevio.apps.undelete.util.RecoveryManager
import android.support.v7.view.ActionMode
import fennevio.apps.undelete.ui.widgets.GrowingLayout
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import tiny.lib.kt.android.ActivityLog
import tiny.lib.kt.android.ProgressMath
import tiny.lib.kt.android.net.HandlerContext
import tiny.lib.misc.MainThread
import tiny.lib.sync.DriveClient
import tiny.lib.sync.DropboxClient

/**
 * Restore actions of a screen that shows recovered files: save them to a folder of the device,
 * upload them to Google Drive or Dropbox, and leave the screen only once no restore is running
 * (or the user agreed to abort it).
 */
interface RestoreWizard : RestoreHost, SaveDialogs {

    /**
     * Uploads [files] into the Google Drive folder [UPLOAD_FOLDER] (found, or made, under the root
     * folder), with the progress in [scanProgress] and a toast with the result at the end.
     */
    fun startDriveUpload(files: List<FileObject>) {
        // start counts files for the message. end is shared by every step, so a failure at any
        // point removes the view and clears busy.
        val (start, end) = beginUpload(R.string.menu_upload_gdrive, files.size)
        uploadInBackground(end) {
            DriveFolderUtils.walkPath(DriveClient(), UPLOAD_FOLDER, DRIVE_ROOT_FOLDER) {
                // The chain starts only once the folder id is known, with a fresh iterator; a
                // folder error ends the upload as failed.
                it.setFileCallback { folder -> uploadToDriveFolder(ScanActivity.PeekingIterator(files.iterator()), folder.id, start, end) }
                it.setErrorCallback { end(false) }
            }
        }
    }

    /** Uploads [files] into the Dropbox folder [UPLOAD_FOLDER], like [startDriveUpload]. */
    fun startDropboxUpload(files: List<FileObject>) {
        val (start, end) = beginUpload(R.string.menu_upload_dropbox, files.size)
        // No folder lookup is needed here, because each Dropbox upload names its full path from
        // the leading slash down.
        uploadInBackground(end) { uploadToDropboxFolder(ScanActivity.PeekingIterator(files.iterator()), "/$UPLOAD_FOLDER", start, end) }
    }

    /** Saves [files] into the folder [path]; see [saveFilesToFolder]. */
    fun saveFiles(files: List<FileObject>?, path: String, progress: ProgressHolder) {
        // The empty path makes saveFilesToFolder write into the folder itself.
        saveFilesToFolder(files, path, "", progress)
    }

    /**
     * Writes each file under its own name into [path] inside [folder] (into [folder] itself when
     * [path] is empty), showing the progress in [progress]. A raised abort flag stops before the next
     * file.
     */
    fun saveFilesToFolder(files: List<FileObject>?, folder: String, path: String, progress: ProgressHolder) {
        // Example: folder Restored with path Images gives Restored/Images; with an empty path,
        // just Restored.
        val dir = if (path.isEmpty()) File(folder) else File(folder, path)
        // Runs before the null check, so the folder can be created even when nothing is saved.
        dir.mkdirs()
        // A null list returns at once; an empty list saves nothing.
        for (file in files ?: return) {
            // Checked before each file, so a save already under way is not cut off by this check;
            // the same flag is also handed to saveFile.
            if (abortFlag.get()) return
            // Runs on the calling thread; busy and the progress view are left to the caller.
            RecoveryManager.getInstance().saveFile(file, File(dir, file.getName()), abortFlag, progress, false)
        }
    }

    /**
     * Back and Up leave only when this returns true: at once when no restore is running, otherwise
     * after the user confirmed the abort.
     */
    fun canFinish(): Boolean = WizardHost.AbortDialogs.confirmAbort(object : WizardHost {
        // Exposes this host under WizardHost's getter names. busy stands in for isAbortable, so
        // the confirmation is asked only while a restore runs.
        override fun getActionMode(): ActionMode? = actionMode
        override fun getAbortFlag(): AtomicBoolean = abortFlag
        override fun getGrowingLayout(): GrowingLayout = growingLayout
        override fun isAbortable(): Boolean = busy
        // Writes through to this screen's busy, so a setBusy made by the abort dialog changes the
        // screen's own flag.
        override fun setBusy(busy: Boolean) { this@RestoreWizard.busy = busy }
        override fun getStatusPresenter(): ProgressNotifier = scanProgress
    })

    /**
     * Uploads each file into the Google Drive folder [folderId], one after the other (a file of the
     * same name there is replaced); [start] is told of each file, [end] of the outcome: false on the
     * first error, or when the abort flag stopped the uploads.
     */
    fun uploadToDriveFolder(files: ScanActivity.PeekingIterator<FileObject>, folderId: String, start: (FileObject) -> @JvmWildcard Unit, end: (Boolean) -> @JvmWildcard Unit) {
        // Calling end both reports and stops the chain: true when every file went through, false
        // when the flag stopped it. Example: with three files and abort raised after the second
        // upload, the third step calls end(false).
        if (abortFlag.get() || !files.hasNext()) return end(!abortFlag.get())
        val file = files.next()
        start(file)
        // The next file is queued only from this upload's completion callback, so uploads never
        // overlap and each one runs as its own background task rather than a deeper call.
        DriveFolderUtils.uploadFile(DriveClient(), file.getFileName(), folderId) {
            // The stream is given as a provider, so it is opened only when the uploader asks for
            // it.
            it.setStreamProvider { file.openStream(file.getFileSystem()) }
            it.setFileCallback { uploadInBackground(end) { uploadToDriveFolder(files, folderId, start, end) } }
            it.setErrorCallback { end(false) }
        }
    }

    /** Uploads each file into the Dropbox folder [path], like [uploadToDriveFolder]. */
    fun uploadToDropboxFolder(files: ScanActivity.PeekingIterator<FileObject>, path: String, start: (FileObject) -> @JvmWildcard Unit, end: (Boolean) -> @JvmWildcard Unit) {
        if (abortFlag.get() || !files.hasNext()) return end(!abortFlag.get())
        val file = files.next()
        start(file)
        // trimEnd keeps the join to one slash: "/Undeleter/" and a.jpg give "/Undeleter/a.jpg".
        FileUploader.upload(DropboxClient(), path.trimEnd('/') + "/" + file.getFileName()) {
            it.setStreamProvider { file.openStream(file.getFileSystem()) }
            it.setLengthProvider { file.getSize() }
            // Byte progress of the current file, turned into a percent of 100 by ProgressMath. It
            // replaces the indeterminate bar that start set and begins again for each file.
            it.setProgressCallback { done, total -> scanProgress.update(ProgressMath.percent(done, total).toInt(), 100, false) }
            it.setCompleteCallback { uploadInBackground(end) { uploadToDropboxFolder(files, path, start, end) } }
            it.setErrorCallback { end(false) }
        }
    }

    /**
     * Shows the progress view titled [titleRes] and marks the screen busy; gives the start callback
     * (which file of [count] is being uploaded) and the end one (the result toast; the view goes).
     */
    private fun beginUpload(titleRes: Int, count: Int): Pair<(FileObject) -> Unit, (Boolean) -> Unit> {
        // Cleared before anything is queued, so an abort left over from an earlier restore does
        // not stop this one at once.
        abortFlag.set(false)
        // Set on the calling thread, so canFinish treats the upload as running before the view
        // appears.
        busy = true
        // View work goes to the main thread; any open action mode is finished before the progress
        // is shown.
        MainThread.runOnMain(Runnable {
            actionMode?.finish()
            // The parent check keeps a repeated start from adding the same view twice, which
            // ViewGroup rejects with an exception.
            if (scanProgress.view.parent == null) growingLayout.addView(scanProgress.view)
            scanProgress.setTitle(titleRes)
        })
        val context = growingLayout.context
        // Counter captured by start and shared by its calls; with count 5, the third call passes 3
        // and 5 to restore_files_progress.
        var started = 0
        val start: (FileObject) -> Unit = {
            scanProgress.updateMessage(-1, context.getString(R.string.restore_files_progress, ++started, count), true)
        }
        // May be called on a background thread, so all of its work is queued on the main thread.
        val end: (Boolean) -> Unit = { success ->
            MainThread.runOnMain(Runnable {
                growingLayout.removeView(scanProgress.view)
                busy = false
                CustomToast.make(context, if (success) R.string.toast_text_upload_success else R.string.toast_text_upload_error, CustomToast.LENGTH_LONG) {}.show()
            })
        }
        return Pair(start, end)
    }

    /** Runs the next upload step on a background thread; an exception there ends the upload as failed. */
    private fun uploadInBackground(end: (Boolean) -> Unit, step: () -> Unit) {
        // Each step becomes its own task on the handler holder's background executor.
        HandlerContext.instance.handlerHolder.background.execute {
            try {
                step()
            } catch (e: Exception) {
                ActivityLog.error(this, "Upload", e)
                end(false)
            }
        }
    }

    companion object {
        /**
         * The Drive API's alias for the user's root folder, used as the parent when looking up the
         * upload folder.
         */
        const val DRIVE_ROOT_FOLDER = "root"
        /** The cloud folder path the uploads go to. */
        const val UPLOAD_FOLDER = "Undeleter"
    }
}
