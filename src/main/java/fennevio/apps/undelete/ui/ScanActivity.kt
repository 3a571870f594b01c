/*
 * Hosts a file recovery scan of one storage volume: it builds a tabbed pager of file lists, runs
 * the scan on a single-thread executor and restores the files the user selects. onCreate reads the
 * volume and scan options, then calls setupPager before startScan, because setupPager resets the
 * shared RecoveryManager lists and creates the progress holders that the scan uses. The flags
 * scanRunning, busy, abortFlag, notificationVisible and deepScan are read and written from the
 * main thread, the scan executor and event callbacks. Together they decide what back, up, leaving
 * the app and notification taps do. A single notification, posted and cancelled under one id,
 * shows the paused, running or finished state by changing one reusable action in place.
 */
package fennevio.apps.undelete.ui

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.os.PowerManager
import android.os.RemoteException
import android.os.SystemClock
import android.support.v4.app.NotificationCompat
import android.support.v4.view.ViewPager
import android.support.v7.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import fennevio.apps.undelete.R
import fennevio.apps.undelete.storage.FileObject
import fennevio.apps.undelete.storage.FileType
import fennevio.apps.undelete.storage.ScanSession
import fennevio.apps.undelete.storage.StorageVolume
import fennevio.apps.undelete.ui.base.CustomToast
import fennevio.apps.undelete.ui.base.ObservableList
import fennevio.apps.undelete.ui.base.PagerTab
import fennevio.apps.undelete.ui.base.ProgressHolder
import fennevio.apps.undelete.ui.base.PurchaseHost
import fennevio.apps.undelete.ui.base.RestoreHost
import fennevio.apps.undelete.ui.base.PendingValue
import fennevio.apps.undelete.ui.base.wizard.RestoreWizard
import fennevio.apps.undelete.ui.fragments.FileListFragment
import fennevio.apps.undelete.ui.fragments.FiltersFragment
import fennevio.apps.undelete.ui.widgets.GrowingLayout
import fennevio.apps.undelete.ui.widgets.SmartUpdateFrame
import fennevio.apps.undelete.util.UndeleteService
import fennevio.apps.undelete.util.RecoveryManager
import fennevio.apps.undelete.util.UndeletePrefs
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.Delegates
import tiny.lib.kt.android.IntentFactory
import tiny.lib.kt.android.app.AppServices
import tiny.lib.kt.android.net.Dialogs
import tiny.lib.kt.android.logError
import tiny.lib.log.LogReporter
import tiny.lib.misc.MainThread
import tiny.lib.misc.annotations.ContentView
import tiny.lib.misc.app.BaseActivity
import tiny.lib.misc.app.FragmentTabAdapter
import tiny.lib.misc.app.bindView
import tiny.lib.misc.events.FragmentEvents
import tiny.lib.views.viewpager.TitlePageIndicator

