package fennevio.apps.undelete.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Default secondary callback for CallbackHolder; invoking it has no effect.
 */
final class NoOpSecondaryCallback
    extends Lambda
    implements Function0 {
  public static final NoOpSecondaryCallback INSTANCE = new NoOpSecondaryCallback();

  public final void noOp() {
  }

  @Override
  public Object invoke() {
    this.noOp();
    return Unit.INSTANCE;
  }

  NoOpSecondaryCallback() {
    super(0);
  }
}
