package tiny.lib.kt.android

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/** Kotlin forms of [IntentFactory]: an intent for a component, and pending intents for activities and services. */
fun intentFor(component: Class<*>, action: String? = null): Intent = IntentFactory.intentFor(component, action)

fun activityPendingIntent(intent: Intent, requestCode: Int = 0, flags: Int = 0, context: Context? = null): PendingIntent =
        IntentFactory.toActivity(intent, requestCode, flags, context)

fun servicePendingIntent(intent: Intent, requestCode: Int = 0, flags: Int = 0, context: Context? = null): PendingIntent =
        IntentFactory.toService(intent, requestCode, flags, context)
