/*
 * Progress callback that ignores its two values; invoke still unboxes both as Number, so a
 * non-number fails with ClassCastException and null fails with NullPointerException.
 */
package fennevio.apps.undelete.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class NoOpProgressCallback
    extends Lambda
    implements Function2 {
  public static final NoOpProgressCallback INSTANCE = new NoOpProgressCallback();

  public final void onProgress(long at, long of) {
  }

  @Override
  public Object invoke(Object at, Object of) {
    this.onProgress(((Number) at).longValue(), ((Number) of).longValue());
    return Unit.INSTANCE;
  }

  NoOpProgressCallback() {
    super(2);
  }
}
