/*
 * Keeps progress state in fields: max, progress, the paused flag, the last status and the timing
 * for the estimate. Each change is pushed two ways. The four views are updated through ui, which
 * runs the block at once on the main thread or posts it to one shared main-thread Handler. Each
 * notification builder is updated directly on the calling thread. All public update methods funnel
 * into setTitle, setStatus/showStatus and setProgress, so those decide what reaches the views and
 * builders. The remaining-time estimate extrapolates linearly from the time elapsed since
 * startTime.
 */
package fennevio.apps.undelete.ui.base

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.format.DateUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import fennevio.apps.undelete.R

/**
 * Progress display wrapped around an inflated R.layout.progress_scan_progress: a title, a progress
 * bar, a status line and the estimated remaining time. Every call may come from any thread; the
 * views are changed on the main thread. The same progress is mirrored into the job's notification
 * builders when they are set.
 */
class ProgressHolder(override val view: View, override var builders: ArrayList<JobNotifications.JobNotificationBuilder>?) : ProgressNotifier {

    /**
     * For callers without notifications: builders stay null and only the views are updated.
     */
    constructor(view: View) : this(view, null)

    /** The Java form of the default arguments: mask bit 2 leaves the builders out. */
    constructor(view: View, builders: ArrayList<JobNotifications.JobNotificationBuilder>?, mask: Int, marker: kotlin.jvm.internal.DefaultConstructorMarker?) :
        this(view, if (mask and 2 != 0) null else builders)

