/*
 * Exposes resource-id lookup and background execution from HandlerContext.instance through one
 * shared instance.
 */
package tiny.lib.kt.android.app

import java.util.concurrent.ExecutorService
import tiny.lib.kt.android.net.HandlerContext

/** The name the scan screen uses for [HandlerContext.instance]: resource ids by name and the background tasks. */
class AppServices private constructor() {
    /** The background executor of [tiny.lib.kt.android.net.ThreadPools]. */
    class Tasks {
        /**
         * Fetched on every access, so it always reflects the holder's current background executor.
         */
        val executor: ExecutorService
            get() = HandlerContext.instance.handlerHolder.background

        fun execute(block: () -> Unit) {
            executor.execute(block)
        }
    }

    val tasks = Tasks()

    /**
     * Resolution itself is left entirely to HandlerContext.
     */
    fun resourceId(name: String): Int = HandlerContext.instance.resolveId(name)

    companion object {
        @JvmStatic
        val instance = AppServices()
    }
}
