/*
 * Runs a step-by-step wizard inside a RelativeLayout. Pages are Page objects set up through
 * closures, and their title and content views slide in through two SlidePresenters, while pos
 * tracks the current index and pageStack records the way back. The Next and Back buttons call
 * goNext and goBack, which ask the current page's canGoNext or canGoBack and then call goToPage.
 * goToPage picks the button labels, skips pages whose canEnter refuses, inflates a page and runs
 * its onCreate on the first visit, then runs onShow, and runs the previous page's onLeave and
 * onHide when the content slide ends. A request made during a slide is kept as one pending change
 * and replayed after both slides end. Most Page setters apply their change on the main thread,
 * posting to it when called from another thread.
 */
package fennevio.apps.undelete.ui.base.wizard

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextSwitcher
import android.widget.TextView
import fennevio.apps.undelete.R
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import tiny.lib.kt.android.ActivityLog
import tiny.lib.kt.android.net.Dialogs
import tiny.lib.kt.android.net.HandlerContext
import tiny.lib.log.AppLog
import tiny.lib.misc.MainThread
import tiny.lib.misc.layout.AdLayoutParams
import java.util.Stack
import kotlin.properties.Delegates

/**
 * Root of the wizard. Its layout must contain children with the ids wizardBackButton,
 * wizardNextButton, titlePresenter, contentPresenter and wizardProgress, which are looked up once
 * inflation has finished.
 */
class Wizard(context:Context, attrs: AttributeSet): RelativeLayout(context, attrs)
{
    /**
     * One step of the wizard. Its containers are set only when goToPage first shows the page, so
     * the view lookups below, and every setter that reaches them, work from onCreate onward and
     * not before.
     */
    class Page()
    {
        /**
         * Set by goToPage each time the page is shown, before inflation. Until then, reading it
         * throws IllegalStateException.
         */
        var wizard:Wizard by Delegates.notNull()

        var titleContainer:ViewGroup by Delegates.notNull()
        var contentContainer:ViewGroup by Delegates.notNull()

        /**
         * Found once in the content container and then cached. The !! throws if the content layout
         * lacks the id.
         */
        val textSwitcher by lazy(LazyThreadSafetyMode.NONE) { contentContainer.findViewById<View>(R.id.wizardPageText)!! as TextSwitcher }
        val customView by lazy(LazyThreadSafetyMode.NONE) { contentContainer.findViewById<View>(R.id.wizardPageCustomView)!! as ViewGroup }

        val titleSwitcher by lazy(LazyThreadSafetyMode.NONE) { titleContainer.findViewById<View>(R.id.wizardPageTitle) as TextSwitcher }
        val helpButton by lazy(LazyThreadSafetyMode.NONE) { titleContainer.findViewById<View>(R.id.wizardHelpButton) as TextView }

        /**
         * Set after onCreate has run, so a revisited page keeps its views and does not run
         * onCreate a second time.
         */
        var inflated = false

        /**
         * Used by goNext when leaving this page, and as the default for goToPage here. When true,
         * the move pushes nothing onto the history, so Back from the next page passes over this
         * one.
         */
        var noHistory = false
            private set

        /**
         * When 0 or more, Next goes to this index instead of the following one. linkPages sets it.
         */
        var targetPage = -1

        /**
         * Index that Back goes to from this page instead of the history; -1 uses the history.
         */
        var backPage = -1
            @JvmName("assignBackPage") set

        /**
         * Asked by goToPage before entering. Returning false makes the wizard skip this page in
         * the direction of travel.
         */
        var canEnter:Page.()->Boolean = {true}
        var onCreate:Page.()->Unit = {}
            private set
        var onLeave:Page.()->Unit = {}
            private set
        var onShow:Page.()->Unit = {}
            private set
        var onHide:Page.()->Unit = {}
            private set

        /**
         * Gate for goBack. Returning false stops the history pop, which lets a page do its own
         * navigation, as setBackPage does.
         */
        var canGoBack:Page.()->Boolean = {true}
            private set
        var canGoNext:Page.()->Boolean = {true}
            private set

        /**
         * Runs once, at first inflation. A non-null result is added to customView, and null leaves
         * customView empty.
         */
        var customViewInit: Page.() -> View? = { null }
            private set

        fun doOnCreate(closure: Page.() -> Unit)
        {
            onCreate = closure
        }

