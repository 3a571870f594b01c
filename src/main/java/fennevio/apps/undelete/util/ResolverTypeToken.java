package fennevio.apps.undelete.util;

import tiny.lib.ads.AdType;
import uy.kohesive.injekt.api.FullTypeReference;

/**
 * Carries AdType as its type argument; ResolverLookup passes token.getType() as the lookup key.
 */
public final class ResolverTypeToken
    extends FullTypeReference<AdType> {
  ResolverTypeToken() {
  }
}
