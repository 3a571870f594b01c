package fennevio.apps.undelete.util;

import d.c.a.a_2;
import d.c.b.k;

final class NullStreamProvider
    extends k
    implements a_2 {
  public static final NullStreamProvider INSTANCE = new NullStreamProvider();

  /**
   * Returns null, so the default stream provider yields no stream.
   */
  public final Void provideNull() {
    return null;
  }

  @Override
  public Object a() {
    return this.provideNull();
  }

  NullStreamProvider() {
    super(0);
  }
}
