/*
 * Callable action that, when invoked, opens the file list activity for the stored path from the
 * scan activity.
 */
package fennevio.apps.undelete.ui

private class OpenFsListAction constructor(private val activity: ScanActivity,
                                           private val flag: Boolean,
                                           private val path: String) : () -> Unit {

    override fun invoke() {
        openFileList()
    }

    private fun openFileList() {
        activity.startActivity(FSListActivity.createIntent(path))
    }
}
