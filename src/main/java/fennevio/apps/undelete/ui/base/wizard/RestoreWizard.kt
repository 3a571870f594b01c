package fennevio.apps.undelete.ui.base.wizard

import fennevio.apps.undelete.storage.FileObject
import fennevio.apps.undelete.ui.base.ProgressHolder
import fennevio.apps.undelete.ui.base.ProgressNotifier
import fennevio.apps.undelete.ui.base.RestoreHost
import fennevio.apps.undelete.ui.base.SaveDialogs
import fennevio.apps.undelete.util.RecoveryManager
import android.support.v7.view.ActionMode
import fennevio.apps.undelete.ui.widgets.GrowingLayout
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Restore actions of a screen that shows recovered files: save them to a folder of the device,
 * upload them to Google Drive or Dropbox, and leave the screen only once no restore is running
 * (or the user agreed to abort it).
 */
interface RestoreWizard : RestoreHost, SaveDialogs {

    /** Uploads [files] into the Google Drive root folder. */
    fun startRestore(files: List<FileObject>) {
        restoreFiles(files.iterator(), DRIVE_ROOT_FOLDER, {}, {})
    }

    /** Uploads [files] into the Dropbox root folder. */
    fun startRestoreAlt(files: List<FileObject>) {
        uploadFiles(files.iterator(), "/", {}, {})
    }

    /** Saves [files] into the folder [path]; see [saveFilesToFolder]. */
    fun saveFiles(files: List<FileObject>?, path: String, progress: ProgressHolder) {
        saveFilesToFolder(files, path, "", progress)
    }

    /**
     * Writes each file under its own name into [path] inside [folder] (into [folder] itself when
     * [path] is empty), showing the progress in [progress]. A raised abort flag stops before the next
     * file.
     */
    fun saveFilesToFolder(files: List<FileObject>?, folder: String, path: String, progress: ProgressHolder) {
        val dir = if (path.isEmpty()) File(folder) else File(folder, path)
        dir.mkdirs()
        for (file in files ?: return) {
            if (abortFlag.get()) return
            RecoveryManager.getInstance().saveFile2(file, File(dir, file.getName()), abortFlag, progress, false)
        }
    }

    /**
     * Back and Up leave only when this returns true: at once when no restore is running, otherwise
     * after the user confirmed the abort.
     */
    fun canFinish(): Boolean = WizardHost.AbortDialogs.confirmAbort(object : WizardHost {
        override fun getActionMode(): ActionMode? = actionMode
        override fun getAbortFlag(): AtomicBoolean = abortFlag
        override fun getGrowingLayout(): GrowingLayout = growingLayout
        override fun isAbortable(): Boolean = busy
        override fun setBusy(busy: Boolean) { this@RestoreWizard.busy = busy }
        override fun getStatusPresenter(): ProgressNotifier = scanProgress
    })

    /**
     * Uploads each file into the Google Drive folder [folderId]; [start] is told of each file,
     * [end] of the outcome. No Drive client is part of this build, so the outcome is a failure.
     */
    fun restoreFiles(files: Iterator<FileObject>, folderId: String, start: (FileObject) -> Unit, end: (Boolean) -> Unit) {
        end(false)
    }

    /**
     * Uploads each file into the Dropbox folder [path]; [start] is told of each file, [end] of the
     * outcome. No Dropbox client is part of this build, so the outcome is a failure.
     */
    fun uploadFiles(files: Iterator<FileObject>, path: String, start: (FileObject) -> Unit, end: (Boolean) -> Unit) {
        end(false)
    }

    companion object {
        const val DRIVE_ROOT_FOLDER = "root"
    }
}
