package fennevio.apps.undelete.util;

import tiny.lib.ads.AdType;

/**
 * Carries AdType as its type argument; ResolverLookup passes token.a() as the lookup key.
 */
public final class ResolverTypeToken
    extends f.a.a.a.a_2<AdType> {
  ResolverTypeToken() {
  }
}
