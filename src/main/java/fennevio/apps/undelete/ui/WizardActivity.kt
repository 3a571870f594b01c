/*
 * Runs a setup wizard that tests for root, lets the user pick a restore mode, a storage volume and
 * file types, and then starts a scan or an app data restore. onCreate adds eleven pages in the
 * order the PAGE_ numbers follow, and navigation throughout uses those numbers with goToPage. Slow
 * work such as the root check, root shell use and volume listing runs on background executors, and
 * its results are posted back to the pages. The device list page sets selectedVolume and fills
 * fileTypeItems, and the scan type and file types pages read both later, so they must be reached
 * through it. The ads controller is created on first use and follows the activity's lifecycle
 * callbacks.
 */
package fennevio.apps.undelete.ui

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.parse.ParseAnalytics
import com.parse.ParseInstallation
import fennevio.apps.undelete.R
import fennevio.apps.undelete.storage.FileType
import fennevio.apps.undelete.storage.StorageVolume
import fennevio.apps.undelete.storage.sqlite.schema.AppDataApplication
import fennevio.apps.undelete.storage.sqlite.schema.AppDataRegistry
import fennevio.apps.undelete.ui.base.wizard.SlidePresenter
import fennevio.apps.undelete.ui.base.wizard.Wizard
import fennevio.apps.undelete.util.AppExtras
import fennevio.apps.undelete.util.DeviceStorage
import fennevio.apps.undelete.util.UndeletePrefs
import tiny.lib.ads.AdInjector
import tiny.lib.ads.AdType
import tiny.lib.ads.AdsController
import tiny.lib.kt.android.asyncBlock
import tiny.lib.kt.ext.childrenSequence
import tiny.lib.kt.android.net.Dialogs
import tiny.lib.kt.android.net.HandlerContext
import tiny.lib.kt.ext.core.Ex
import tiny.lib.kt.ext.doAsync
import tiny.lib.kt.ext.logError
import tiny.lib.kt.ext.startActivity
import tiny.lib.log.AppLog
import tiny.lib.misc.MainThread
import tiny.lib.misc.annotations.LayoutBinding
import tiny.lib.misc.app.BaseActivity
import tiny.lib.misc.app.ExViewHolder
import tiny.lib.misc.app.bindWizard
import tiny.lib.misc.root.RootChecker
import tiny.lib.misc.root.RootShell
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.fullType
import java.util.ArrayList
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.Delegates

/**
 * The 'first run' or Setup Wizard.
 */

@LayoutBinding("R.layout.wizard_activity")
class WizardActivity : BaseActivity() {

    /**
     * Last root state passed to checkRoot; null until the first call, so that first call always
     * counts as a change and is published.
     */
    var rooted: Boolean? = null

    /**
     * Written from the root test's pool threads: true only when the checker reports root, false
     * when no root exists, the check throws or the 80 second wait gives up.
     */
    private var rootAvailable = false

    /**
     * Once true, the file types page no longer asks before checking more types; nothing in this
     * class clears it again.
     */
    private var manyTypesConfirmed = false

    /**
     * Built lazily, so the first use (ads.init in onCreate) creates it; every lifecycle override
     * below forwards to this same instance.
     */
    private val ads: AdsController by lazy {
        AdsController("no_root")
    }

    /**
     * Looked up from Injekt by the AdInjector type under the key "wizard", on first use, which is
     * the interstitial shown when the root test finds no root.
     */
    private val adInjector: AdInjector by lazy { Injekt.getKeyedInstance<AdInjector, String>(fullType<AdInjector>().type, "wizard") }

    private val wizard: Wizard by bindWizard()

    /**
     * Cleared by the root test page's before-display action.
     */
    private var initial = true

    /**
     * Called from background threads of the root test, not from the main thread.
     */
    fun setRootAvailable(enabled: Boolean) {
        rootAvailable = enabled
    }

    /**
     * This is true only where Back leaves the wizard: the page it opened on, or the restore type
     * page, which starts the history anew.
     */
    private fun isInitial() =
        wizard.isPageStackEmpty()

    /**
     * The numbers match the position of each addPage call in onCreate, so adding, removing or
     * reordering a page shifts every later constant's meaning.
     */
    companion object {
        val PAGE_WELCOME = 0
        var PAGE_ROOT_TEST = 1
        var PAGE_ROOT_SUCCESS = 2
        var PAGE_ROOT_NOT_ALLOWED = 3
        var PAGE_ROOT_NOT_EXISTS = 4
        var PAGE_ROOT_RESTORE_TYPE = 5
        var PAGE_ROOT_RESTORE_APP_LIST = 6
        var PAGE_DEVICE_LIST = 7
        var PAGE_SCAN_TYPE = 8
        var PAGE_FILE_TYPES = 9
        var PAGE_STORAGE_ERROR = 10

        /**
         * The >5 file types warning is asked once per activity; ManyTypesConfirmListener sets the flag
         * when the user accepts it.
         */
        @JvmStatic
        fun setManyTypesConfirmed(activity: WizardActivity, value: Boolean) {
            activity.manyTypesConfirmed = value
        }
    }

    /**
     * Where GoToAdPageClick sends a page: the page the no-root interstitial leads to.
     */
    object AdServiceProvider {
        fun getAdPage() = PAGE_ROOT_NOT_EXISTS
    }

    object WelcomeStepBuilder {
        fun configure(builder: WizardBuilder) {
            // addStep calls the initialiser at once on the same page, so the title and text are
            // set during this configure call.
            builder.addStep(WelcomePageBuilder::configure)
        }
    }

