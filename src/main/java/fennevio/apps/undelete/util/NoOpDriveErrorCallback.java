/*
 * One-argument function object that unboxes its argument to int, passes it to an empty handler and
 * returns Unit.
 */
package fennevio.apps.undelete.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Default error callback. It ignores the code, and a non-Number argument throws ClassCastException
 * when unboxed.
 */
final class NoOpDriveErrorCallback extends Lambda implements Function1 {
   /**
    * One shared instance serves every use, since it holds no state.
    */
   public static final NoOpDriveErrorCallback INSTANCE = new NoOpDriveErrorCallback();

   public final void onError(int it) {
   }

   NoOpDriveErrorCallback() {
      super(1);
   }

   @Override
   public Object invoke(Object value) {
      this.onError(((Number)value).intValue());
      return Unit.INSTANCE;
   }
}
