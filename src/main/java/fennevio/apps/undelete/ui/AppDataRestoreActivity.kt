/*
 * Only the first creation adds a fragment; afterwards, all restore work happens inside that
 * fragment.
 */
package fennevio.apps.undelete.ui

import android.os.Bundle
import fennevio.apps.undelete.ui.base.BaseJobActivity
import fennevio.apps.undelete.ui.base.JobFragment
import fennevio.apps.undelete.ui.fragments.restore.CallLogRestoreFragment
import fennevio.apps.undelete.ui.fragments.restore.SmsRestoreFragment
import fennevio.apps.undelete.ui.fragments.restore.ViberRestoreFragment
import fennevio.apps.undelete.ui.fragments.restore.WhatsAppRestoreFragment
import fennevio.apps.undelete.util.AppExtras

/**
 * Host of the app-data restore screens. The wizard starts it with the chosen app's AppExtras
 * extras (package info, name, resolved flag and AppDataApplication type); the fragment for that
 * type gets them as its arguments. A re-created activity keeps the fragment the system restores.
 */
class AppDataRestoreActivity : BaseJobActivity() {

    override fun onCreate(instance: Bundle?) {
        super.onCreate(instance)
        // A saved state means the system re-adds the old fragment; adding another here would stack
        // two.
        if (instance == null) {
            // A missing type reads as TYPE_CALL_LOG, and any number outside the four types also
            // opens the call-log fragment.
            val fragment: JobFragment = when (intent.getIntExtra(AppExtras.instance.extraType, TYPE_CALL_LOG)) {
                TYPE_SMS -> SmsRestoreFragment()
                TYPE_WHATSAPP -> WhatsAppRestoreFragment()
                TYPE_VIBER -> ViberRestoreFragment()
                else -> CallLogRestoreFragment()
            }
            // Passes every extra, not just the type, or an empty Bundle when the intent has none,
            // so the fragment always has arguments.
            fragment.arguments = intent.extras ?: Bundle()
            addFragment(fragment)
        }
    }

    companion object {
        /** AppDataApplication types, as AppDataRegistry numbers them. */
        const val TYPE_CALL_LOG = 0
        const val TYPE_SMS = 1
        const val TYPE_WHATSAPP = 2
        const val TYPE_VIBER = 3
    }
}
