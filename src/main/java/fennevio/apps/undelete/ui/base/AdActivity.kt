/*
 * Gives ad-showing screens an AdInjector, fetched from Injekt by its full type and the key AD_KEY
 * on first access. The lazy uses no locking, so that first access must not race between threads.
 * Subclasses can override adInjector to supply another one.
 */
package fennevio.apps.undelete.ui.base

import tiny.lib.ads.AdInjector
import tiny.lib.misc.app.BaseActivity
import uy.kohesive.injekt.api.fullType
import uy.kohesive.injekt.Injekt

/**
 * Base of the screens that show ads. The layout comes from @LayoutBinding through BaseActivity;
 * the ads come from the object the application registered for these screens.
 */
abstract class AdActivity : BaseActivity() {

    /** Looked up on first use, so a screen that never shows an ad never asks for one. */
    open val adInjector: AdInjector by lazy(LazyThreadSafetyMode.NONE) {
        Injekt.getKeyedInstance<AdInjector, String>(fullType<AdInjector>().type, AD_KEY)
    }

    companion object {
        /** Key under which the application registers the ads of these screens. */
        const val AD_KEY = "rooted"
    }
}
