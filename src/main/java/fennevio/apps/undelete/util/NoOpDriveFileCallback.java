/*
 * One-argument function object that casts its argument to a Drive File, checks that it is non-null
 * and otherwise does nothing, returning Unit.
 */
package fennevio.apps.undelete.util;

import com.google.api.services.drive.model.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Default file callback. It does nothing, but a null file still throws from the parameter check.
 */
final class NoOpDriveFileCallback extends Lambda implements Function1 {
   public static final NoOpDriveFileCallback INSTANCE = new NoOpDriveFileCallback();

   public final void onFile(File it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
   }

   NoOpDriveFileCallback() {
      super(1);
   }

   @Override
   public Object invoke(Object value) {
      // An argument that is not a File fails this cast before the null check runs.
      this.onFile((File)value);
      return Unit.INSTANCE;
   }
}
