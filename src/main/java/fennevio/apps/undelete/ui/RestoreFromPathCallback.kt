/*
 * Takes a chosen destination path, closes any open action mode, strips leading slashes from the
 * path and restores the held files into that directory.
 */
package fennevio.apps.undelete.ui

import fennevio.apps.undelete.storage.FileObject
import fennevio.apps.undelete.util.RecoveryManager
import java.io.File

internal class RestoreFromPathCallback internal constructor(
    private val activity: ScanActivity, private val files: List<FileObject>?
) : (String) -> Unit {
    override fun invoke(path: String) {
        activity.actionMode?.finish()
        val trimmed = RecoveryManager.instance().trimLeadingSlashes(path)
        activity.restoreToDir(File(trimmed), files)
    }
}
