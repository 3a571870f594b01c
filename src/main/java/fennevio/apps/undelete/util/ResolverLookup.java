package fennevio.apps.undelete.util;

import d.c.a.a_2;
import d.c.b.k;

public final class ResolverLookup
    extends k
    implements a_2 {
  final Object value;

  /**
   * Looks up an AdType in the container, keyed by ResolverTypeToken's type and the tag passed at
   * construction.
   */
  @Override
  public final Object a() {
    f.a.a.a.b_2 container = (f.a.a.a.b_2) f.a.a.a_2.a();
    f.a.a.a.h token = (f.a.a.a.h) (f.a.a.a.a_2) new ResolverTypeToken();
    Object tag = value;
    return container.a(token.a(), tag);
  }

  ResolverLookup(Object value) {
    super(0);
    this.value = value;
  }
}