@ContentView("R.layout.scan_activity")
class ScanActivity :
        BaseActivity(),
        RestoreHost,
        PurchaseHost,
        RestoreWizard,
        FragmentEvents.FragmentEventListener {
    override val growingLayout: GrowingLayout by bindView()
    private val smartUpdateFrame: SmartUpdateFrame by bindView()
    private val pageIndicator: TitlePageIndicator by bindView()
    private val viewPager: ViewPager by bindView()
    /**
     * Assigned in setupPager; reading it before then throws.
     */
    private var pagerAdapter: FragmentTabAdapter by Delegates.notNull()

    /**
     * Holds the tabs in the order they were added, which is also their order in the pager.
     */
    private val tabs = mutableListOf<PagerTab>()
    /** The tabs' counters on the shared lists, by list key; onDestroy takes them off again. */
    private val tabCounters = mutableMapOf<Int, (ObservableList<FileObject>, ObservableList.ChangeType, Int, Int) -> Unit>()
    /**
     * Runs one task at a time, so scan attempts and their retries run one after another in submit
     * order.
     */
    private val scheduler = Executors.newSingleThreadExecutor()
    /**
     * Read across threads. restoreToDir clears it and stopScan sets it.
     */
    override val abortFlag = AtomicBoolean(false)

    override var volume: StorageVolume by Delegates.notNull()
    private var statusPresenter: ProgressHolder by Delegates.notNull()
    override var scanProgress: ProgressHolder by Delegates.notNull()
    var fileTypes = IntArray(0)

    /**
     * Mirrors the purchase state, not the deep-scan extra. It decides whether leaving the app
     * keeps the scan running or pauses it.
     */
    private var deepScan = false
    private var scanRunning = false
    /**
     * True while a restore runs. It blocks new action modes and makes confirmExit ask about
     * aborting the restore.
     */
    override var busy = false
    override var actionMode: ActionMode? = null
    /**
     * Elapsed-realtime timestamp of the back press that showed the exit prompt, used to detect a
     * second press within 3 seconds.
     */
    private var lastBackPress = 0L
    var scanSession: ScanSession? = null
    private var deepScanRequested = false
    var backgrounded = false
        private set
    /**
     * The setter gets another JVM name so that it does not clash with the explicit
     * setDialog(AlertDialog?) below, which has the same JVM signature.
     */
    @set:JvmName("storeDialog")
    var dialog: AlertDialog? = null
    /**
     * The show methods post the notification only while this is true. onUserLeaveHint sets it;
     * onResume and cancelScan clear it.
     */
    private var notificationVisible = false

    /**
     * A single action object that startScan adds to the builder once. The show methods later
     * change its icon, intent and title in place before they notify.
     */
    private val resumeAction by lazy(LazyThreadSafetyMode.NONE) {
        NotificationCompat.Action(
                AppServices.instance.resourceId("R.drawable.ic_action_av_play"),
                getString(R.string.resume_in_background),
                IntentFactory.toService(IntentFactory.intentFor(UndeleteService::class.java, UndeleteService.ACTION_RESUME), 0, 0, null)
        )
    }

    /**
     * A partial wake lock keeps the CPU on while the screen is off. It is null if the PowerManager
     * service cannot be obtained.
     */
    val wakeLock by lazy(LazyThreadSafetyMode.NONE) {
        (getSystemService(Context.POWER_SERVICE) as PowerManager?)?.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, TAG
        )
    }

    val notificationManager by lazy(LazyThreadSafetyMode.NONE) {
        getSystemService(Context.NOTIFICATION_SERVICE)!! as NotificationManager
    }

    /**
     * Reopens this activity. Because of the SINGLE_TOP flag, an instance already on top gets the
     * intent through onNewIntent instead of a new instance being created.
     */
    private val pendingIntentHolder by lazy(LazyThreadSafetyMode.NONE) {
        IntentFactory.toActivity(
                IntentFactory.intentFor(ScanActivity::class.java, null).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                0,
                0, this
        )
    }

    val notificationBuilder by lazy(LazyThreadSafetyMode.NONE) { NotificationCompat.Builder(this) }

    fun setDialog(dialog: AlertDialog?) {
        this.dialog = dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        growingLayout.setNeighbourView(smartUpdateFrame)
        deepScan = UndeletePrefs.instance.isPurchased()

        // Saved state wins over the launch extras. onSaveInstanceState stores only the volume, so
        // after recreation deepScanRequested stays false and fileTypes stays empty.
        val bundle = savedInstanceState ?: intent?.extras
        val storageVolume = bundle?.getParcelable<StorageVolume>(EXTRA_VOLUME)

        // Without a volume there is nothing to scan, so the activity finishes at once.
        if (storageVolume != null) {
            FragmentEvents.register(
                    this, true,
                    "ADS_RE_ENABLE_EVENT",
                    UndeleteService.ACTION_RESUME,
                    UndeleteService.ACTION_PAUSE
            )
            // Clears the remembered save directory each time a scan screen starts.
            UndeletePrefs.instance.setLastSaveDir(null)
            volume = storageVolume
            // The deep-scan extra lands in deepScanRequested, not deepScan; deepScan tracks premium state
            // and decides background behaviour.
            deepScanRequested = bundle?.getBoolean(EXTRA_DEEP_SCAN, deepScanRequested) ?: deepScanRequested
            // If the extra is absent, for example when newIntent got null types, fileTypes stays
            // an empty array.
            fileTypes = bundle?.getIntArray(EXTRA_FILE_TYPES) ?: fileTypes

            setupPager(volume)
            startScan(volume)
        }
        else {
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putParcelable(EXTRA_VOLUME, volume)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // For users without a purchase, a tap on the resume action of the paused notification
        // reopens this activity with ACTION_RESUME and arrives here.
        if (intent?.action == UndeleteService.ACTION_RESUME)
            requestPurchase()
    }

    // Runs the task on the scheduler, submitting it again on failure while retries remain.
    fun runOnScheduler(scheduler: ExecutorService, retries: Int = 3, run: () -> PendingValue) {
        // A retry is resubmitted to the same executor, so it runs after any task already queued.
        // With the default of 3 that is up to four attempts. The PendingValue returned by run is
        // ignored.
        scheduler.submit(Runnable {
            try {
                run()
            } catch (e: Exception) {
                if (retries > 0)
                    runOnScheduler(scheduler, retries - 1, run)
                else
                    logError(this, "Error", e)
            }
        })
    }

    private fun startScan(volume: StorageVolume) {
        // The title, icon, content intent and action are set once per scan. Later updates only
        // change the title and resumeAction.
        notificationBuilder.apply {
            setContentTitle(getString(R.string.scan_paused))
            setSmallIcon(AppServices.instance.resourceId("R.drawable.ic_app_notify"))
            setOngoing(true)
            setContentIntent(pendingIntentHolder)
            addAction(resumeAction)
        }

        // Each attempt takes the wake lock and marks the scan running. The finally block switches
        // the action to show results, reposts the notification if the user has left, and releases
        // the lock if it is still held.
        submitScan(scheduler, 3) {
            wakeLock?.acquire()
            scanRunning = true
            try {
                ScanTask(this, volume)()
            } finally {
                showResultsOf()
                if (notificationVisible)
                    notificationManager.notify(2, notificationBuilder.build()!!)
                wakeLock?.let {
                    if (it.isHeld)
                        it.release()
                }
            }
        }
    }

    /**
     * index is the RecoveryManager list key. The tab's counter listens to that list, and the
     * fragment gets the same key as its category.
     */
    private fun addTab(index: Int, tab: PagerTab) {
        tabs.add(tab)

        // Called on any change to the list. It ignores the change details and shows the list's
        // current size on the tab.
        val counter: (ObservableList<FileObject>, ObservableList.ChangeType, Int, Int) -> Unit = { list, _, _, _ ->
            tab.updateCount(list.size)
            pageIndicator.invalidate()
        }
        tabCounters[index] = counter
        RecoveryManager.getInstance().fileLists.get(index)?.addListener(counter)

        pagerAdapter.addTab(
                FileListFragment::class.java,
                Bundle().apply {
                    putInt(FileListFragment.ARG_CATEGORY, index)
                    putParcelable(EXTRA_VOLUME, volume)
                },
                tab
        )
    }

    override fun onSupportNavigateUp(): Boolean {
        if (confirmExit()) {
            finish()
            return true
        }

        return false
    }

    private fun setupPager(volume: StorageVolume) {
        supportActionBar?.let { bar ->
            bar.setTitle(R.string.app_name_ab)
            bar.subtitle = volume.absolutePath
            bar.setDisplayHomeAsUpEnabled(true)
        }

        pagerAdapter = FragmentTabAdapter(this, viewPager, null)
        viewPager.adapter = pagerAdapter

        // Recovered files and every category list are cleared before any tab attaches, so the tab
        // counts start from zero for this scan.
        RecoveryManager.getInstance().clearRecoveredFiles()

        val manager = RecoveryManager.getInstance()
        for (i in 0..manager.fileLists.size() - 1)
            manager.fileLists.valueAt(i).reset()

        val color = resources!!.getColor(R.color.action_bar_color)

        // Categories of the file types selected for this scan
        val categories = fileTypes.map {
            FileType.values()[it]
        }.groupBy {
            it.category
        }.keys

        // When deepScanRequested is false every tab is shown; the All tab appears otherwise only when more
        // than one category was chosen.
        if (!deepScanRequested || categories.size > 1)
            addTab(0, PagerTab(this, getString(R.string.tab_all), color))

        // The keys passed to addTab are the same values checked against the categories set. So
        // each tab, when it is shown, counts the list of its own category.
        if (!deepScanRequested || categories.contains(1))
            addTab(1, PagerTab(this, getString(R.string.tab_images), color))

        if (!deepScanRequested || categories.contains(4))
            addTab(4, PagerTab(this, getString(R.string.tab_video), color))

        if (!deepScanRequested || categories.contains(2))
            addTab(2, PagerTab(this, getString(R.string.tab_audio), color))

        if (!deepScanRequested || categories.contains(16))
            addTab(16, PagerTab(this, getString(R.string.tab_archives), color))

        if (!deepScanRequested || categories.contains(8))
            addTab(8, PagerTab(this, getString(R.string.tab_documents), color))

        if (!deepScanRequested || categories.contains(32))
            addTab(32, PagerTab(this, getString(R.string.tab_books), color))

        // With one category this gives 1. ViewPager raises values below 1 to 1, so an empty
        // fileTypes still keeps one page on each side.
        viewPager.offscreenPageLimit = Math.min(3, categories.size)

        pageIndicator.setViewPager(viewPager)

        pageIndicator.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // A selection made on one page is ended when the user switches pages.
            override fun onPageSelected(position: Int) {
                actionMode?.finish()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Both holders are inflated from the same layout but not attached here, since attachToRoot
        // is false.
        statusPresenter = ProgressHolder(
                layoutInflater.inflate(R.layout.progress_scan_progress, growingLayout, false)!!
        )

        scanProgress = ProgressHolder(
                layoutInflater.inflate(R.layout.progress_scan_progress, growingLayout, false)!!
        )
    }

    override fun startSupportActionMode(callback: ActionMode.Callback?): ActionMode? {
        // Returning null refuses selection mode while a restore is busy.
        return if (busy)
            null
        else
            super.startSupportActionMode(object : ActionMode.Callback {
                override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                    actionMode = mode
                    return callback?.onCreateActionMode(mode, menu) ?: false
                }

                override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean =
                        callback?.onPrepareActionMode(mode, menu) ?: false

                override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean =
                        callback?.onActionItemClicked(mode, item) ?: false

                override fun onDestroyActionMode(mode: ActionMode?) {
                    actionMode = null
                    callback?.onDestroyActionMode(mode)
                }
            })
    }

    override fun onDestroy() {
        try {
            // cancelScan runs before the executor is shut down. shutdown only refuses new tasks
            // and does not interrupt an attempt that is already running.
            if (scanRunning) cancelScan()
            scanSession?.close()
        } catch (ignored: Exception) { }
        scheduler.shutdown()
        tabCounters.forEach { (key, counter) -> RecoveryManager.getInstance().fileLists.get(key)?.observers?.remove(counter) }

        try {
            scanSession?.close()

            wakeLock?.let {
                if (it.isHeld)
                    it.release()
            }
        } catch (ignored: Exception) { }

        try {
            wakeLock?.let {
                if (it.isHeld)
                    it.release()
            }
        } catch (ignored: Exception) { }

        super.onDestroy()
    }

    fun stopScan() {
        // The first call sets the flag and shows the aborting message. A second call, with the
        // flag already set, clears busy and removes the progress view right away.
        if (abortFlag.get()) {
            busy = false
            growingLayout.removeView(scanProgress.view)
        }

        scanProgress.setMessage(R.string.message_aborting)

        abortFlag.set(true)
    }

    fun cancelScan() {
        // Clears both running and visible state and cancels the notification under the same id
        // that startScan and the show methods use.
        statusPresenter.setMessage(R.string.message_aborting)
        notificationVisible = false
        scanRunning = false
        notificationManager.cancel(2)
        RecoveryManager.getInstance().abortScans()
    }

    /**
     * Returns true only when no action mode is open, no restore is busy and no scan is running. In
     * every other case it finishes the mode or shows a dialog and returns false. In the scan
     * dialog, the abort button finishes the activity itself.
     */
    fun confirmExit(): Boolean {
        if (actionMode != null) {
            actionMode?.finish()
        }
        else if (busy) {
            Dialogs.AlertBuilder().apply {
                setTitle(R.string.confirmAbort)
                setMessage(R.string.abortRestore)
                setPositiveButton(R.string.abort) {
                    stopScan()
                }
                setNegativeButton(R.string.no)
            }.create().show()
        }
        else {
            if (!scanRunning)
                return true

            Dialogs.AlertBuilder().apply {
                setTitle(R.string.confirmAbort)
                setMessage(R.string.abortScan)
                setPositiveButton(R.string.abort) {
                    cancelScan()
                    finish()
                }
                setNegativeButton(R.string.no)
            }.create().show()
        }

        return false
    }

    override fun onBackPressed() {
        if (confirmExit()) {
            // lastBackPress starts at 0, so the first allowed press shows the prompt. Example: a
            // second press 2000 ms later is within 3000 ms and exits, but one 4000 ms later only
            // shows the prompt again.
            if (SystemClock.elapsedRealtime() - lastBackPress > 3 * 1000L) {
                lastBackPress = SystemClock.elapsedRealtime()
                Toast.makeText(this, R.string.back_prompt, Toast.LENGTH_SHORT).show()
            }
            else {
                // Clearing files and closing the session run on the app executor, off the main
                // thread. Any exception is dropped so that the exit is not blocked.
                AppServices.instance.tasks.executor.submit(Runnable {
                    try {
                        RecoveryManager.getInstance().clearRecoveredFiles()
                        scanSession?.close()
                        RecoveryManager.getInstance().onReset()
                    } catch (ignored: Exception) { }
                })

                super.onBackPressed()
            }
        }
    }

    override fun onUserLeaveHint() {
        if (scanRunning) {
            backgrounded = true
            // Set before the show methods run, because they only post while notificationVisible is
            // true.
            notificationVisible = true

            // Premium users keep scanning in the background, others get the scan paused
            if (deepScan) {
                showPauseNotification()
            }
            else {
                statusPresenter.showPaused()
                showResumeNotification()
                scanSession?.pauseScan()
            }
        }

        super.onUserLeaveHint()
    }

    override fun onResume() {
        super.onResume()

        backgrounded = false
        // Shows again the dialog stored through setDialog, if there is one.
        dialog?.show()
        notificationVisible = false
        // Back in front, the notification is removed and a paused session is resumed, whichever
        // way it was paused.
        notificationManager.cancel(2)

        try {
            if (scanSession?.isPaused() == true) {
                statusPresenter.showRunning()
                scanSession?.resumeScan()
            }
        } catch (e: Exception) {
            logError(this, "Error", e)
        }
    }

    fun restoreSelected(list: List<FileObject>?) {
        // On another thread the call posts itself to the main thread and runs again there.
        if (Thread.currentThread() == MainThread.getThread()) {
            RestoreRunnable(this, list).run()
        }
        else {
            MainThread.post(Runnable { restoreSelected(list) })
        }
    }

    fun restoreToDir(outPath: File, list: List<FileObject>?) {
        abortFlag.set(false)
        // Setting busy before the task starts makes back and up ask about aborting the restore
        // while it runs.
        busy = true

        // The restore runs off the main thread; success means every file was saved and the abort
        // flag stayed false throughout.
        AppServices.instance.tasks.execute {
            RestoreTask(this, list, outPath)()
        }
    }

    fun showRestoreToast(success: Boolean, dir: File) {
        val path = dir.absolutePath!!

        if (Thread.currentThread() == MainThread.getThread()) {
            CustomToast.make(
                    this,
                    if (success)
                        R.string.toast_text_restore_success_multiple
                    else
                        R.string.toast_text_restore_error_multiple,
                    CustomToast.LENGTH_LONG
            ) {
                // Tapping the toast opens the restore directory, but only after a successful
                // restore.
                if (success)
                    startActivity(FSListActivity.createIntent(path))
            }.show()
        }
        else {
            MainThread.post(Runnable { showRestoreToast(success, dir) })
        }
    }

    private fun showSortDialog() {
        Dialogs.ChoiceBuilder().apply {
            setTitle(R.string.title_sort)

            setItems(
                    R.string.sort_item_by_scan,
                    R.string.sort_item_by_size,
                    R.string.sort_item_by_type
            )

            // Preselects the stored sorter so that the dialog opens on the current choice.
            setSelectedItem(UndeletePrefs.instance.sorterType)

            setButtons(R.string.descending, R.string.ascending, closure = SortDialogListener(this))
        }.create().show()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.scan_activity, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.menu_item_purchase)
                ?.setVisible(!UndeletePrefs.instance.isPurchased())
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val itemId = item?.itemId

        return if (itemId == R.id.menu_item_purchase) {
            UndeletePrefs.instance.purchase(R.string.managedItemFull)

            true
        } else if (itemId == R.id.menu_item_about) {
            startActivity(IntentFactory.intentFor(AboutActivity::class.java, null))

            true
        } else if (itemId == R.id.menu_item_sort) {
            showSortDialog()

            true
        } else if (itemId == R.id.menu_item_filters) {
            // Any filters dialog already shown is removed in the same transaction before the new
            // one is shown, so only one is open. The back stack entry lets back dismiss it.
            supportFragmentManager?.beginTransaction()?.let { ft ->
                supportFragmentManager?.findFragmentByTag(FiltersFragment.TAG)?.let {
                    ft.remove(it)
                }

                ft.addToBackStack(null)

                FiltersFragment().show(ft, FiltersFragment.TAG)
            }

            true
        } else if (itemId == R.id.menu_item_tips) {
            val tipsDialog = Dialogs.AlertBuilder().apply {
                setCancelable(true)
                setTitle(R.string.helpScanInterfaceTitle)
                setMessage(R.string.helpScanInterfaceScreen)
                setNeutralButton(R.string.close)
            }.create()

            tipsDialog.setCanceledOnTouchOutside(true)
            tipsDialog.show()

            true
        } else if (itemId == R.id.menu_item_send_logs) {
            LogReporter.send(this, "BETA_DEBUG_REPORT")

            true
        } else
            super.onOptionsItemSelected(item)
    }

    private fun showResumeNotification() {
        resumeAction.icon = AppServices.instance.resourceId("R.drawable.ic_action_av_play")

        // Purchased users resume through the service. Others get an intent back to this activity,
        // which onNewIntent turns into a purchase request.
        resumeAction.actionIntent =
                if (UndeletePrefs.instance.isPurchased())
                    IntentFactory.toService(IntentFactory.intentFor(UndeleteService::class.java, UndeleteService.ACTION_RESUME), 0, 0, null)
                else
                    IntentFactory.toActivity(
                            IntentFactory.intentFor(ScanActivity::class.java, UndeleteService.ACTION_RESUME)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                            0, 0, this
                    )

        resumeAction.title = getString(R.string.resume_in_background)

        notificationBuilder.setContentTitle(getString(R.string.scan_paused))

        if (notificationVisible)
            notificationManager.notify(2, notificationBuilder.build()!!)
    }

    private fun showPauseNotification() {
        resumeAction.icon = AppServices.instance.resourceId("R.drawable.ic_action_av_pause")

        // While scanning in the background, the action pauses the scan through the service.
        resumeAction.actionIntent =
                IntentFactory.toService(IntentFactory.intentFor(UndeleteService::class.java, UndeleteService.ACTION_PAUSE), 0, 0, null)

        resumeAction.title = getString(R.string.pause_scan)

        notificationBuilder.setContentTitle(getString(R.string.message_scanning_for_files))

        if (notificationVisible)
            notificationManager.notify(2, notificationBuilder.build()!!)
    }

    /**
     * Only changes the action to open the results screen. The finally block of startScan posts the
     * notification.
     */
    private fun showResultsOf() {
        resumeAction.icon = 0
        resumeAction.actionIntent = pendingIntentHolder
        resumeAction.title = getString(R.string.show_results)
    }

    @Throws(RemoteException::class)
    override fun onEvent(event: String, vararg data: Any?) {
        when (event) {
            "ACTION_RESUME_SCAN_BACKGROUND" -> {
                // The paused check lets a repeated resume event do nothing. Setting deepScan makes
                // later departures keep scanning instead of pausing.
                if (scanSession?.isPaused() == true) {
                    scanSession?.resumeScan()
                    showPauseNotification()
                    statusPresenter.showRunning()
                    deepScan = true
                }
            }

            "ACTION_PAUSE_SCAN" -> {
                // Only a running session is paused, so a second pause event does nothing.
                if (scanSession?.isPaused() == false) {
                    scanSession?.pauseScan()
                    showResumeNotification()
                    statusPresenter.showPaused()
                }
            }

            "ADS_RE_ENABLE_EVENT" -> {
                invalidateOptionsMenu()
                // Reloads deepScan from the purchase state, so a new purchase changes what leaving
                // the app does.
                deepScan = UndeletePrefs.instance.isPurchased()
            }
        }
    }

    /** The scan's progress view; ScanTask shows it while a scan attempt runs. */
    val restoreProgress: ProgressHolder
        get() = statusPresenter

    /** The deep-scan extra: ScanTask runs the deep scan of the chosen types, otherwise the quick scan. */
    val isDeepScan: Boolean
        get() = deepScanRequested

    val isNotificationVisible: Boolean
        get() = notificationVisible

    /** True while the screen is in the background (the user left it mid-scan). */
    fun isPaused(): Boolean = backgrounded

    /**
     * Runs one scan attempt on executor; RetryTask submits it again while retries remain and the
     * attempt failed, and shows the error dialog after the last one.
     */
    fun submitScan(executor: ExecutorService, retries: Int, task: () -> PendingValue) {
        executor.submit(RetryTask(this, task, retries, executor))
    }

    fun showResults() = showResultsOf()

    /** The dialog callbacks' name for [stopScan]. */
    fun abortScan() = stopScan()

    /**
     * An iterator with one push-back slot. pushBack replaces any value already in the slot, and
     * next returns that value before the wrapped elements. A null pushed value counts as an empty
     * slot.
     */
    class PeekingIterator<T>(private val wrapped: Iterator<T>) : Iterator<T> {
        private var payload: T? = null

        override fun hasNext(): Boolean = payload != null || wrapped.hasNext()

        override fun next(): T {
            val result = payload

            if (result != null) {
                payload = null
                return result
            }

            return wrapped.next()
        }

        fun pushBack(value: T): PeekingIterator<T> {
            payload = value
            return this
        }
    }

    companion object {
        val TAG = "ScanActivity"
        val EXTRA_VOLUME = "extra_volume"
        val EXTRA_DEEP_SCAN = "extra_deep_scan"
        val EXTRA_FILE_TYPES = "extra_file_types"
        val EVENT_SORT_CHANGED = "EVENT_SORT_CHANGED"

        /** Whether a scan attempt is running; ScanTask sets it, RetryTask and cancelScan clear it. */
        fun isScanning(activity: ScanActivity): Boolean = activity.scanRunning

        /**
         * Lets helper classes change the private scanRunning flag.
         */
        fun setScanning(activity: ScanActivity, scanning: Boolean) {
            activity.scanRunning = scanning
        }

        fun getRestoreProgressOf(activity: ScanActivity): ProgressHolder = activity.restoreProgress

        /** Other names of the keys above, used by the file list, the sort listener and PreviewActivity. */
        val volumeKey: String
            get() = EXTRA_VOLUME
        val eventKey: String
            get() = EVENT_SORT_CHANGED

        fun eventTarget(): String = EVENT_SORT_CHANGED

        /** Java callers reach these through ScanActivity.companion. */
        @JvmField
        val companion: Companion = this

        fun newIntent(
                volume: StorageVolume,
                deepScan: Boolean,
                fileTypes: List<FileType>?
        ): Intent {
            // File types travel as ordinals. Example: two types with ordinals 3 and 0 become [3,
            // 0], which setupPager maps back through FileType.values(). A null list stores a null
            // array, which leaves fileTypes empty.
            return IntentFactory.intentFor(ScanActivity::class.java, null)
                    .putExtra(EXTRA_VOLUME, volume as Parcelable)
                    .putExtra(EXTRA_DEEP_SCAN, deepScan)
                    .putExtra(EXTRA_FILE_TYPES, fileTypes?.let {
                        val s = IntArray(it.size)
                        for (i in it.indices)
                            s[i] = it[i].ordinal
                        s
                    })
        }
    }
}
