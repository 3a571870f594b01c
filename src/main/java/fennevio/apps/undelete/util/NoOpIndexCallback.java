package fennevio.apps.undelete.util;

import d.bf;
import d.c.a.b_2;
import d.c.b.k;

final class NoOpIndexCallback
    extends k
    implements b_2 {
  public static final NoOpIndexCallback INSTANCE = new NoOpIndexCallback();

  public final void onIndex(int it) {
  }

  @Override
  public Object a(Object index) {
    // The argument is cast to Number; any other type throws ClassCastException.
    this.onIndex(((Number) index).intValue());
    return bf.a;
  }

  NoOpIndexCallback() {
    super(1);
  }
}
