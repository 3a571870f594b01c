package fennevio.apps.undelete.util;

import d.bf;
import d.c.a.a_2;
import d.c.b.k;

/**
 * Default secondary callback for CallbackHolder; invoking it has no effect.
 */
final class NoOpSecondaryCallback
    extends k
    implements a_2 {
  public static final NoOpSecondaryCallback INSTANCE = new NoOpSecondaryCallback();

  public final void noOp() {
  }

  @Override
  public Object a() {
    this.noOp();
    return bf.a;
  }

  NoOpSecondaryCallback() {
    super(0);
  }
}
