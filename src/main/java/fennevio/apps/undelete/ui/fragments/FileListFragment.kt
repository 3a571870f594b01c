/*
 * Shows one category of recovered files from RecoveryManager in an AsyncListView, with
 * FileObjectLoader preloading the rows, and turns a list tap into a multi-select action mode whose
 * menu saves the files, uploads them to Dropbox or Google Drive, or selects all. onViewCreated
 * reads the category and volume from the arguments before it first touches the lazy adapter,
 * because the adapter binds to that category's list and observer only once. onDestroy removes that
 * observer again. Selected files are collected on the UI handler, passed through showUnlockDialog,
 * then handed to ScanActivity.
 */
package fennevio.apps.undelete.ui.fragments

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import fennevio.apps.undelete.R
import fennevio.apps.undelete.storage.FileObject
import fennevio.apps.undelete.storage.FileType
import fennevio.apps.undelete.storage.StorageVolume
import fennevio.apps.undelete.ui.PreviewActivity
import fennevio.apps.undelete.ui.ScanActivity
import fennevio.apps.undelete.ui.base.ObservableList
import fennevio.apps.undelete.ui.base.UnlockFeatures
import fennevio.apps.undelete.ui.items.FileObjectLoader
import fennevio.apps.undelete.util.RecoveryManager
import org.lucasr.smoothie.AsyncListView
import org.lucasr.smoothie.ItemManager
import tiny.lib.kt.android.checkedCount
import tiny.lib.kt.android.log
import tiny.lib.kt.android.net.Dialogs
import tiny.lib.kt.android.net.HandlerContext
import tiny.lib.log.AppLog
import tiny.lib.misc.MainThread
import tiny.lib.misc.annotations.LayoutBinding
import tiny.lib.misc.app.ExKtListFragment
import tiny.lib.misc.events.FragmentEvents

@LayoutBinding(layout = R.layout.file_list_fragment)
class FileListFragment : ExKtListFragment(), UnlockFeatures, FragmentEvents.FragmentEventListener {

    /**
     * Index into RecoveryManager.fileLists. The adapter and onDestroy both read it, so it must not
     * change after the adapter is built.
     */
    private var category = 0
    private var volume: StorageVolume? = null
    private var actionMode: ActionMode? = null

    /**
     * Needs an attached activity on first access. The NONE mode does no locking, so first access
     * must happen on a single thread.
     */
    val loader by lazy(LazyThreadSafetyMode.NONE) {
        FileObjectLoader(activity!!)
    }

    val itemManager by lazy(LazyThreadSafetyMode.NONE) {
        // Keeps 6 rows preloaded ahead of the visible ones, using up to 16 loader threads.
        ItemManager.Builder(loader).setPreloadItemsEnabled(true).setPreloadItemsCount(6).setThreadPoolSize(16).build()
    }

    /** Redraws the rows on every change to the category's list; onDestroy takes it off the list. */
    private val listObserver: (ObservableList<FileObject>, ObservableList.ChangeType, Int, Int) -> Unit = { observable, data, update, changes ->
        refresh()
    }

    /**
     * If fileLists has no entry for the category, no observer is added and the loader gets a null
     * list. The volume is captured as it stands at first access.
     */
    val adapter by lazy(LazyThreadSafetyMode.NONE) {
        RecoveryManager.getInstance().fileLists[category]?.apply {
            addObserver(listObserver)
        }.let {
            loader.createAdapter(it, volume) { position ->
                onItemClicked(position)
            }
        }
    }

    private fun refresh() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Throws if the view is gone or the layout's list is not an AsyncListView.
     */
    private val asyncListView: AsyncListView
        get() = listView!! as AsyncListView

