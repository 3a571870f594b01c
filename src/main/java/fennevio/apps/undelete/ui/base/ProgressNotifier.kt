/*
 * Progress-reporting interface. Everything except the six forwarding members at the end is
 * abstract, and those forward to the abstract ones, so an implementation gets the alternate names
 * without writing them.
 */
package fennevio.apps.undelete.ui.base

import android.view.View

/**
 * What callers see of a progress display: the type Java callers name (jobs, the restore steps).
 * [ProgressHolder] is the one implementation.
 */
interface ProgressNotifier {
    /**
     * Root view of the display; its context is also used to resolve string resources given by id.
     */
    val view: View
    var builders: ArrayList<JobNotifications.JobNotificationBuilder>?
    var max: Int
    /**
     * Read-only to callers; implementations change it only through the update methods.
     */
    val progress: Int
    val remaining: Long
    val remainingText: CharSequence

    fun setVisible(visible: Boolean)
    fun setDelay(ms: Int)
    fun pause()
    fun resume()
    fun setTitle(titleRes: Int)
    fun setTitle(title: CharSequence)
    fun setMessage(textRes: Int)
    fun setStatus(text: CharSequence)
    fun setStatus(progress: Int, titleRes: Int, textRes: Int)
    fun update(progress: Int, max: Int, indeterminate: Boolean)
    fun update(progress: Int, titleRes: Int, text: CharSequence)
    fun updateWithEta(progress: Int, max: Int, eta: CharSequence)
    fun updateWithStatus(progress: Int, status: CharSequence, eta: CharSequence)
    fun updateMessage(progress: Int, message: CharSequence, indeterminate: Boolean)
    fun updateProgress(percent: Int, isInt: Boolean)

    /** The names other callers use for the members above. */
    fun formatEta(): CharSequence = remainingText
    fun showPaused() = pause()
    fun showRunning() = resume()
    fun setMessage(progress: Int, message: CharSequence, indeterminate: Boolean) = updateMessage(progress, message, indeterminate)
    /**
     * Both setMessage forms end in updateMessage; the resource form first resolves the text with
     * the view's context.
     */
    fun setMessage(progress: Int, textRes: Int, indeterminate: Boolean) = updateMessage(progress, view.context.getString(textRes), indeterminate)
    /**
     * Ids-only form: both the title and the text come from resources.
     */
    fun update(progress: Int, titleRes: Int, textRes: Int) = setStatus(progress, titleRes, textRes)
}
