/*
 * Shared, stateless function object of arity 0 whose invoke calls an empty method and returns
 * Unit.
 */
package fennevio.apps.undelete.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Default complete callback for CallbackHolder; invoking it has no effect.
 */
final class NoOpCompleteCallback
    extends Lambda
    implements Function0 {
  /**
   * One instance is reused everywhere, since it keeps no state.
   */
  public static final NoOpCompleteCallback INSTANCE = new NoOpCompleteCallback();

  public final void noOp() {
  }

  @Override
  public Object invoke() {
    this.noOp();
    return Unit.INSTANCE;
  }

  NoOpCompleteCallback() {
    super(0);
  }
}
