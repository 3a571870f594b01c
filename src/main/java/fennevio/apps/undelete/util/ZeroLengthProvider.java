package fennevio.apps.undelete.util;

import d.c.a.a_2;
import d.c.b.k;

final class ZeroLengthProvider
    extends k
    implements a_2 {
  public static final ZeroLengthProvider INSTANCE = new ZeroLengthProvider();

  public final long provideZero() {
    return 0L;
  }

  @Override
  public Object a() {
    // Boxed to a Long; the default reported length is zero.
    return this.provideZero();
  }

  ZeroLengthProvider() {
    super(0);
  }
}
