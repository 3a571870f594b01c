/*
 * Forwards a log report request to AppLog.sendLogs.
 */
package tiny.lib.log

import android.content.Context

/** The name the scan screen uses for [AppLog.sendLogs]. */
object LogReporter {
    @JvmStatic
    fun send(context: Context, reason: String) = AppLog.sendLogs(context, reason)
}
