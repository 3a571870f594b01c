package fennevio.apps.undelete.util;

import d.bf;
import d.c.a.c_2;
import d.c.b.k;

final class NoOpProgressCallback
    extends k
    implements c_2 {
  public static final NoOpProgressCallback INSTANCE = new NoOpProgressCallback();

  public final void onProgress(long at, long of) {
  }

  @Override
  public Object a(Object at, Object of) {
    // Both arguments are unboxed through Number; the progress values are then discarded.
    this.onProgress(((Number) at).longValue(), ((Number) of).longValue());
    return bf.a;
  }

  NoOpProgressCallback() {
    super(2);
  }
}
