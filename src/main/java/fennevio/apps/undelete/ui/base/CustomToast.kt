/*
 * Shows a clickable, toast-styled view by adding it directly to the WindowManager as a TYPE_TOAST
 * window. The view and window params are built lazily. show posts its work to a main-thread
 * handler. Showing a toast removes the previously shown one tracked in current, and a timer
 * removes each toast after 3.5 s for LENGTH_LONG or 2.5 s otherwise. A click also runs the
 * callback and removes the toast. shown makes removal happen once.
 */
package fennevio.apps.undelete.ui.base

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Handler
import android.support.v4.view.GravityCompat
import android.support.v4.view.ViewCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import fennevio.apps.undelete.R
import tiny.lib.kt.android.children
import tiny.lib.log.AppLog
import tiny.lib.misc.MainThread
import tiny.lib.misc.layout.AdLayoutParams

public class CustomToast(val context: Context, val text: CharSequence, val duration: Int, val click: () -> Unit) {


    public val windowManager: WindowManager by lazy {
        context.getApplicationContext()!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    private val configuration: Configuration by lazy {
        context.getResources()!!.getConfiguration()
    }

    public val view: View by lazy {

        // Reuses the platform toast's own view so the look matches; the white TextView is built
        // only when getView returns null.
        var view: View? = Toast.makeText(context, text, duration).getView()

        if (view == null) {
            view = TextView(context).apply { setTextColor(Color.WHITE); setShadowLayer(1f, 0f, 0f, Color.BLACK); setText(this@CustomToast.text); setBackgroundResource(android.R.drawable.toast_frame); setClickable(true) }
        }

        // A click runs the callback, then removes the toast; the timer firing later finds shown
        // false and does nothing.
        view!!.setOnClickListener { click(); removeView() }

        // Children get the listener too, so a click anywhere on the toast counts
        if (view is ViewGroup)
            for (c in (view as ViewGroup).children())
                c?.setOnClickListener { click(); removeView() }

        view!!
    }

    /**
     * show reads and writes these params only inside the block posted to the main-thread handler.
     */
    public val layoutParams: WindowManager.LayoutParams by lazy(LazyThreadSafetyMode.NONE) {
        WindowManager.LayoutParams().apply {
            height = AdLayoutParams.WRAP_CONTENT
            width = AdLayoutParams.WRAP_CONTENT
            format = PixelFormat.TRANSLUCENT
            windowAnimations = R.style.ToastAnimation
            type = WindowManager.LayoutParams.TYPE_TOAST
            setTitle("Toast")
            // Not focusable keeps keyboard focus with the app; not touch-modal lets touches
            // outside the toast reach the windows behind it.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        }
    }


    /**
     * True from show until removeView runs; removeView checks it first.
     */
    public var shown: Boolean = false

    public fun show() {
        handler.post {

            // Re-showing the same instance skips this removal.
            if (current != null && current != this)
                current?.removeView()

            current = this;

            shown = true
            // Bottom-center is turned into absolute left or right for the view's layout direction,
            // so right-to-left layouts place it correctly.
            layoutParams.gravity = GravityCompat.getAbsoluteGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, ViewCompat.getLayoutDirection(view))

            // With BOTTOM or CENTER_HORIZONTAL neither fill test matches, so the weights stay
            // unset unless the gravity above changes.
            if ((layoutParams.gravity and Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL)
                layoutParams.horizontalWeight = 1.0f
            if ((layoutParams.gravity and Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL)
                layoutParams.verticalWeight = 1.0f

            // With bottom gravity, y lifts the toast up from the bottom edge.
            layoutParams.y = context.getResources()!!.getDimensionPixelSize(R.dimen.toast_y_offset)

            windowManager.addView(view, layoutParams)

            // Every duration but LENGTH_LONG gets 2500 ms, including raw millisecond values.
            handler.postDelayed({ removeView() }, if (duration == Toast.LENGTH_LONG) 3500L else 2500L)
        }
    }


    private fun removeView() {
        if (shown)
            try {
                // Cleared before the call, so a removal that throws is logged and never retried.
                shown = false
                windowManager.removeView(view)
            } catch(e: Exception) {
                AppLog.error("safeCall", e)
            }
    }

    companion object {

        public const val LENGTH_SHORT: Int = Toast.LENGTH_SHORT
        public const val LENGTH_LONG: Int = Toast.LENGTH_LONG

        /**
         * Bound to the main looper, so show may be called from any thread while all window changes
         * happen on the main thread.
         */
        private val handler: Handler by lazy { Handler(MainThread.getLooper()!!) }

        /**
         * The last toast shown by any instance.
         */
        private var current: CustomToast? = null


        public fun makeText(context: Context, text: CharSequence, duration: Int, click: () -> Unit): CustomToast {
            return CustomToast(context, text, duration, click)
        }

        /**
         * The resource is resolved to a string at creation time.
         */
        public fun makeTextFromResource(context: Context, textResId: Int, duration: Int, click: () -> Unit): CustomToast {
            return makeText(context, context.getString(textResId), duration, click)
        }

        /** The other names callers use for [makeTextFromResource]. */
        public fun makeText(context: Context, textResId: Int, duration: Int, click: () -> Unit): CustomToast =
            makeTextFromResource(context, textResId, duration, click)

        public fun make(context: Context, textResId: Int, duration: Int, click: () -> Unit): CustomToast =
            makeTextFromResource(context, textResId, duration, click)
    }
}
