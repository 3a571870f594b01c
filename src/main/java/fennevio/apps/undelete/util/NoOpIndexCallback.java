package fennevio.apps.undelete.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpIndexCallback
    extends Lambda
    implements Function1 {
  public static final NoOpIndexCallback INSTANCE = new NoOpIndexCallback();

  public final void onIndex(int it) {
  }

  @Override
  public Object invoke(Object index) {
    // The argument is cast to Number; any other type throws ClassCastException.
    this.onIndex(((Number) index).intValue());
    return Unit.INSTANCE;
  }

  NoOpIndexCallback() {
    super(1);
  }
}
