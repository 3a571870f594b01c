package fennevio.apps.undelete.util;

import tiny.lib.ads.AdInjector;

/**
 * Fixes the generic argument as AdInjector, for use by AdInjectorLoader.
 */
public final class AdInjectorType extends f.a.a.a.a_2<AdInjector> {
    AdInjectorType() {}
}
