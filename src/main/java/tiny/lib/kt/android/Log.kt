/*
 * Kotlin wrappers over ActivityLog that use the receiver, or the given object, as the tag.
 */
package tiny.lib.kt.android

/** Kotlin forms of [ActivityLog], tagged by the given object. */
fun logError(tag: Any?, message: Any?, error: Throwable?) = ActivityLog.error(tag, message, error)

fun Any.log(message: Any?, error: Throwable?) = ActivityLog.log(this, message, error)

/** Logs an error tagged by this object (TextPreviewFragment). */
fun Any.logE(message: Any?, error: Throwable?) = ActivityLog.error(this, message, error)

/**
 * The error argument may be left out; like ActivityLog.debug, this writes nothing while
 * AppLog.enabled is false.
 */
fun Any.logD(message: Any?, error: Throwable? = null) = ActivityLog.debug(this, message, error)
