/*
 * Shows a long toast that reports whether a multi-file restore succeeded or failed, giving
 * CustomToast a callback that opens the file list activity for the given path.
 */
package fennevio.apps.undelete.ui

import fennevio.apps.undelete.R
import fennevio.apps.undelete.ui.base.CustomToast

class RestoreToastRunnable internal constructor(private val activity: ScanActivity, private val restoreSuccess: Boolean, private val path: String) : Runnable {

    override fun run() {
        CustomToast.make(activity, if (restoreSuccess) R.string.toast_text_restore_success_multiple else R.string.toast_text_restore_error_multiple, CustomToast.LENGTH_LONG) {
            activity.startActivity(FSListActivity.createIntent(path))
        }.show()
    }
}