        /**
         * Returns the closure, so the caller can keep it and run it again.
         */
        fun doOnLeave(closure: Page.() -> Unit): Page.() -> Unit
        {
            onLeave = closure
            return closure
        }

        fun doOnShow(closure: Page.() -> Unit)
        {
            onShow = closure
        }

        fun doOnHide(closure: Page.() -> Unit)
        {
            onHide = closure
        }

        fun allowBack(closure: Page.() -> Boolean)
        {
            canGoBack = closure
        }

        fun allowNext(closure: Page.() -> Boolean)
        {
            canGoNext = closure
        }

        fun noHistory(noHistory: Boolean = true)
        {
            this.noHistory = noHistory
        }

        /**
         * Can be called from any thread. Off the main thread the text changes only after this
         * returns, in posting order with the other setters.
         */
        fun setTitle(text:CharSequence)
        {
            HandlerContext.prepare()
            // Run directly on the main thread, otherwise post to it
            if (Thread.currentThread() == MainThread.getThread()) titleSwitcher.setText(text)
            else MainThread.post(Runnable { titleSwitcher.setText(text) })
        }

        fun setTitleRes(id:Int)
        {
            HandlerContext.prepare()
            if (Thread.currentThread() == MainThread.getThread()) titleSwitcher.setText(wizard.context!!.getString(id))
            else MainThread.post(Runnable { titleSwitcher.setText(wizard.context!!.getString(id)) })
        }

        /**
         * Shows the help button. Each click builds a cancelable dialog from the title and text
         * string resources, with a Close button. The view is touched directly, so call this on the
         * main thread once the page is inflated.
         */
        fun setHelpButton(title:Int, text:Int)
        {
            helpButton.setVisibility(View.VISIBLE)
            helpButton.setOnClickListener {
                HandlerContext.prepare()
                val builder = Dialogs.Builder()
                builder.setCancelable(true)
                builder.setTitle(title)
                builder.setMessage(text)
                builder.setPositiveText(R.string.close)
                val dialog = builder.create() as AlertDialog
                dialog.setCanceledOnTouchOutside(true)
                dialog.show()
            }
        }

        /**
         * Inflation is deferred until the first visit. attachToRoot is false because goToPage adds
         * the result to customView itself, and passing customView as the parent gives the root its
         * layout params.
         */
        fun setCustomViewLayout(layoutRes: Int)
        {
            customViewInit = {
                LayoutInflater.from(customView.getContext()!!).inflate(layoutRes, customView, false)
            }
        }

        /**
         * Touches textSwitcher directly, with no thread switch, so the page must already be
         * inflated and this must run on the main thread.
         */
        fun setTextAnimations(inId:Int, outId:Int)
        {
            textSwitcher.setInAnimation(wizard.context!!, inId)
            textSwitcher.setOutAnimation(wizard.context!!, outId)
        }

        fun setTextRes(id:Int)
        {
            HandlerContext.prepare()
            if (Thread.currentThread() == MainThread.getThread()) textSwitcher.setText(wizard.context!!.getString(id))
            else MainThread.post(Runnable { textSwitcher.setText(wizard.context!!.getString(id)) })
        }

        fun setText(text:CharSequence)
        {
            HandlerContext.prepare()
            if (Thread.currentThread() == MainThread.getThread()) textSwitcher.setText(text)
            else MainThread.post(Runnable { textSwitcher.setText(text) })
        }

        /**
         * goToPage makes the text visible again each time the page is shown, so this lasts only
         * until the next showing unless onShow calls it.
         */
        fun hideText()
        {
            textSwitcher.setVisibility(View.GONE)
        }

        fun setNextEnabled(enabled: Boolean)
        {
            HandlerContext.prepare()
            if (Thread.currentThread() == MainThread.getThread()) wizard.nextButton.setEnabled(enabled)
            else MainThread.post(Runnable { wizard.nextButton.setEnabled(enabled) })
        }

        fun setBackEnabled(enabled: Boolean)
        {
            HandlerContext.prepare()
            if (Thread.currentThread() == MainThread.getThread()) wizard.backButton.setEnabled(enabled)
            else MainThread.post(Runnable { wizard.backButton.setEnabled(enabled) })
        }

        fun setNextText(text: Int)
        {
            HandlerContext.prepare()
            if (Thread.currentThread() == MainThread.getThread()) wizard.nextButton.setText(wizard.context!!.getString(text))
            else MainThread.post(Runnable { wizard.nextButton.setText(wizard.context!!.getString(text)) })
        }

