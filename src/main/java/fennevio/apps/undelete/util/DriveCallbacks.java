/*
 * Holds the three listeners a Drive operation reports through: a success event with no data, a
 * resulting File, or an integer error code. A caller receives an instance inside a configuration
 * block and replaces only the listeners it needs. Listeners it leaves alone keep the no-op
 * defaults set by the constructor, so an operation can invoke any getter without a null check.
 */
package fennevio.apps.undelete.util;

import com.google.api.services.drive.model.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public class DriveCallbacks {
   private Function0<? extends Unit> successCallback;
   private Function1<? super File, ? extends Unit> fileCallback;
   private Function1<? super Integer, ? extends Unit> errorCallback;

   public final Function0<Unit> getSuccessCallback() {
      // The getters narrow the stored wildcard types to exact Unit signatures with unchecked
      // casts, so callers can invoke them directly.
      return (Function0<Unit>)this.successCallback;
   }

   public final Function1<File, Unit> getFileCallback() {
      return (Function1<File, Unit>)this.fileCallback;
   }

   public final Function1<Integer, Unit> getErrorCallback() {
      return (Function1<Integer, Unit>)this.errorCallback;
   }

   public final void setFileCallback(Function1<? super File, ? extends Unit> block) {
      // Null listeners are rejected here, so no field can go from its no-op default to null.
      Intrinsics.checkParameterIsNotNull(block, "block");
      this.fileCallback = block;
   }

   public final void setErrorCallback(Function1<? super Integer, ? extends Unit> block) {
      Intrinsics.checkParameterIsNotNull(block, "block");
      this.errorCallback = block;
   }

   public final void setSuccessCallback(Function0<? extends Unit> block) {
      Intrinsics.checkParameterIsNotNull(block, "block");
      this.successCallback = block;
   }

   public DriveCallbacks() {
      // An unconfigured instance ignores every event through these shared no-op objects.
      this.successCallback = (Function0)NoOpDriveSuccessCallback.INSTANCE;
      this.fileCallback = (Function1)NoOpDriveFileCallback.INSTANCE;
      this.errorCallback = (Function1)NoOpDriveErrorCallback.INSTANCE;
   }
}
