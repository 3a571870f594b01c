/*
 * Stores three Kotlin function objects: one for start, one for completion and one for an error
 * report that takes an Integer. Setters reject null through the Kotlin parameter check, so no
 * field can become null through them. The getters hand each stored function back cast to its plain
 * Unit-returning type. StreamCallbacks extends this class with stream, progress and length slots.
 */
package fennevio.apps.undelete.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the start, complete and error callbacks of an upload (FileUploader); each starts as a
 * no-op, so callers can invoke them without checking whether one was set.
 */
public class CallbackHolder {
  private Function0<? extends Unit> startCallback = (Function0) NoOpStartCallback.INSTANCE;
  private Function0<? extends Unit> completeCallback = (Function0) NoOpCompleteCallback.INSTANCE;
  private Function1<? super Integer, ? extends Unit> errorCallback = (Function1) NoOpErrorCallback.INSTANCE;

  public final Function0<Unit> getStartCallback() {
    // Unit is final, so any function stored here returns a Unit and the unchecked cast matches at
    // run time.
    return (Function0<Unit>) this.startCallback;
  }

  public final Function0<Unit> getCompleteCallback() {
    return (Function0<Unit>) this.completeCallback;
  }

  public final Function1<Integer, Unit> getErrorCallback() {
    return (Function1<Integer, Unit>) this.errorCallback;
  }

  public final void setCompleteCallback(Function0<? extends Unit> block) {
    Intrinsics.checkParameterIsNotNull(block, "block");
    this.completeCallback = block;
  }

  public final void setErrorCallback(Function1<? super Integer, ? extends Unit> block) {
    Intrinsics.checkParameterIsNotNull(block, "block");
    this.errorCallback = block;
  }

  public final void setStartCallback(Function0<? extends Unit> block) {
    Intrinsics.checkParameterIsNotNull(block, "block");
    this.startCallback = block;
  }
}