        fun setBackText(text: Int)
        {
            HandlerContext.prepare()
            if (Thread.currentThread() == MainThread.getThread()) wizard.backButton.setText(wizard.context!!.getString(text))
            else MainThread.post(Runnable { wizard.backButton.setText(wizard.context!!.getString(text)) })
        }

        /**
         * INVISIBLE rather than GONE keeps the button's space in the layout, so the Back button
         * does not move.
         */
        fun setNextVisible(isVisible: Boolean)
        {
            HandlerContext.prepare()
            if (Thread.currentThread() == MainThread.getThread()) wizard.nextButton.setVisibility(if (isVisible) View.VISIBLE else View.INVISIBLE)
            else MainThread.post(Runnable { wizard.nextButton.setVisibility(if (isVisible) View.VISIBLE else View.INVISIBLE) })
        }

        fun setProgressIndeterminate(isIndeterminate: Boolean = true)
        {
            HandlerContext.prepare()
            if (Thread.currentThread() == MainThread.getThread()) wizard.progressBar.setIndeterminate(isIndeterminate)
            else MainThread.post(Runnable { wizard.progressBar.setIndeterminate(isIndeterminate) })
        }

        /**
         * Clears the history and relabels Back as Exit. After this, Back ends the wizard unless
         * the page sets its own back behaviour.
         */
        fun resetHistory()
        {
            HandlerContext.prepare()
            if (Thread.currentThread() == MainThread.getThread()) wizard.clearPageStack()
            else MainThread.post(Runnable { wizard.clearPageStack() })
        }

        /**
         * By default, this page's noHistory flag decides whether the move is recorded.
         */
        fun goToPage(index:Int, hist:Boolean=noHistory)
        {
            HandlerContext.prepare()
            if (Thread.currentThread() == MainThread.getThread()) wizard.goToPage(index, hist)
            else MainThread.post(Runnable { wizard.goToPage(index, hist) })
        }

        /**
         * Runs onLeave at once. goToPage also runs it for the previous page when the content slide
         * ends.
         */
        fun leave()
        {
            onLeave(this)
        }

        /**
         * Back from this page goes to [page] (without touching the history) instead of the previous page.
         */
        fun setBackPage(page: Int)
        {
            backPage = page
            // The closure returns false, so goBack does not also pop the history after this jump.
            allowBack { wizard.goToPage(page, true); false }
        }

        /**
         * Runs onShow again when this page is the one shown, so a changed onShow takes effect at once.
         */
        fun refresh()
        {
            HandlerContext.prepare()
            // The identity check limits the rerun to the page now on screen. onShow runs before
            // pos is updated, so this does nothing when called from the page's own onShow.
            if (Thread.currentThread() == MainThread.getThread()) { if (wizard.steps.getOrNull(wizard.pos) === this) onShow(this) }
            else MainThread.post(Runnable { if (wizard.steps.getOrNull(wizard.pos) === this) onShow(this) })
        }

        /**
         * Sets the Back label from where Back leads: exit when there is neither a back page nor history.
         */
        fun invalidateButtons()
        {
            HandlerContext.prepare()
            // A lambda, so a posted update reads the history as it is when the Runnable runs.
            val label = { if (backPage < 0 && wizard.isPageStackEmpty()) R.string.wizardExit else R.string.wizardBack }
            if (Thread.currentThread() == MainThread.getThread()) wizard.backButton.setText(label())
            else MainThread.post(Runnable { wizard.backButton.setText(label()) })
        }

        /**
         * Back and Next labels of this page (string resources; 0 keeps the wizard's own), applied
         * each time the page is shown.
         */
        var backText: Int = 0
            @JvmName("backTextRes") get
            /**
             * A nonzero value also relabels the button now, through setBackText, and goToPage
             * applies it again each time this page is shown.
             */
            @JvmName("assignBackText") set(value) { field = value; if (value != 0) setBackText(value) }
        var nextText: Int = 0
            @JvmName("nextTextRes") get
            @JvmName("assignNextText") set(value) { field = value; if (value != 0) setNextText(value) }

        /** The page's custom view layout, see [setCustomViewLayout]. */
        var layout: Int = 0
            @JvmName("layoutRes") get
            /**
             * Goes through setCustomViewLayout, so the layout is inflated on the first visit.
             */
            @JvmName("assignLayout") set(value) { field = value; setCustomViewLayout(value) }

