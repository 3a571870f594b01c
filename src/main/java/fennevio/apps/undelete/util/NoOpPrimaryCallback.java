package fennevio.apps.undelete.util;

import d.bf;
import d.c.a.a_2;
import d.c.b.k;

/**
 * Default primary callback for CallbackHolder; invoking it does nothing.
 */
final class NoOpPrimaryCallback
    extends k
    implements a_2 {
  public static final NoOpPrimaryCallback INSTANCE = new NoOpPrimaryCallback();

  public final void noOp() {
  }

  @Override
  public Object a() {
    this.noOp();
    return bf.a;
  }

  NoOpPrimaryCallback() {
    super(0);
  }
}
