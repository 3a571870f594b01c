/*
 * Function object with no arguments whose invoke runs an empty method and returns Unit.
 */
package fennevio.apps.undelete.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Default success callback, with arity 0. It does nothing and always returns Unit.
 */
final class NoOpDriveSuccessCallback extends Lambda implements Function0 {
   /**
    * One shared instance serves every use, since it keeps no state.
    */
   public static final NoOpDriveSuccessCallback INSTANCE = new NoOpDriveSuccessCallback();

   public final void onSuccess() {
   }

   NoOpDriveSuccessCallback() {
      super(0);
   }

   @Override
   public Object invoke() {
      this.onSuccess();
      return Unit.INSTANCE;
   }
}