    fun onItemClicked(position: Int) {
        adapter.getItem(position)?.apply {
            startActivity(PreviewActivity.newIntent(this as FileObject, volume))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentEvents.register(this, true, ScanActivity.eventKey)

        // Arguments win whenever they exist. A missing key there yields 0, so savedInstanceState
        // is only read when there are no arguments at all.
        category = arguments?.getInt(EXTRA_CATEGORY) ?: savedInstanceState?.getInt(EXTRA_CATEGORY, 0) ?: 0
        volume = arguments?.getParcelable(ScanActivity.volumeKey)

        asyncListView.let {
            it.adapter = adapter

            it.choiceMode = CHOICE_MODE_SINGLE

            it.setItemManager(itemManager)
        }
    }

    override fun onListItemClick(list: ListView, view: View, position: Int, id: Long) {
        super.onListItemClick(list, view, position, id)

        // The first tap opens the action mode and switches to multiple choice. Later taps are
        // toggled by the ListView itself, so this branch only retitles, or ends the mode once the
        // count drops to 0.
        if (actionMode == null) {//not yet selection mode
            if (AppLog.debug) log("Starting actionMode...", null)
            actionMode = (activity as? AppCompatActivity)?.startSupportActionMode(actionModeCallback)

            asyncListView.choiceMode = CHOICE_MODE_MULTIPLE
            asyncListView.setItemChecked(position, true)
            actionMode?.setTitle(getString(R.string.cab_selected, asyncListView.checkedCount))
        } else {//already in selection mode
            if (asyncListView.checkedCount == 0) actionMode?.finish()
            else actionMode?.setTitle(getString(R.string.cab_selected, asyncListView.checkedCount))
        }
    }

    /**
     * Collects the checked [FileObject]s and passes them to [block]
     * when the list reports checked positions.
     */
    fun withSelectedFiles(block: (List<FileObject>) -> Unit) {
        // Reading checked positions in a posted task puts the read and block on the UI handler.
        // When the list reports no checked positions, block never runs.
        HandlerContext.ui.post {
            val positions = asyncListView.checkedItemPositions
            val files = if (positions != null) {
                val checked = ArrayList<Int>()
                for (idx in 0 until positions.size())
                    if (positions.valueAt(idx)) checked.add(positions.keyAt(idx))
                checked.map { adapter.getItem(it) as FileObject }.toList()
            } else null
            if (files != null) block(files)
        }
    }

    fun uploadToDropbox() = withSelectedFiles { files ->
        val silent = files.all { it.type.category == 1 }
        // silent is true when every file has category 1, and also for an empty selection, because
        // all() is true on an empty list. The dialog is shown directly on the main thread;
        // otherwise it is reposted through MainThread.
        if (Thread.currentThread() == MainThread.thread()) {
            showUnlockDialog(silent) {
                HandlerContext.ui.post {
                    (activity as? ScanActivity)?.startDropboxUpload(files)
                }
            }
        } else {
            MainThread.post(Runnable {
                showUnlockDialog(silent) {
                    HandlerContext.ui.post {
                        (activity as? ScanActivity)?.startDropboxUpload(files)
                    }
                }
            })
        }
    }

    /**
     * Same flow as uploadToDropbox, but ends in startDriveUpload.
     */
    fun uploadToGdrive() = withSelectedFiles { files ->
        val silent = files.all { it.type.category == 1 }
        if (Thread.currentThread() == MainThread.thread()) {
            showUnlockDialog(silent) {
                HandlerContext.ui.post {
                    (activity as? ScanActivity)?.startDriveUpload(files)
                }
            }
        } else {
            MainThread.post(Runnable {
                showUnlockDialog(silent) {
                    HandlerContext.ui.post {
                        (activity as? ScanActivity)?.startDriveUpload(files)
                    }
                }
            })
        }
    }

    /**
     * Same flow again, ending in restoreSelected.
     */
    fun saveFile() = withSelectedFiles { files ->
        val silent = files.all { it.type.category == 1 }
        if (Thread.currentThread() == MainThread.thread()) {
            showUnlockDialog(silent) {
                HandlerContext.ui.post {
                    (activity as? ScanActivity)?.restoreSelected(files)
                }
            }
        } else {
            MainThread.post(Runnable {
                showUnlockDialog(silent) {
                    HandlerContext.ui.post {
                        (activity as? ScanActivity)?.restoreSelected(files)
                    }
                }
            })
        }
    }

    fun selectAll() {
        val positions = asyncListView.checkedItemPositions
        // Collects checked indices. This is null only when the list reports no checked positions
        // at all.
        val checkedPositions: List<Int>? = if (positions != null) {
            val res = ArrayList<Int>()
            for (idx in 0 until positions.size())
                if (positions.valueAt(idx)) res.add(positions.keyAt(idx))
            res
        } else null

        val selectAllItems: () -> Unit = {
            for (i in 0 until adapter.count)
                asyncListView.setItemChecked(i, true)

            actionMode?.setTitle(getString(R.string.cab_selected, asyncListView.checkedCount))
        }

        // If every row is already checked, nothing happens. For example, with 3 of 10 checked, the
        // dialog offers either all 10 rows or only the rows whose type matches one of those 3.
        if (checkedPositions != null) {
            if (checkedPositions.size != adapter.count) {
                // A null item counts as FileType.RAW. An empty but non-null selection gives an
                // empty set, so "same type" then checks nothing.
                val checkedTypes = checkedPositions.map { adapter.getItem(it)?.type ?: FileType.RAW }.toHashSet()

                Dialogs.Builder().apply {
                    title(R.string.select_all)
                    message(R.string.select_all_prompt)

                    positive(R.string.all) { selectAllItems() }
                    negative(R.string.same_type) {
                        // check only items whose type is among the already checked ones
                        for (i in 0 until adapter.count) {
                            val item = adapter.getItem(i)
                            if (item != null && checkedTypes.contains(item.type)) asyncListView.setItemChecked(i, true)
                        }

                        actionMode?.setTitle(getString(R.string.cab_selected, asyncListView.checkedCount))
                    }
                }.create().show()
            }
        } else {
            selectAllItems()
        }
    }

    private val actionModeCallback = object : ActionMode.Callback {

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            activity?.menuInflater?.inflate(R.menu.files_list_action_mode, menu)
            // Long clicks are off while the mode is open; onDestroyActionMode turns them back on.
            asyncListView.isLongClickable = false
            return true
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            // Every action leaves the mode open and returns true, so the menu click counts as
            // handled.
            when (item?.itemId) {
                R.id.menu_item_save -> saveFile()
                R.id.menu_item_upload_gdrive -> uploadToGdrive()
                R.id.menu_item_upload_dropbox -> uploadToDropbox()
                R.id.menu_item_select_all -> selectAll()
            }
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            mode?.title = getString(R.string.cab_selected, asyncListView.checkedCount)
            return true
        }

        // Restores single choice and clears the checks. Setting actionMode to null makes the next
        // tap start a fresh mode.
        override fun onDestroyActionMode(mode: ActionMode?) {
            asyncListView.choiceMode = CHOICE_MODE_SINGLE
            asyncListView.clearChoices()
            asyncListView.invalidateViews()
            asyncListView.isLongClickable = true
            actionMode = null
        }
    }

    override fun onDestroy() {
        // Uses the same category the adapter used, so the observer comes off the list it was added
        // to.
        RecoveryManager.getInstance().fileLists[category]?.observers?.remove(listObserver)
        super.onDestroy()
    }

    override fun onEvent(event: String, vararg data: Any) {
        if (view == null) return // a tab off the screen has no list; it stays registered
        // Posting lets any pending layout finish before the list scrolls to the top.
        if (ScanActivity.eventKey == event)
            asyncListView.post { asyncListView.setSelectionFromTop(0, 0) }
    }

    companion object {
        /**
         * Same key for the fragment arguments and the saved state.
         */
        val EXTRA_CATEGORY = "category"
        /** The scan screen's name for [EXTRA_CATEGORY]. */
        val ARG_CATEGORY = EXTRA_CATEGORY

        /**
         * Aliases for ListView's choice modes, used by the list and action-mode code.
         */
        const val CHOICE_MODE_NONE = ListView.CHOICE_MODE_NONE
        val CHOICE_MODE_SINGLE = ListView.CHOICE_MODE_SINGLE
        val CHOICE_MODE_MULTIPLE = ListView.CHOICE_MODE_MULTIPLE
    }
}