        var backAction: Page.() -> Boolean
            get() = canGoBack
            set(value) = allowBack(value)
        var nextAction: Page.() -> Boolean
            get() = canGoNext
            set(value) = allowNext(value)

        val contentView: ViewGroup
            get() = customView

        /*
         * The other names callers use for the members above. doCreate and doTitle add to the
         * page's create block (in the order given); the rest replace what they name.
         */
        fun setLayout(layoutRes: Int) { layout = layoutRes }
        @JvmName("allowEnter") fun setCanEnter(closure: Page.() -> Boolean = { true }) { canEnter = closure }
        fun useDefaultLayout() { customViewInit = { null } }
        fun setInitializeAction(closure: Page.() -> Unit) = doOnCreate(closure)
        /**
         * Chains onto the existing create block. For example, doCreate{A} then doCreate{B} runs A
         * and then B. A later doOnCreate replaces both.
         */
        fun doCreate(closure: Page.() -> Unit) { val before = onCreate; doOnCreate { before(this); closure(this) } }
        fun doTitle(closure: Page.() -> Unit) = doCreate(closure)
        fun setBeforeDisplayAction(closure: Page.() -> Unit) = doOnShow(closure)
        fun doEnter(closure: Page.() -> Unit) = doOnShow(closure)
        fun setOnLeaveAction(closure: Page.() -> Unit) = doOnLeave(closure)
        fun doLeave(closure: Page.() -> Unit) = doOnLeave(closure)
        fun setOnBackAction(closure: Page.() -> Boolean) = allowBack(closure)
        fun setOnNextAction(closure: Page.() -> Boolean) = allowNext(closure)
        fun setTitle(id: Int) = setTitleRes(id)
        fun setAnimations(inId: Int, outId: Int) = setTextAnimations(inId, outId)
        fun showProgress() = setProgressIndeterminate(true)
        fun startLoading() = setProgressIndeterminate(true)
        /**
         * Only switches the indeterminate animation; the bar's visibility is not changed.
         */
        fun setProgressVisible(visible: Boolean = true) = setProgressIndeterminate(visible)

        /**
         * Puts the progress bar and both buttons back the way a page entry leaves them: no
         * progress, buttons enabled and visible.
         */
        fun resetState()
        {
            // Makes the same six changes goToPage makes on entry. When posted, they run together
            // in a single Runnable.
            HandlerContext.prepare()
            val reset = Runnable {
                wizard.progressBar.setIndeterminate(false)
                wizard.progressBar.setProgress(0)
                wizard.backButton.setEnabled(true)
                wizard.nextButton.setEnabled(true)
                wizard.backButton.setVisibility(View.VISIBLE)
                wizard.nextButton.setVisibility(View.VISIBLE)
            }
            if (Thread.currentThread() == MainThread.getThread()) reset.run() else MainThread.post(reset)
        }

        /**
         * Chains Next targets. linkPages(0, 3, 5) sets steps[0].targetPage to 3 and
         * steps[3].targetPage to 5 and leaves page 5 alone. With a single index, nothing changes.
         * Needs at least one index and needs wizard to be set.
         */
        fun linkPages(vararg pages: Int)
        {
            var c:Page = wizard.steps[pages[0]]

            for (i in 1..(pages.size-1))
            {
                c.targetPage = pages[i]
                c = wizard.steps[pages[i]]
            }
        }
    }

    /**
     * A page's index is its position here. addStep appends.
     */
    val steps: MutableList<Page> = ArrayList<Page>()
    /**
     * -1 before the first page is shown, so the first goNext goes to index 0.
     */
    var pos = -1

    /**
     * The page on screen. pos can point at a page that refused entry while such a page is skipped,
     * so onLeave and onHide go to this one.
     */
    private var shownPage: Page? = null

    /**
     * A page change asked for while a slide runs (a background check's result, say); it is carried
     * out once both slides have ended, unless that page is shown by then.
     */
    private var pendingPage: Runnable? = null

    /**
     * Called by the end actions of both presenters. The request is cleared before posting, so the
     * second end action finds nothing. If the posted goToPage still sees a slide running, it
     * stores the request again, and the remaining end action replays it.
     */
    private fun runPendingPage()
    {
        // Posted, since a presenter counts as animating until its end action returns.
        pendingPage?.let { pendingPage = null; post(it) }
    }

