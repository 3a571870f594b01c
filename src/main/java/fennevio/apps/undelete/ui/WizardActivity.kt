package fennevio.apps.undelete.ui

import android.content.DialogInterface
import android.os.SystemClock
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import fennevio.apps.undelete.R
import fennevio.apps.undelete.ui.base.wizard.Wizard
import fennevio.apps.undelete.util.UndeletePrefs
import tiny.lib.ads.AdType
import tiny.lib.kt.android.asyncBlock
import tiny.lib.kt.android.net.Dialogs
import tiny.lib.kt.android.net.HandlerContext
import tiny.lib.log.AppLog
import tiny.lib.misc.root.RootChecker
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.fullType
import java.util.concurrent.TimeUnit

/**
 * The 'first run' or Setup Wizard.
 */

open internal class WizardActivity : Wizard(R.layout.fullscreen_wizard, R.id.wizard_layout) {

    /**
     * This is true only after the check reports isRooted. Every other outcome, including errors,
     * sets it to false.
     */
    private var rooted = false

    /**
     * The ad is looked up lazily by the "wizard" key, on first use rather than when the activity
     * is created.
     */
    private val ads: AdType by lazy { Injekt.getKeyedInstance<AdType>(fullType<AdType>().type, "wizard") }

    fun setRooted(enabled: Boolean) {
        rooted = enabled
    }

    /**
     * This is true only on the first page of the first step.
     */
    private fun isInitial() =
        getCurrentPage().isFirstPage && getCurrentStep().isFirstStep


    /**
     * Only the very first screen asks before exiting. Everywhere else Back goes to the previous
     * page.
     */
    override fun onBackPressed() = if (isInitial()) {
        ExitConfirmAction(this).confirmExit()
    } else {
        super.backPressed()
    }

    fun onCreateRootWizardBuilder(builder: WizardBuilder) {
        builder.apply {
            addStep(WelcomeStepBuilder::configure)
            addStep(FileTypesStepBuilder(this, this@WizardActivity)::configure)
        }
    }

    object WelcomeStepBuilder {
        fun configure(builder: WizardBuilder) {
            builder.addStep(WelcomePageBuilder::configure)
        }
    }

    object WelcomePageBuilder {
        fun configure(builder: WizardBuilder) {
            builder.setTitleRes(R.string.wizardWelcomeTitle)
            builder.setTextRes(R.string.wizardWelcomeText)
        }
    }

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

    class FileTypeFilter(private val item: FileTypeItem) {
        fun matches(fileType: FileTypeItem): Boolean {
            // Header rows never match. Other items match when their type's category equals the
            // filter item's category.
            return !fileType.isHeader() && fileType.getType().category == item.getCategory()
        }
    }

    internal class ErrorLinkSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            // Tapping the error link sends the app logs tagged ERROR_ON_ENUMERATE.
            AppLog.sendLogs(HandlerContext.instance, "ERROR_ON_ENUMERATE")
        }
    }

    object ErrorRetryBuilder {
        fun configure(builder: WizardBuilder) {
            builder.setNextText(R.string.tryAgain)
        }
    }

    class ExitConfirmAction(private val activity: WizardActivity) {
        fun confirmExit() {
            // The initial-screen check is repeated here, so callers on later screens just step
            // back without a dialog.
            if (activity.isInitial()) {
                // The dialog is built and shown only after confirming this is the main thread.
                HandlerContext.instance.checkMainThread()

                val builder = Dialogs.AlertBuilder().apply {
                    setTitle(R.string.exit)
                    setMessage(R.string.wizardConfirmExit)

                    // This calls backPressed rather than onBackPressed. Calling onBackPressed from
                    // the first screen would open this same dialog again.
                    setPositiveButton(R.string.exit) { dialog: DialogInterface ->
                        activity.backPressed()
                    }

                    // The negative button has no handler; it only dismisses the dialog and leaves
                    // the wizard where it is.
                    setNegativeButton(R.string.no)
                }

                builder.dialog.show()

            } else {
                activity.backPressed()
            }
        }
    }

    class RootTestStepBuilder(private val activity: WizardActivity) {
        fun configure(builder: WizardBuilder) {
            builder.apply {
                setProgressVisible()
                addStep(RootTestPageBuilder::configure)

                // Next and Back stay disabled while the check runs, so the user cannot leave the
                // test page halfway through.
                setOnEnter {
                    nextEnabled = false
                    backEnabled = false
                    setCanEnter()

                    // The outer task blocks on the inner future, so the bg pool needs a second
                    // free thread for the check to run before the 80-second wait ends.
                    HandlerContext.instance.handlerHolder.bg.submit(Runnable {
                        try {
                            // Run the root test on the pool and give up after 80 seconds
                            val submit = HandlerContext.instance.handlerHolder.bg.submit(Runnable {
                                try {
                                    SystemClock.sleep(3000L)
                                    val checker = RootChecker.getInstance()

                                    // The requested flag is stored from isRooted before branching,
                                    // so it is written on every path that reaches this line.
                                    UndeletePrefs.instance.setRootRequested(checker.isRooted)

                                    // There is no else branch. If none of the three flags is set,
                                    // no page change happens and navigation stays disabled.
                                    when {
                                        checker.isNoRootExists ->  {
                                            activity.setRooted(false)

                                            // Wait before showing the ad
                                            SystemClock.sleep(1000L * 40)
                                            // The ad is shown through asyncBlock with the activity
                                            // instead of directly from this background thread.
                                            asyncBlock(activity) {
                                                activity.ads.show(activity, null)
                                            }
                                            SystemClock.sleep(5000L)

                                            goToPage(noRootExistsPage())
                                        }
                                        checker.isNoRootAllowed -> {
                                            goToPage(noRootAllowedPage())
                                        }
                                        checker.isRooted -> {
                                            activity.setRooted(true)
                                            goToPage(successPage())
                                            linkPages(rootTestPage(), successPage())
                                        }
                                    }

                                    checker.close()
                                } catch (ex: Exception) {
                                    activity.setRooted(false)
                                    goToPage(noRootExistsPage())
                                }
                            })

                            // A timeout or interruption here is caught below and treated like "no
                            // root exists". The inner task already catches its own exceptions.
                            submit.get(80L, TimeUnit.SECONDS)
                        } catch (ex: Exception) {
                            activity.setRooted(false)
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
                setText2(successText())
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
                setProgressVisible()
                setText2(noRootText())
                addStep(NoRootAllowedPageBuilder::configure)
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
                setText2(noRootText())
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

    internal class HelpClickListener(val builder: WizardBuilder) : View.OnClickListener {
        override fun onClick(v: View) {
            builder.goToPage(restoreTypeHelpPage())
        }
    }

    internal class RestoreOptionClickListener(val builder: WizardBuilder) : View.OnClickListener {
        override fun onClick(v: View) {
            builder.goToPage(restoreOptionPage())
        }
    }

    class ViewHolder {
        /**
         * Each finder can be passed wherever a () -> TextView or () -> ImageView is expected. It
         * looks the view up again on every call.
         */
        class TitleViewFinder(private val view: View) : () -> TextView {
            override fun invoke(): TextView = getTitle()
            /**
             * This throws if the layout has no R.id.title, or if that view is not a TextView.
             */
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
}