    object WelcomePageBuilder {
        fun configure(builder: WizardBuilder) {
            builder.setTitleRes(R.string.wizardWelcomeTitle)
            builder.setTextRes(R.string.wizardWelcomeText)
        }
    }

    /**
     * configure only applies the title, text and help button that FileTypesPageBuilder sets on the
     * page it receives.
     */
    class FileTypesStepBuilder(val builder: WizardBuilder, val wizard: WizardActivity) {

        fun configure(builder: WizardBuilder) {
            builder.addStep(FileTypesPageBuilder::configure)
        }
    }

    object FileTypesPageBuilder {
        fun configure(builder: WizardBuilder) {
            builder.apply {
                setTitleRes(R.string.wizardTitleFileTypesToScan)
                setTextRes(R.string.wizardFileTypesToScan)
                setHelpButton(R.string.helpFileTypesScreenTitle, R.string.helpFileTypesScreen)
            }
        }
    }

    /**
     * Used with a header item to pick out its group. For a header with category 4, it matches
     * every non-header item whose FileType category is 4, and never another header.
     */
    class FileTypeFilter(private val item: FileTypeItem) {
        fun matches(fileType: FileTypeItem): Boolean {
            return !fileType.header && fileType.type.category == item.category
        }
    }

    internal class ErrorLinkSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            // Tapping the report link on the storage error page sends the logs under the
            // "ERROR_ON_ENUMERATE" tag.
            AppLog.sendLogs(HandlerContext.instance, "ERROR_ON_ENUMERATE")
        }
    }

    object ErrorRetryBuilder {
        fun configure(builder: WizardBuilder) {
            builder.setNextText(R.string.tryAgain)
        }
    }

    /**
     * Only asks for confirmation when the page stack is empty; anywhere else Back goes straight to
     * the wizard.
     */
    class ExitConfirmAction(private val activity: WizardActivity) {
        fun confirmExit() {
            if (activity.isInitial()) {
                // The dialog has to be built on the main thread; onBackPressed is the caller, and
                // it runs there.
                HandlerContext.instance.checkMainThread()

                val builder = Dialogs.AlertBuilder().apply {
                    setTitle(R.string.exit)
                    setMessage(R.string.wizardConfirmExit)

                    // Confirming exit hands Back to the wizard, which leaves the activity through
                    // its exit callback.
                    setPositiveButton(R.string.exit) { dialog: DialogInterface ->
                        activity.backPressed()
                    }

                    setNegativeButton(R.string.no)
                }

                builder.dialog.show()

            } else {
                activity.backPressed()
            }
        }
    }

    /**
     * Each time the page is shown, it disables both buttons and runs the root check on the
     * background pool. An outer task waits for an inner task that sleeps 3 s, queries RootChecker,
     * stores the result in preferences and moves to the matching page. If the inner task has not
     * finished within 80 s, the outer task goes to the no-root-exists page instead. The no-root
     * path sleeps 3 + 40 + 5 = 48 s in total, so it still completes inside that limit.
     */
    class RootTestStepBuilder(private val activity: WizardActivity) {
        fun configure(builder: WizardBuilder) {
            builder.apply {
                setProgressVisible()
                addStep(RootTestPageBuilder::configure)

                // Chained after any earlier show action, so this runs on every display; Try again
                // from a failure page therefore repeats the whole check.
                setOnEnter {
                    // Both buttons stay disabled until a result page is shown, so the user cannot
                    // leave while the check is running.
                    nextEnabled = false
                    backEnabled = false
                    setCanEnter()

                    HandlerContext.instance.handlerHolder.bg.submit(Runnable {
                        // Set when the wait gives up, so a check that ends later changes no page.
                        val timedOut = AtomicBoolean()
                        var submit: Future<*>? = null
                        try {
                            // Run the root test on the pool and give up after 80 seconds
                            submit = HandlerContext.instance.handlerHolder.bg.submit(Runnable {
                                try {
                                    SystemClock.sleep(3000L)
                                    val checker = RootChecker.getInstance()

                                    UndeletePrefs.instance.setRootRequested(checker.isRooted)

                                    // The flags are checked in order: no root wins over not
                                    // allowed, which wins over rooted. If none holds, the page is
                                    // left as it is. If the wait has already given up, no branch
                                    // runs, because the outer task has already chosen the page.
                                    if (!timedOut.get()) when {
                                        checker.isNoRootExists ->  {
                                            activity.setRootAvailable(false)

                                            // Wait before showing the ad
                                            SystemClock.sleep(1000L * 40)
                                            asyncBlock(activity) {
                                                activity.adInjector.show(activity, null)
                                            }
                                            SystemClock.sleep(5000L)

                                            // Reached 45 s after the checker answered, once the
                                            // interstitial has had time to show.
                                            goToPage(noRootExistsPage())
                                        }
                                        checker.isNoRootAllowed -> {
                                            goToPage(noRootAllowedPage())
                                        }
                                        checker.isRooted -> {
                                            activity.setRootAvailable(true)
                                            goToPage(successPage())
                                            linkPages(rootTestPage(), successPage())
                                        }
                                    }

                                    // Only reached when nothing above threw; the catch below
                                    // handles any failure in the check.
                                    checker.close()
                                } catch (ex: Exception) {
                                    // Any exception during the check counts as no root at all.
                                    activity.setRootAvailable(false)
                                    if (!timedOut.get()) goToPage(noRootExistsPage())
                                }
                            })

                            // Blocks this outer pool thread for up to 80 s; a TimeoutException, or
                            // any other failure from get, lands in the catch below.
                            submit.get(80L, TimeUnit.SECONDS)
                        } catch (ex: Exception) {
                            // Set before cancelling, so an inner task that still runs afterwards
                            // skips its page change.
                            timedOut.set(true)
                            // cancel(true) interrupts the inner task, which cuts short any of its
                            // sleeps.
                            submit?.cancel(true)
                            activity.setRootAvailable(false)
                            goToPage(noRootExistsPage())
                        }
                    })
                }
            }
        }
    }

    object RootTestPageBuilder {
        fun configure(builder: WizardBuilder) {
            builder.apply {
                setTitleRes(R.string.wizardRootTestTitle)
                setTextRes(R.string.wizardRootTestText)
            }
        }
    }

    object SuccessStepBuilder {
        fun configure(builder: WizardBuilder) {
            builder.apply {
                // successText reads the same string resource that SuccessPageBuilder then sets by
                // id.
                setText(successText())
                addStep(SuccessPageBuilder::configure)
            }
        }
    }

    object SuccessPageBuilder {
        fun configure(builder: WizardBuilder) {
            builder.apply {
                setTitleRes(R.string.wizardSuccessTitle)
                setTextRes(R.string.wizardRootSuccessText)
            }
        }
    }

    object NoRootAllowedStepBuilder {
        fun configure(builder: WizardBuilder) {
            builder.apply {
                // This progress indicator is switched off again by the setProgressVisible(false)
                // that onCreate runs straight after configure.
                setProgressVisible()
                // noRootText is the no-root-exists string, so both failure pages start from the
                // same text before their page builder sets their own.
                setText(noRootText())
                addStep(NoRootAllowedPageBuilder::configure)
                // Makes Next go back to the root test page, labelled Try again on every display.
                setOnRetry(NoRootRetryBuilder::configure)
            }
        }
    }

    object NoRootAllowedPageBuilder {
        fun configure(builder: WizardBuilder) {
            builder.apply {
                setTitleRes(R.string.wizardFailedTitle)
                setTextRes(R.string.wizardRootFailedNoRootAllowedText)
            }
        }
    }

    object NoRootRetryBuilder {
        fun configure(builder: WizardBuilder) {
            builder.setNextText(R.string.tryAgain)
        }
    }

    object NoRootExistsStepBuilder {
        fun configure(builder: WizardBuilder) {
            builder.apply {
                setProgressVisible()
                setText(noRootText())
                addStep(NoRootExistsPageBuilder::configure)
                setOnRetry(NoRootExistsRetryBuilder::configure)
            }
        }
    }

    object NoRootExistsPageBuilder {
        fun configure(builder: WizardBuilder) {
            builder.apply {
                setTitleRes(R.string.wizardFailedTitle)
                setTextRes(R.string.wizardRootFailedNoRootExistsText)
            }
        }
    }

    object NoRootExistsRetryBuilder {
        fun configure(builder: WizardBuilder) {
            builder.setNextText(R.string.tryAgain)
        }
    }

    object RestoreTypePageBuilder {
        fun configure(builder: WizardBuilder) {
            builder.setTitleRes(R.string.wizardTitleRestoreType)
            builder.setTextRes(R.string.wizardRestoreType)
        }
    }

    internal class RestoreOptionClickListener(val builder: WizardBuilder) : View.OnClickListener {
        override fun onClick(v: View) {
            // Goes to the device list page, where volumes are listed.
            builder.goToPage(restoreOptionPage())
        }
    }

    /**
     * Each view is looked up on first access and then kept. The unsynchronised lazy is enough
     * because adapters use it only on the main thread. A row layout needs only the ids that its
     * adapter reads: volume rows never touch iconView, so they need no icon view.
     */
    class ViewHolder(root: View) : ExViewHolder(root) {
        val iconView: ImageView by lazy(LazyThreadSafetyMode.NONE, IconViewFinder(root))
        val titleView: TextView by lazy(LazyThreadSafetyMode.NONE, TitleViewFinder(root))
        val subtitleView: TextView by lazy(LazyThreadSafetyMode.NONE, SubTitleViewFinder(root))

        class TitleViewFinder(private val view: View) : () -> TextView {
            override fun invoke(): TextView = getTitle()
            // The !! throws if the inflated row has no view with this id.
            fun getTitle() = view.findViewById<View>(R.id.title)!! as TextView
        }

        class SubTitleViewFinder(private val view: View) : () -> TextView {
            override fun invoke(): TextView = getSubTitle()
            fun getSubTitle() = view.findViewById<View>(R.id.subTitle)!! as TextView
        }

        class IconViewFinder(private val view: View) : () -> ImageView {
            override fun invoke(): ImageView = getIcon()
            fun getIcon() = view.findViewById<View>(R.id.icon)!! as ImageView
        }
    }

    /**
     * Shows storage volumes, plus one "more" row that expands the list. That row is the
     * morePlaceholder sentinel, and every comparison against it uses equality.
     */
    private class VolumeAdapter(ctx: Context) : ArrayAdapter<StorageVolume>(ctx, R.layout.wizard_device_list_item) {

        /**
         * A volume with every field null, added only as the last row of the shortened list.
         */
        val morePlaceholder = StorageVolume(null, null, null)

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val d = getItem(position)!!
            val v: View = convertView ?: ViewHolder(LayoutInflater.from(context!!).inflate(
                R.layout.wizard_device_list_item, parent, false)!!).root

            // The cast assumes that any recycled row was inflated through ViewHolder by this
            // adapter.
            val h = ExViewHolder.obtain(v) as ViewHolder
            if (d != morePlaceholder) {
                // Gravity and subtitle visibility are set on every call because rows are recycled.
                // A row that last showed "more" would otherwise stay centred with no subtitle.
                h.titleView.gravity = Gravity.LEFT
                when (d.type) {
                    // Type 1 is titled with the internalStorage string and type 2 with the
                    // externalStorage string. Any other type shows its description as the title
                    // and its path as the subtitle.
                    1 -> {
                        h.titleView.text = context!!.getString(R.string.internalStorage)
                        h.subtitleView.text = d.description
                    }
                    2 -> {
                        h.titleView.text = context!!.getString(R.string.externalStorage)
                        h.subtitleView.text = d.description
                    }
                    else -> {
                        h.titleView.text = d.description
                        h.subtitleView.text = d.path
                    }
                }
                h.subtitleView.visibility = View.VISIBLE
            } else {
                h.titleView.setText(R.string.list_more)
                h.subtitleView.visibility = View.GONE
                h.titleView.gravity = Gravity.CENTER
            }

            return v
        }
    }

    /**
     * One row per app data entry, showing its icon, label and description.
     */
    private class AppDataAdapter(ctx: Context) : ArrayAdapter<AppDataApplication>(ctx, R.layout.wizard_app_data_list_item) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val d = getItem(position)!!
            val v: View = convertView ?: ViewHolder(LayoutInflater.from(context!!).inflate(
                R.layout.wizard_app_data_list_item, parent, false)!!).root

            val h = ExViewHolder.obtain(v) as ViewHolder
            h.iconView.setImageDrawable(d.icon)
            h.titleView.setText(d.label)
            h.subtitleView.setText(d.description)
            return v
        }
    }

    /**
     * A list row for the file types page. Header rows carry their category and FileType.RAW as a
     * filler type. The adapter holds the same objects as fileTypeItems, so changing checked is
     * seen by both and lasts across visits to the page.
     */
    class FileTypeItem(
            val header: Boolean,
            val category: Int,
            val type: FileType,
            var checked: Boolean = false
    )

    /**
     * Builds each row itself, so the layout id passed to the superclass is 0.
     */
    private class FileTypeAdapter(ctx: Context) : ArrayAdapter<FileTypeItem>(ctx, 0) {

        /**
         * Two view types keep a recycled header view from being reused for a checkbox row, and the
         * reverse.
         */
        override fun getViewTypeCount() = 2
        override fun getItemViewType(position: Int) = if (getItem(position)!!.header) 0 else 1

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val d = getItem(position)!!
            // A recycled view is always of the same kind as this row, thanks to getItemViewType.
            val v: View = convertView ?: LayoutInflater.from(context).inflate(
                if (d.header) R.layout.wizard_file_types_list_item_header else R.layout.wizard_file_types_list_item, parent, false)

            if (d.header) {
                (v.findViewById<View>(R.id.title) as TextView).text = FileType.getName(d.category)
            } else {
                (v.findViewById<View>(R.id.title) as CheckBox).apply {
                    text = " " + d.type.chooserName
                    // The box is set from the item on each bind; taps are handled by the list's
                    // item click listener on the file types page.
                    isChecked = d.checked
                }
            }

            return v
        }
    }

    /**
     * Throws IllegalStateException if read before the device list sets it, so the scan type and
     * file types pages must be reached by picking a volume.
     */
    private var selectedVolume: StorageVolume by Delegates.notNull()

    /**
     * The file types list, built once and reused by each file types page display.
     */
    private val fileTypeItems = ArrayList<FileTypeItem>()

    /**
     * Fills the list only while it is empty, so repeated device list visits do not duplicate rows.
     * It appends six groups in the fixed category order 1, 4, 2, 32, 8, 16. Each group is a header
     * followed by the chooser-visible types of that category.
     */
    private fun buildFileTypes() {
        if (fileTypeItems.isEmpty()) {
            fileTypeItems.add(FileTypeItem(true, 1, FileType.RAW))
            fileTypeItems.addAll(FileType.values().filter {
                it.category == 1 && it.visibleInChooser
            }.map { FileTypeItem(false, it.category, it) })

            fileTypeItems.add(FileTypeItem(true, 4, FileType.RAW))
            fileTypeItems.addAll(FileType.values().filter {
                it.category == 4 && it.visibleInChooser
            }.map { FileTypeItem(false, it.category, it) })

            fileTypeItems.add(FileTypeItem(true, 2, FileType.RAW))
            fileTypeItems.addAll(FileType.values().filter {
                it.category == 2 && it.visibleInChooser
            }.map { FileTypeItem(false, it.category, it) })

            fileTypeItems.add(FileTypeItem(true, 32, FileType.RAW))
            fileTypeItems.addAll(FileType.values().filter {
                it.category == 32 && it.visibleInChooser
            }.map { FileTypeItem(false, it.category, it) })

            fileTypeItems.add(FileTypeItem(true, 8, FileType.RAW))
            fileTypeItems.addAll(FileType.values().filter {
                it.category == 8 && it.visibleInChooser
            }.map { FileTypeItem(false, it.category, it) })

            fileTypeItems.add(FileTypeItem(true, 16, FileType.RAW))
            fileTypeItems.addAll(FileType.values().filter {
                it.category == 16 && it.visibleInChooser
            }.map { FileTypeItem(false, it.category, it) })
        }
    }

    override fun onDestroy() {
        // Terminating the root shell is queued on a background executor, so onDestroy does not
        // wait for it.
        Ex.background.execute {
            DeviceStorage.instance.rootShell.terminate()
        }

        super.onDestroy()
    }

    /**
     * Runs on the background executor. It writes "rooted" to the current Parse installation only
     * when the value differs both from the last call and from what the installation stores. For
     * example, a first checkRoot(true) changes rooted from null to true and saves if the key is
     * missing; a second checkRoot(true) stops at the first test.
     */
    fun checkRoot(value: Boolean) {
        Ex.background.executor.submit(Runnable {
            if (rooted != value) {
                rooted = value
                (ParseInstallation.getCurrentInstallation() as ParseInstallation).let {
                    if (!it.containsKey("rooted") || it.getBoolean("rooted") != value) {
                        it.put("rooted", value)
                        it.saveInBackground()
                    }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records the app open with Parse analytics for the launching intent.
        ParseAnalytics.trackAppOpenedInBackground(intent)

        // Must run before loadAd at the end of onCreate.
        ads.init(this, null)

        wizard.addPage {
            setLayout(R.layout.wizard_welcome)
            setInitializeAction(WelcomeStepBuilder::configure)
        }
        wizard.addPage {
            setLayout(R.layout.wizard_root_test)
            // Set in the before-display action, so it is cleared whenever this page is about to
            // show.
            setBeforeDisplayAction { initial = false }
            // The root test runs each time the page is shown, so Try again repeats it.
            setInitializeAction(RootTestStepBuilder(this@WizardActivity)::configure)
        }
        wizard.addPage {
            setLayout(R.layout.wizard_root_success)
            // Next on the success page goes on to the restore type, past the two failure pages.
            setInitializeAction { SuccessStepBuilder.configure(this); linkPages(PAGE_ROOT_SUCCESS, PAGE_ROOT_RESTORE_TYPE) }
        }
        wizard.addPage {
            setLayout(R.layout.wizard_root_not_allowed)
            // Hides the progress indicator that NoRootAllowedStepBuilder switched on.
            setInitializeAction { NoRootAllowedStepBuilder.configure(this); setProgressVisible(false) }
        }
        wizard.addPage {
            setLayout(R.layout.wizard_root_not_exists)
            setInitializeAction { NoRootExistsStepBuilder.configure(this); setProgressVisible(false) }
        }

        wizard.addPage {
            setLayout(R.layout.wizard_select_restore_type)
            // The restore type page is left only through its two buttons, never through Next.
            setInitializeAction { setNextVisible(false) }
            setBeforeDisplayAction {
                AlwaysEnterStep(this)
                RestoreTypePageBuilder.configure(this)
                // The root pages are left behind: Back from here leaves the wizard.
                resetHistory()
                // Back on this page now leaves the wizard, so it is labelled Exit.
                setBackText(R.string.wizardExit)
                invalidateButtons()

                // The click handlers are set again on every display, replacing the earlier ones.
                this@WizardActivity.findViewById<View>(R.id.restoreFiles)!!.setOnClickListener(RestoreOptionClickListener(this))
                this@WizardActivity.findViewById<View>(R.id.restoreAppData)!!.setOnClickListener {
                    goToPage(PAGE_ROOT_RESTORE_APP_LIST)
                }
                setNextEnabled(false)
                setBackEnabled(true)
            }
        }

        // Lists app data entries. The registry is loaded off the main thread after the root shell
        // is reset and DeviceStorage's cached mount points and volumes are cleared.
        wizard.addPage {
            setLayout(R.layout.wizard_app_data_list)
            setInitializeAction { setNextVisible(false) }
            setBeforeDisplayAction {
                NextHiddenStep(this)
                AppDataListStep(this)
                val list = contentView.findViewById<View>(R.id.appList)!! as ListView
                AppDataScanStep(list)(this)
                val presenter = contentView.findViewById<View>(R.id.volumesListPresenter)!! as SlidePresenter
                // All presenter children are hidden until slideToNext runs once the list is ready.
                presenter.childrenSequence().forEach { it?.visibility = View.GONE }
                // A new adapter on each display, so entries never pile up from an earlier visit.
                val adapter = AppDataAdapter(this@WizardActivity)
                this@WizardActivity.doAsync {
                    DeviceStorage.instance.rootShell.reset()
                    DeviceStorage.instance.mountPoints.clear()
                    DeviceStorage.instance.volumes.clear()
                    DeviceStorage.instance.extraVolumes.clear()
                    // Each registry entry loads its own data, which is what its row's icon, label
                    // and description show.
                    AppDataRegistry.applications.forEach { it.load(this@WizardActivity) }
                    val apps = AppDataRegistry.applications.toMutableList()
                    uiThread {
                        setTextRes(R.string.wizardAppDataListText)
                        adapter.addAll(apps)
                        list.adapter = adapter
                        presenter.slideToNext()
                        // Missing values are replaced before they go into the extras: an empty
                        // PackageInfo when there is none, and an empty name when the label is
                        // null.
                        list.setOnItemClickListener { _, _, position, _ ->
                            startActivity<AppDataRestoreActivity>(
                                AppExtras.EXTRA_TYPE to adapter.getItem(position)!!.type,
                                AppExtras.EXTRA_APP_RESOLVED to adapter.getItem(position)!!.hasPackageInfo(),
                                AppExtras.EXTRA_PACKAGE_INFO to (adapter.getItem(position)!!.packageInfo ?: PackageInfo()),
                                AppExtras.EXTRA_APP_NAME to (adapter.getItem(position)!!.label ?: "").toString())
                        }
                    }
                }
                // Clears the list's adapter when the page is left.
                setOnLeaveAction { list.adapter = null }
            }
        }

        // Checks root, lists the storage volumes and lets the user pick one. Back and Next stay
        // disabled while this runs. Only a granted root shell goes on to listing; a denied or
        // missing shell goes to its failure page instead.
        wizard.addPage {
            setLayout(R.layout.wizard_device_list)
            setInitializeAction { setNextVisible(false) }
            setBeforeDisplayAction {
                StorageStep(this)
                setNextEnabled(false)
                setBackEnabled(false)
                showProgress()
                // Set once listing ends in any way, so the 40 s limit below does nothing
                // afterwards.
                var finished = false
                var rootMissing = false
                Ex.background.execute {
                    var failed = true
                    // Waits one second before opening the root shell.
                    SystemClock.sleep(1000)
                    RootShell.open().let { shell ->
                        if (shell.isMissing) {
                            // The published root state means "a su exists", not "access was
                            // granted".
                            checkRoot(false)
                        } else {
                            checkRoot(true)
                        }
                        // A missing or denied shell, and any other state that is not granted,
                        // counts as no root here.
                        rootMissing = !shell.isGranted
                        UndeletePrefs.setRootAvailable(!rootMissing)
                        if (shell.isDenied) {
                            goToPage(PAGE_ROOT_NOT_ALLOWED)
                        } else if (shell.isMissing) {
                            goToPage(PAGE_ROOT_NOT_EXISTS)
                        }
                        shell.close()
                    }
                    // Skipped unless root is granted; in that case the page stays where the checks
                    // above left it.
                    if (!rootMissing) {
                        // Give up with the storage error page if the volumes are not listed in time
                        MainThread.postDelayed(Runnable {
                            if (!finished) {
                                try {
                                    DeviceStorage.instance.rootShell.terminate()
                                } catch (e: Throwable) {
                                }
                                // Reached only if listing has not finished 40 s after it started.
                                goToPage(PAGE_STORAGE_ERROR)
                            }
                        }, 40000L)
                        try {
                            buildFileTypes()
                            DeviceStorage.instance.rootShell.reset()
                            DeviceStorage.instance.mountPoints.clear()
                            DeviceStorage.instance.volumes.clear()
                            DeviceStorage.instance.extraVolumes.clear()
                            // A snapshot of every known volume. mainVolumes is built from the
                            // primary volume and extra volumes, and failed is cleared only when
                            // that succeeds.
                            val allVolumes: List<StorageVolume> = ArrayList(DeviceStorage.instance.volumes)
                            val mainVolumes = ArrayList<StorageVolume>()
                            try {
                                DeviceStorage.instance.primaryVolume?.let { mainVolumes.add(it) }
                                mainVolumes.addAll(DeviceStorage.instance.extraVolumes)
                                failed = false
                            } catch (e: Throwable) {
                                logError("Error", e)
                            }
                            // If there are volumes, they are listed. If there are none and nothing
                            // failed, the storage error page is shown at once. If there are none
                            // and mainVolumes failed, nothing happens here, and the 40 s limit
                            // shows the error page later.
                            if (allVolumes.isNotEmpty()) {
                                val context = wizard.context!!
                                val adapter = VolumeAdapter(context)
                                // With main volumes, the list shows them plus a closing "more"
                                // row; without them, every volume is listed with no "more" row.
                                // For example, with a primary, one extra volume and five in all,
                                // the list shows three rows.
                                if (mainVolumes.isNotEmpty()) {
                                    // The placeholder goes into mainVolumes too. That keeps it out
                                    // of the expanded volumes and brings the "more" row back when
                                    // the list is collapsed.
                                    mainVolumes.add(adapter.morePlaceholder)
                                    mainVolumes.forEach { adapter.add(it) }
                                } else {
                                    allVolumes.forEach { adapter.add(it) }
                                }
                                val presenter = contentView.findViewById<View>(R.id.volumesListPresenter)!! as SlidePresenter
                                val list = contentView.findViewById<View>(R.id.volumeList)!! as ListView
                                // The adapter and presenter are changed on the main thread, and
                                // Back is enabled only once the list is visible.
                                MainThread.post(Runnable {
                                    list.adapter = adapter
                                    presenter.slideToFirst()
                                    setBackEnabled(true)
                                })
                                list.setOnItemClickListener { _, _, position, _ ->
                                    if (adapter.getItem(position) == adapter.morePlaceholder) {
                                        adapter.remove(adapter.morePlaceholder)
                                        allVolumes.filter { !mainVolumes.contains(it) }
                                            .sortedWith(Comparator<StorageVolume> { first, second ->
                                                compareValues(first.description, second.description)
                                            })
                                            .forEach { adapter.add(it) }
                                        setBeforeDisplayAction {
                                            setNextVisible(false)
                                            setBackText(R.string.wizardBack)
                                            // Back first collapses the expanded list to the main
                                            // volumes instead of leaving the page; the next Back leaves it.
                                            setOnBackAction {
                                                // Restores mainVolumes, which still holds the
                                                // placeholder, so the "more" row returns. Back
                                                // handling is then reset to a plain handler
                                                // returning true.
                                                adapter.clear()
                                                mainVolumes.forEach { adapter.add(it) }
                                                setBeforeDisplayAction { setNextVisible(false) }
                                                setOnBackAction { true }
                                                refresh()
                                                false
                                            }
                                        }
                                        refresh()
                                    } else {
                                        // Set before moving on, because both following pages read
                                        // it. A volume that supports journal scanning offers the
                                        // choice of scan type; any other volume goes straight to
                                        // file types.
                                        selectedVolume = adapter.getItem(position)!!
                                        if (selectedVolume.supportsJournalScan) {
                                            goToPage(PAGE_SCAN_TYPE)
                                        } else {
                                            goToPage(PAGE_FILE_TYPES)
                                        }
                                    }
                                }
                                setAnimations(R.anim.slide_from_right, R.anim.slide_to_left)
                                setTextRes(R.string.wizardStorageSelectText)
                                setProgressVisible(false)
                                // Later displays only disable Next; the list and its handlers stay
                                // as they are.
                                setBeforeDisplayAction { setNextEnabled(false) }
                                refresh()
                                // Stops the 40 s limit from replacing the list with the error
                                // page.
                                finished = true
                            } else if (!failed) {
                                goToPage(PAGE_STORAGE_ERROR)
                                finished = true
                            }
                        } catch (e: Exception) {
                            // Any exception while listing ends on the storage error page.
                            logError("enumerateVolumes()", e)
                            goToPage(PAGE_STORAGE_ERROR)
                            finished = true
                        }
                    }
                }
            }
        }

        wizard.addPage {
            setLayout(R.layout.wizard_select_scan_type)
            setInitializeAction { setNextVisible(false) }
            setBeforeDisplayAction {
                AlwaysEnterStep(this)
                ScanTypeStep(this)
                this@WizardActivity.findViewById<View>(R.id.journalScan)!!.setOnClickListener {
                    // A journal scan of the selected volume, passing false and no file types.
                    startActivity(ScanActivity.newIntent(selectedVolume, false, null))
                }

                this@WizardActivity.findViewById<View>(R.id.deepScan)!!.setOnClickListener {
                    goToPage(PAGE_FILE_TYPES)
                }
                setNextEnabled(false)
                setBackEnabled(true)
            }
        }

        // Lets the user check file types and starts a deep scan of selectedVolume with the checked
        // types. Next is enabled only while at least one type is checked.
        wizard.addPage {
            setLayout(R.layout.wizard_file_types_list)
            setInitializeAction { setNextVisible(true) }
            setBeforeDisplayAction {
                FileTypesStepBuilder(this, this@WizardActivity).configure(this)
                setNextText(R.string.wizardButtonScan)
                setOnNextAction {
                    startActivity(ScanActivity.newIntent(selectedVolume, true,
                        fileTypeItems.filter { it.checked }.map { it.type }))
                    false
                }

                val list = contentView.findViewById<View>(R.id.typesList)!! as ListView
                // A new adapter over the shared items, so checks made on an earlier visit show
                // again.
                val adapter = FileTypeAdapter(wizard.context)
                setNextEnabled(fileTypeItems.firstOrNull { it.checked } != null)
                fileTypeItems.forEach { adapter.add(it) }
                list.adapter = adapter
                list.setOnItemClickListener { _, _, position, _ ->
                    val item = adapter.getItem(position)!!
                    if (!item.header) {
                        // Ask before allowing more than five file types at once
                        if (!manyTypesConfirmed && !item.checked) {
                            if (fileTypeItems.count { it.checked } > 5) {
                                // The toggle runs only if the user confirms; cancelling leaves the
                                // item unchecked.
                                confirmScanTypes {
                                    item.let {
                                        if (!it.header) {
                                            it.checked = !it.checked
                                            list.invalidateViews()
                                        }
                                    }
                                    setNextEnabled(fileTypeItems.firstOrNull { it.checked } != null)
                                }
                                return@setOnItemClickListener
                            }
                        }
                        item.let {
                            if (!it.header) {
                                it.checked = !it.checked
                                list.invalidateViews()
                            }
                        }
                        setNextEnabled(fileTypeItems.firstOrNull { it.checked } != null)
                        return@setOnItemClickListener
                    }
                    // A header row toggles its whole group. group is a lazy sequence, so it is
                    // evaluated from fileTypeItems each time it is used.
                    val group = fileTypeItems.asSequence().filter(FileTypeFilter(item)::matches)
                    val unchecked = group.count { !it.checked }
                    // If every item in the group is already checked, the tap unchecks the whole
                    // group. An empty group also lands here and changes nothing.
                    if (unchecked <= 0) {
                        group.forEach { it.checked = false }
                        list.invalidateViews()
                        setNextEnabled(fileTypeItems.firstOrNull { it.checked } != null)
                        return@setOnItemClickListener
                    }
                    // For example, with three types checked and three of a group's items
                    // unchecked, 3 + 3 = 6 is over five, so the dialog is shown unless the warning
                    // was confirmed before.
                    if (fileTypeItems.count { it.checked } + unchecked <= 5 || manyTypesConfirmed) {
                        group.forEach { it.checked = true }
                        list.invalidateViews()
                        setNextEnabled(fileTypeItems.firstOrNull { it.checked } != null)
                        return@setOnItemClickListener
                    }
                    confirmScanTypes {
                        group.forEach { it.checked = true }
                        list.invalidateViews()
                        setNextEnabled(fileTypeItems.firstOrNull { it.checked } != null)
                    }
                }

                // Later displays only restore the Scan label and the Next state; the adapter and
                // click handler from the first display stay in place.
                setBeforeDisplayAction {
                    setNextText(R.string.wizardButtonScan)
                    setNextEnabled(fileTypeItems.firstOrNull { it.checked } != null)
                }
            }
        }

        wizard.addPage {
            useDefaultLayout()
            // Back from the error page goes to the restore type page.
            setBackPage(PAGE_ROOT_RESTORE_TYPE)
            setInitializeAction {
                setTitle(R.string.wizardFailedTitle)
                val builder = SpannableStringBuilder(Ex.getString(R.string.wizardStorageErrorText))
                builder.append("\n")
                // The report text is covered by ErrorLinkSpan, so tapping it sends the logs.
                builder.appendSpan(Ex.getString(R.string.wizardEnumerateErrorReport), ErrorLinkSpan(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                setText(builder)
                // The report link is a span, so the text views pass taps on to it.
                textSwitcher.childrenSequence().forEach { (it as? TextView)?.movementMethod = LinkMovementMethod.getInstance() }
            }
            setBeforeDisplayAction { setNextVisible(false) }
        }

        // The wizard's exit goes through goBackFromActivity, which removes the ad before leaving.
        wizard.setOnExit { goBackFromActivity() }

        ads.loadAd(this, AdsController.AdPosition.Bottom, null, null, AdsController.AdType.Banner)
        // Users for whom isPurchased is true start at the restore type page, skipping the welcome
        // and root test pages.
        wizard.goToPage(if (UndeletePrefs.instance.isPurchased()) PAGE_ROOT_RESTORE_TYPE else PAGE_WELCOME)
    }

    /**
     * Back within the wizard: the previous page, or out through the wizard's exit where there is
     * none.
     */
    fun backPressed() = wizard.back()

    fun goBackFromActivity() {
        ads.destroyAd(this)
        // Calls the superclass, so this override's exit confirmation is not shown again.
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Each lifecycle call reaches the ads controller after the activity's own handling.
        ads.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        ads.onResume(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        ads.onSaveInstanceState(this, outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        ads.onRestoreInstanceState(this, savedInstanceState)
    }

    /**
     * Must be called on the main thread. block runs only from the positive button, through
     * ManyTypesConfirmListener, and cancelling changes nothing.
     */
    fun confirmScanTypes(block: () -> Unit) {
        Ex.checkMainThread()
        Dialogs.Builder().apply {
            setTitle(R.string.warning)
            setMessage(R.string.dialog_multiple_scan_file_types)
            // Confirming once sets manyTypesConfirmed for the life of the activity, so later
            // selections skip the warning.
            setPositiveButton(R.string.select_anyway, ManyTypesConfirmListener(this@WizardActivity, block))
            setNegativeButton(android.R.string.cancel)
        }.create().show()
    }

    /**
     * Only the very first screen asks before exiting. Everywhere else Back goes to the previous
     * page.
     * Back navigates within the wizard; leaving the activity happens only through the wizard's
     * exit callback.
     */
    override fun onBackPressed() = if (isInitial()) {
        // confirmExit checks the empty page stack again, finds it true and shows the exit dialog.
        ExitConfirmAction(this).confirmExit()
    } else {
        wizard.back()
    }

    // Appends text and covers it with the given span
    protected fun SpannableStringBuilder.appendSpan(text: CharSequence, what: Any, flags: Int): SpannableStringBuilder {
        // The start is taken before appending, so the span covers exactly the new text. For
        // example, with a length of 20 and 10 characters appended, the span covers 20 to 30.
        val start = length
        append(text)
        setSpan(what, start, length, flags)
        return this
    }
}

/**
 * The page initialisers above configure one [Wizard.Page] each.
 */
typealias WizardBuilder = Wizard.Page

/**
 * Applies a page initialiser to this page, as its part of the page's set-up.
 */
private fun Wizard.Page.addStep(init: (Wizard.Page) -> Unit) = init(this)

/**
 * Adds an action that runs each time the page is shown, after the ones already set.
 */
private fun Wizard.Page.setOnEnter(closure: Wizard.Page.() -> Unit) {
    // The current show action is captured first and called before the new one, so repeated calls
    // chain in the order they were made and none replaces another.
    val shown = onShow
    doOnShow { shown(this); closure(this) }
}

/**
 * Reads the wizard's Next button state; writes go through setNextEnabled.
 */
private var Wizard.Page.nextEnabled: Boolean
    get() = wizard.nextButton.isEnabled
    set(value) = setNextEnabled(value)

private var Wizard.Page.backEnabled: Boolean
    get() = wizard.backButton.isEnabled
    set(value) = setBackEnabled(value)

/**
 * A failed root test offers Try again as Next, which runs the test once more.
 */
private fun Wizard.Page.setOnRetry(init: (Wizard.Page) -> Unit) {
    // Sends Next to the root test page and runs init on each display of this page.
    targetPage = WizardActivity.PAGE_ROOT_TEST
    setOnEnter(init)
}

private fun rootTestPage() = WizardActivity.PAGE_ROOT_TEST

private fun successPage() = WizardActivity.PAGE_ROOT_SUCCESS

private fun noRootAllowedPage() = WizardActivity.PAGE_ROOT_NOT_ALLOWED

private fun noRootExistsPage() = WizardActivity.PAGE_ROOT_NOT_EXISTS

/**
 * The "restore files" option leads to the device list page.
 */
private fun restoreOptionPage() = WizardActivity.PAGE_DEVICE_LIST

private fun successText(): CharSequence = HandlerContext.instance.getString(R.string.wizardRootSuccessText)

/**
 * Both failure pages use this same no-root-exists string.
 */
private fun noRootText(): CharSequence = HandlerContext.instance.getString(R.string.wizardRootFailedNoRootExistsText)
