/*
 * Gives async blocks a weak handle on their target, plus a way to run follow-up work through
 * HandlerContext's handler holder.
 */
package tiny.lib.kt.android

import tiny.lib.kt.android.net.HandlerContext
import java.lang.ref.WeakReference
import java.util.concurrent.Future

/**
 * The receiver of an [async] block: a weak reference to its target, and a way back to the UI
 * thread.
 */
class AsyncContext<T>(val weakRef: WeakReference<T>) {
    /**
     * Runs [block] with the target on the UI thread; the future holds its result, or null when
     * the target is gone by then.
     */
    fun <R> runOnUiThread(block: (T) -> R): Future<R?> =
            HandlerContext.instance.handlerHolder.submitUi {
                // The reference is read when the block runs, not when it is queued, so a target
                // collected meanwhile makes block be skipped and the result null.
                val target = weakRef.get()
                if (target != null) block(target) else null
            }

    /** Another name of [runOnUiThread] (the EPUB page). */
    fun <R> submit(block: (T) -> R): Future<R?> = runOnUiThread(block)

    /** Other names of [runOnUiThread]. */
    fun <R> uiThread(block: (T) -> R): Future<R?> = runOnUiThread(block)
}

fun <T> T.weakReference(): WeakReference<T> = WeakReference(this)
