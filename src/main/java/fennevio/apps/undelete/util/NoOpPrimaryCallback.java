package fennevio.apps.undelete.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Default primary callback for CallbackHolder; invoking it does nothing.
 */
final class NoOpPrimaryCallback
    extends Lambda
    implements Function0 {
  public static final NoOpPrimaryCallback INSTANCE = new NoOpPrimaryCallback();

  public final void noOp() {
  }

  @Override
  public Object invoke() {
    this.noOp();
    return Unit.INSTANCE;
  }

  NoOpPrimaryCallback() {
    super(0);
  }
}
