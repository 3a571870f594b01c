/*
 * Type token whose generic superclass carries AdInjector for Injekt lookups.
 */
package fennevio.apps.undelete.util;

import tiny.lib.ads.AdInjector;
import uy.kohesive.injekt.api.FullTypeReference;

public final class AdInjectorType extends FullTypeReference<AdInjector> {
    AdInjectorType() {}
}
