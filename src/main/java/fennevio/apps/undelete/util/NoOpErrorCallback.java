/*
 * One-argument function object that unboxes an error code, passes it to an empty handler and
 * returns Unit.
 */
package fennevio.apps.undelete.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpErrorCallback
    extends Lambda
    implements Function1 {
  /**
   * One shared instance is enough, since it keeps no state.
   */
  public static final NoOpErrorCallback INSTANCE = new NoOpErrorCallback();

  public final void onError(int code) {
  }

  @Override
  public Object invoke(Object code) {
    // The argument is cast to Number; any other type throws ClassCastException.
    this.onError(((Number) code).intValue());
    return Unit.INSTANCE;
  }

  NoOpErrorCallback() {
    super(1);
  }
}
