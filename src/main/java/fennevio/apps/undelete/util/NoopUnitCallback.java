package fennevio.apps.undelete.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Default success callback, with arity 0. It does nothing and always returns Unit.
 */
final class NoopUnitCallback extends Lambda implements Function0 {
   public static final NoopUnitCallback INSTANCE = new NoopUnitCallback();

   public final void onSuccess() {
   }

   NoopUnitCallback() {
      super(0);
   }

   @Override
   public Object invoke() {
      this.onSuccess();
      return Unit.INSTANCE;
   }
}