    val backButton by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.wizardBackButton) as Button }
    val nextButton by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.wizardNextButton) as Button }

    public val titlePresenter:SlidePresenter by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.titlePresenter) as SlidePresenter }
    public val contentPresenter:SlidePresenter by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.contentPresenter) as SlidePresenter }

    /**
     * Looked up on every access and not cached.
     */
    public val progressBar:SmoothProgressBar
        get() = findViewById<View>(R.id.wizardProgress)!! as SmoothProgressBar

    val layoutInflater by lazy(LazyThreadSafetyMode.NONE) { LayoutInflater.from(this@Wizard.getContext()!!) }

    /**
     * Called when Back has nowhere to go, or when goToPage gets a negative index.
     */
    var exitClosure:()->Unit = {}

    /**
     * Called when goToPage gets an index past the last page, for example Next on the last page.
     */
    var finishClosure:()->Unit = {}

    override fun onFinishInflate()
    {
        super.onFinishInflate()

        // Wired here, after inflation, so the lazy lookups find the child buttons.
        backButton.setOnClickListener { goBack() }
        nextButton.setOnClickListener { goNext() }
    }

    /**
     * init runs before the page has its wizard or views, so it should only set closures, flags and
     * resource ids.
     */
    fun addStep(init: Page.() -> Unit): Page
    {
        val p = Page()
        p.init()
        steps.add(p)
        return p
    }

    fun setExit(exit: () -> Unit)
    {
        exitClosure = exit
    }

    /**
     * Ignored while Next is disabled or a slide runs. For example, with pos 2 and targetPage -1,
     * it calls goToPage(3, steps[2].noHistory) once canGoNext allows it.
     */
    fun goNext()
    {
        if (nextButton.isEnabled() && !titlePresenter.isAnimating() && !contentPresenter.isAnimating())
        {
            if (pos < 0)
            {
                goToPage(pos + 1, false)
            }
            else
            {
                val cur = steps[pos]
                if (cur.canGoNext(cur)) if (cur.targetPage >= 0) goToPage(cur.targetPage, cur.noHistory) else goToPage(pos + 1, cur.noHistory)
            }
        }
    }

    /**
     * Gives Java callers a one-argument form.
     */
    @JvmOverloads
    fun goToPage(index: Int, noHistory: Boolean=false)
    {
        if (AppLog.enabled) ActivityLog.log(this, "going to page ${index}, noHistory: ${noHistory}", null)

        // During a slide, only the latest request is kept. The else branch stores it in
        // pendingPage, which replaces any earlier one.
        if (!titlePresenter.isAnimating() && !contentPresenter.isAnimating())
        {
            // Labels follow the index. With 5 steps, index 0 gives Exit/Next, 1 to 3 give
            // Back/Next and 4 gives Back/Finish. With a single step, index 0 takes the Exit/Next
            // branch. Labels are set before canEnter is asked, so a refused page still changes
            // them.
            if ((index >= 1) and (index < steps.size - 1))
            {
                backButton.setText(R.string.wizardBack)
                nextButton.setText(R.string.wizardNext)
            }
            else if (index == 0)
            {
                backButton.setText(R.string.wizardExit)
                nextButton.setText(R.string.wizardNext)
            }
            else if (index == steps.size - 1)
            {
                backButton.setText(R.string.wizardBack)
                nextButton.setText(R.string.wizardFinish)
            }
            else if (index < 0)
            {
                exitClosure()
                return
            }
            else if (index >= steps.size)
            {
                finishClosure()
                return
            }
            else if (index == pos)
            {
                return
            }

            val page = steps[index]

            if (!page.canEnter(page))
            {
                if (index < pos)
                {
                    // Back skipping. From page 3, Back pops 2. Page 2 refuses, so pos becomes 2,
                    // and goBack asks page 2's canGoBack and then pops the next history entry.
                    pos--
                    goBack()
                }
                else
                {
                    // The page being left goes into the history too, so Back can return to it past
                    // the refused page (which refuses again on the way back and is skipped).
                    if ((pos >= 0) && !noHistory) pageStack.push(pos)
                    // Next skipping. From page 1, page 2 refuses, so 1 is pushed, pos becomes 2,
                    // and goNext uses page 2's targetPage, canGoNext and noHistory. If the refused
                    // page is the last one, pos + 1 runs past the end and finishClosure runs.
                    pos++
                    goNext()
                }
            }
            else
            {
                if ((pos >= 0) && !noHistory)
                {
                    pageStack.push(pos)
                    if (AppLog.enabled) ActivityLog.log(this, "Writing page ${pos} to stack", null)
                }

                // Resets the progress bar and buttons before onCreate and onShow, so a page can
                // change them again while it is being shown.
                progressBar.setIndeterminate(false)
                progressBar.setProgress(0)
                backButton.setEnabled(true)
                nextButton.setEnabled(true)
                backButton.setVisibility(View.VISIBLE)
                nextButton.setVisibility(View.VISIBLE)

                // Taken from shownPage rather than steps[pos], because pos can point at a skipped
                // page.
                val prev = shownPage

                // Set before inflation so that onCreate and the setters can reach the wizard.
                page.wizard = this

                if (!page.inflated)
                {
                    page.titleContainer = layoutInflater.inflate(R.layout.wizard_title, titlePresenter, false)!! as ViewGroup
                    page.contentContainer = layoutInflater.inflate(R.layout.wizard_content, contentPresenter, false)!! as ViewGroup

                    // Added before onCreate, so onCreate can already find the custom view inside
                    // customView.
                    page.customViewInit(page)?.let {page.customView.addView(it)}

                    page.onCreate(page)
                    page.inflated = true
                }

                // Per-page labels override the labels chosen from the index above.
                if (page.backText != 0) backButton.setText(page.backText)
                if (page.nextText != 0) nextButton.setText(page.nextText)

                titlePresenter.resetAnimations()
                contentPresenter.resetAnimations()

                page.textSwitcher.setVisibility(View.VISIBLE)

                // The direction flag is evaluated while pos still holds the old index. The title's
                // end action only replays a pending request.
                titlePresenter.showView(page.titleContainer, { runPendingPage() }, index > pos, FrameLayout.LayoutParams(AdLayoutParams.createDefault().build()))

                // These closures run when the content transition ends, after pos has already been
                // set to index below.
                contentPresenter.showView(page.contentContainer, {
                    // The previous page's onLeave and onHide run only after its content has slid
                    // out. On the very first page prev is null and nothing runs.
                    prev?.onLeave(prev)
                    prev?.onHide(prev)
                    runPendingPage()
                }, index < pos)

                // onShow runs once the page's views are in the window, so it can look them up
                // through the activity (WizardActivity's restore-type and scan-type buttons).
                page.onShow(page)

                // Updated after onShow, so during onShow pos and shownPage still describe the
                // previous page.
                pos = index
                shownPage = page
            }
        }
        else pendingPage = Runnable { if (index != pos) goToPage(index, noHistory) }
    }

    /**
     * Ignored while Back is disabled or a slide runs. Back follows the history, not pos - 1, and
     * pops with noHistory true so the page being left is not pushed. An empty history calls
     * exitClosure.
     */
    fun goBack()
    {
        if (backButton.isEnabled() && !titlePresenter.isAnimating() && !contentPresenter.isAnimating())
        {
            // A negative pos means no page has been shown yet, so there is no canGoBack to ask.
            if (pos >= 0)
            {
                val cur = steps[pos]
                if (cur.canGoBack(cur))
                {
                    if (pageStack.isNotEmpty())
                    {
                        goToPage(pageStack.pop()!!, true)
                    }
                    else
                    {
                        exitClosure()
                    }
                }
            }
            else if (pageStack.isNotEmpty())
            {
                goToPage(pageStack.pop()!!, true)
            }
            else
            {
                exitClosure()
            }
        }
    }

    /**
     * Indices of pages left with history. goToPage pushes them, goBack pops them, and
     * clearPageStack empties the stack.
     */
    val pageStack = Stack<Int>()

    fun isPageStackEmpty() = pageStack.isEmpty()

    /**
     * The JVM name is changed because the default getter name, isPageStackEmpty(), would clash
     * with the function above.
     */
    val isPageStackEmpty: Boolean
        @JvmName("pageStackEmpty") get() = pageStack.isEmpty()

    /*
     * The other names callers use for addStep, setExit and goBack.
     */
    fun addPage(init: Page.() -> Unit): Page = addStep(init)

    fun setOnExit(exit: () -> Unit) = setExit(exit)

    var exitAction: () -> Unit
        get() = exitClosure
        set(value) = setExit(value)

    fun back() = goBack()

    /**
     * Call on the main thread. Page.resetHistory switches threads for callers elsewhere. The Exit
     * label matches what Back now does with an empty history.
     */
    fun clearPageStack()
    {
        pageStack.clear()
        backButton.setText(R.string.wizardExit)
    }
}
