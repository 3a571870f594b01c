/*
 * Keeps older entry points that forward to tiny.lib.kt.android and ActivityLog, plus a typed
 * activity starter.
 */
package tiny.lib.kt.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import tiny.lib.kt.android.ActivityLog
import tiny.lib.kt.android.AsyncContext
import tiny.lib.kt.android.async
import tiny.lib.kt.android.children
import java.util.concurrent.Future

/** The older names of tiny.lib.kt.android's forms, as the setup wizard calls them. */
fun ViewGroup.childrenSequence(): Sequence<View> = children()

/**
 * Passes the block by name to async, so async's other parameters keep their defaults.
 */
fun <C : Context, T> C.doAsync(block: AsyncContext<C>.() -> T): Future<T?> = async(block = block)

fun Any.logError(message: Any?, error: Throwable?) = ActivityLog.error(this, message, error)

/** Starts activity [T] with the given extras (String, Int, Boolean, Parcelable). */
inline fun <reified T : Activity> Activity.startActivity(vararg extras: Pair<String, Any?>) =
        startActivity(putExtras(Intent(this, T::class.java), extras))

/**
 * Only String, Int, Boolean and Parcelable values are put; anything else, null included, is
 * skipped without notice. For example, a Long 5L is dropped because it is not an Int. A repeated
 * key keeps its last value.
 */
fun putExtras(intent: Intent, extras: Array<out Pair<String, Any?>>): Intent {
    for ((key, value) in extras) {
        when (value) {
            is String -> intent.putExtra(key, value)
            is Int -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
        }
    }
    return intent
}
