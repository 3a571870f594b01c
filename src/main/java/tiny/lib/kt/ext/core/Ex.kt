/*
 * A singleton that forwards string lookup, main-thread checks and background execution to
 * HandlerContext.instance.
 */
package tiny.lib.kt.ext.core

import tiny.lib.kt.android.net.HandlerContext
import java.util.concurrent.ExecutorService

/**
 * The older name of the app-context hub ([HandlerContext.instance]) as the setup wizard calls it.
 */
object Ex {
    fun getString(resId: Int): String = HandlerContext.instance.getString(resId)

    fun checkMainThread() = HandlerContext.instance.checkMainThread()

    /** The shared background pool. */
    val background = Background()

    class Background {
        // Looked up on every access, so the executor is HandlerContext's executor at the time of
        // the call.
        val executor: ExecutorService
            get() = HandlerContext.instance.handlerHolder.background

        fun execute(block: () -> Unit) = executor.execute(block)
    }
}