    /**
     * The inflated layout must contain these four ids; a missing one throws on construction.
     */
    private val titleView = view.findViewById<TextView>(R.id.progressTitle)!!
    private val statusView = view.findViewById<TextView>(R.id.progressStatus)!!
    private val etaView = view.findViewById<TextView>(R.id.progressEta)!!
    private val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)!!

    /**
     * Volatile so a value written by a worker thread is seen by the main thread and the estimate.
     */
    @Volatile
    override var max: Int = 100
        set(value) {
            field = value
            ui { progressBar.max = value }
        }

    /**
     * Only setProgress writes this, and only with non-negative values, so it never goes below 0.
     */
    @Volatile
    override var progress: Int = 0
        private set

    /**
     * Set by pause and cleared by resume. While set, remaining returns -1 and the status line
     * shows the paused message.
     */
    @Volatile
    var isPaused: Boolean = false
        private set

    /** Start of the measured period; the estimate waits [delay] ms after it. */
    private var startTime = SystemClock.elapsedRealtime()
    /**
     * 0 by default, so an estimate is available as soon as progress is above 0.
     */
    private var delay = 0

    /**
     * Last status text, kept so resume can restore it after pause overwrote the status line.
     */
    private var status: CharSequence = ""

    /**
     * Remaining time in ms, from the elapsed time and the share done; -1 while unknown (no progress
     * yet, paused, or still inside the delay).
     */
    override val remaining: Long
        get() {
            val elapsed = SystemClock.elapsedRealtime() - startTime
            // Because progress must be above 0, the division below never divides by zero.
            if (isPaused || progress <= 0 || max <= 0 || elapsed < delay) return -1L
            // Example: 30000 ms elapsed with progress 25 of max 100 gives 30000 × 75 / 25 = 90000
            // ms left, and remainingText formats 90 seconds. Progress above max is clamped to 0
            // left.
            return elapsed * (max - progress).coerceAtLeast(0) / progress
        }

    /** [remaining] as h:mm:ss, or an empty text while unknown. */
    override val remainingText: CharSequence
        get() = remaining.let { if (it < 0) "" else DateUtils.formatElapsedTime(it / 1000L) }

    /**
     * Also called inside other ui blocks; there it runs at once, because those blocks already run
     * on the main thread.
     */
    override fun setVisible(visible: Boolean) {
        ui { view.visibility = if (visible) View.VISIBLE else View.GONE }
    }

    /** Restarts the remaining-time estimate; no estimate is given during the first [ms] ms. */
    override fun setDelay(ms: Int) {
        delay = ms
        // startTime is reset too, so the estimate starts over. Example: after setDelay(2000),
        // progress 10 reported 1500 ms later still gives -1.
        startTime = SystemClock.elapsedRealtime()
    }

    override fun pause() {
        isPaused = true
        // Only the views change. The saved status is kept for resume, and the builders keep their
        // last text.
        ui { statusView.setText(R.string.message_paused); etaView.text = "" }
    }

    override fun resume() {
        isPaused = false
        // Shows the saved status again, in the builders as well as the view.
        showStatus(status)
    }

    override fun setTitle(titleRes: Int) {
        ui { titleView.setText(titleRes); setVisible(true) }
        // The builders get the title on the calling thread, without the posting used for the
        // views.
        builders?.forEach { it.setContentTitle(view.context.getString(titleRes)) }
    }

    override fun setTitle(title: CharSequence) {
        ui { titleView.text = title; setVisible(true) }
        builders?.forEach { it.setContentTitle(title) }
    }

    /**
     * Resolves the string once and goes through setStatus, so the message is also saved for
     * resume.
     */
    override fun setMessage(textRes: Int) = setStatus(view.context.getString(textRes))

    override fun setStatus(text: CharSequence) {
        status = text
        showStatus(text)
    }

    override fun setStatus(progress: Int, titleRes: Int, textRes: Int) {
        setTitle(titleRes)
        // A negative progress makes the bar indeterminate, and setProgress then keeps the previous
        // progress value.
        updateMessage(progress, view.context.getString(textRes), progress < 0)
    }

    /** A negative progress shows an indeterminate bar. */
    override fun update(progress: Int, max: Int, indeterminate: Boolean) {
        // A max of 0 or below leaves the current max in place.
        if (max > 0) this.max = max
        setProgress(progress, indeterminate || progress < 0)
    }

    override fun update(progress: Int, titleRes: Int, text: CharSequence) {
        setTitle(titleRes)
        updateMessage(progress, text, progress < 0)
    }

    override fun updateWithEta(progress: Int, max: Int, eta: CharSequence) {
        update(progress, max, false)
        // This is queued after the block setProgress queued with the computed remainingText, so
        // the caller's ETA text is what remains shown.
        ui { etaView.text = eta }
    }

    override fun updateWithStatus(progress: Int, status: CharSequence, eta: CharSequence) {
        updateMessage(progress, status, progress < 0)
        // Runs after updateMessage's own ETA refresh, so the given text replaces the computed one.
        ui { etaView.text = eta }
    }

    override fun updateMessage(progress: Int, message: CharSequence, indeterminate: Boolean) {
        // Status first, then progress, so the builders get the new text before the progress
        // change.
        setStatus(message)
        setProgress(progress, indeterminate || progress < 0)
    }

    /** [percent] of 100 done, shown in the status line too; isInt keeps the bar indeterminate. */
    override fun updateProgress(percent: Int, isInt: Boolean) {
        // Forces max to 100 so the percent maps straight onto the bar; any earlier max is lost.
        max = 100
        setProgress(percent, isInt)
        // Example: updateProgress(40, false) shows 40 of 100 and the status 40%, which is also
        // saved for resume.
        setStatus("$percent%")
    }

    private fun setProgress(progress: Int, indeterminate: Boolean) {
        // A negative value leaves the stored progress as it is, so remaining and the builders keep
        // the last real value.
        if (progress >= 0) this.progress = progress
        ui {
            progressBar.isIndeterminate = indeterminate
            if (progress >= 0) progressBar.progress = progress
            // The ETA view is refreshed with every progress change, reading remaining when the
            // block runs.
            etaView.text = remainingText
            setVisible(true)
        }
        // The builders get the stored progress, so a negative call repeats the last value together
        // with the indeterminate flag.
        builders?.forEach { it.setProgress(max, this.progress, indeterminate) }
    }

    private fun showStatus(text: CharSequence) {
        ui { statusView.text = text }
        builders?.forEach { it.setContentText(text) }
    }

    private fun ui(block: () -> Unit) {
        // Comparing loopers picks the path: on the main thread the block runs synchronously,
        // otherwise it is queued in call order.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    companion object {
        /**
         * One Handler for all instances, made on first use from the main looper, so it can be
         * created from any thread.
         */
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    }
}
