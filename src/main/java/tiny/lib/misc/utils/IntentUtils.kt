package tiny.lib.misc.utils

import android.content.Intent
import tiny.lib.kt.android.IntentFactory

/** The name the scan screen uses for [IntentFactory.intentFor] without an action. */
object IntentUtils {
    @JvmStatic
    fun getIntent(component: Class<*>): Intent = IntentFactory.intentFor(component, null)
}
