@file:JvmName("AsyncKt")

package tiny.lib.kt.android

import android.content.Context
import android.support.v4.app.Fragment
import tiny.lib.kt.android.net.HandlerContext
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

// used instead of nulls in async* methods
private val nullFuture : Future<Any?> = object : Future<Any?> {
    public override fun cancel(mayInterruptIfRunning: Boolean): Boolean = false
    public override fun get() : Any? = null
    public override fun get(timeout: Long, unit: TimeUnit) : Any? = null
    public override fun isCancelled(): Boolean = false
    // Reports done and not cancelled, so get() returns null at once without blocking.
    public override fun isDone(): Boolean = true
}

/**
 * Runs given block inside async task.
 * Associates task with a weak reference to the context:
 * task is evaluated only if context reference exists - don't bother about dangling of long-reading async tasks
 *
 * @return a Future with the block's result - null if context is dead
 */
inline fun<C: Context, T> C.async(executor: ExecutorService = HandlerContext.instance.handlerHolder.background /* default executor */, noinline block: AsyncContext<C>.() -> T) : Future<T?> {
    val ctx = AsyncContext(weakReference())
    return executor.submit(Callable {
        // The reference is checked when the task starts, not when it is submitted; if it no longer
        // resolves, the block is skipped and the future holds null.
        val target = ctx.weakRef.get()
        if (target != null)
            ctx.block()
        else
            null
    })
}

/**
 * Runs given block inside async task, associated with a weak reference to the fragment:
 * task is evaluated only if the fragment reference exists.
 *
 * @return a Future with the block's result - null if fragment is dead
 */
inline fun<C: Fragment, T> C.async(executor: ExecutorService = HandlerContext.instance.handlerHolder.background /* default executor */, noinline block: AsyncContext<C>.() -> T) : Future<T?> {
    val ctx = AsyncContext(weakReference())
    return executor.submit(Callable {
        // Same rule as the Context version: no fragment when the task starts means no block and a
        // null result.
        val target = ctx.weakRef.get()
        if (target != null)
            ctx.block()
        else
            null
    })
}

/**
 * The Java form of `fragment.async(executor) { }`: a null executor, or bit 1 of mask, takes the
 * default executor (PreviewFragment, EpubPageFragment: AsyncKt.async(this, null, block, 1)).
 */
fun <C : Fragment, T> async(fragment: C, executor: ExecutorService?, block: AsyncContext<C>.() -> T, mask: Int): Future<T?> =
        fragment.async(if (executor == null || mask and 1 != 0) HandlerContext.instance.handlerHolder.background else executor, block)

/**
 * Runs given block through the shared handler holder.
 */
fun<T> Context.asyncBlock(block: () -> T) : Future<T> {
    return HandlerContext.instance.handlerHolder.submitUi(block)
}

/**
 * The same with the context passed first: asyncBlock(activity) { }.
 */
@JvmName("asyncBlockWith")
fun<T> asyncBlock(context: Context, block: () -> T) : Future<T> = context.asyncBlock(block)

/**
 * Runs given block through the fragment's activity, or returns a finished empty future if there is no activity.
 */
fun<T> Fragment.asyncBlock(block: () -> T) : Future<T> {
    // activity is read once so the value that is checked is the same one used.
    val act = activity
    if (act != null) {
        val result = act.asyncBlock(block)
        if (result != null)
            return result
    }

    // With no activity, the shared finished future stands in; its get() yields null for any T.
    return nullFuture as Future<T>
}
