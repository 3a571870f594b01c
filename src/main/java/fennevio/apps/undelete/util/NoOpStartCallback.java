/*
 * Function object of arity 0 whose invoke calls an empty method and returns Unit.
 */
package fennevio.apps.undelete.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Default start callback for CallbackHolder; invoking it does nothing.
 */
final class NoOpStartCallback
    extends Lambda
    implements Function0 {
  /**
   * One instance is shared, because it keeps no state.
   */
  public static final NoOpStartCallback INSTANCE = new NoOpStartCallback();

  public final void noOp() {
  }

  @Override
  public Object invoke() {
    this.noOp();
    return Unit.INSTANCE;
  }

  NoOpStartCallback() {
    super(0);
  }
}
