/*
 * Adds three function slots to CallbackHolder: a stream provider, a progress callback taking two
 * longs, and a length provider. Until a setter replaces them, the stream is null, progress reports
 * are ignored and the length is 0L. Setters reject null through the Kotlin parameter check.
 */
package fennevio.apps.undelete.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;

public final class StreamCallbacks
    extends CallbackHolder {
  private Function0<? extends InputStream> streamProvider = (Function0) NullStreamProvider.INSTANCE;
  /**
   * Through invoke the two long arguments arrive boxed, and the default unboxes them as Number.
   */
  private Function2<? super Long, ? super Long, ? extends Unit> progressCallback = (Function2) NoOpProgressCallback.INSTANCE;
  private Function0<? extends Long> lengthProvider = (Function0) ZeroLengthProvider.INSTANCE;

  public final Function0<InputStream> getStreamProvider() {
    return (Function0<InputStream>) this.streamProvider;
  }

  public final Function2<Long, Long, Unit> getProgressCallback() {
    return (Function2<Long, Long, Unit>) this.progressCallback;
  }

  public final Function0<Long> getLengthProvider() {
    return (Function0<Long>) this.lengthProvider;
  }

  public final void setStreamProvider(Function0<? extends InputStream> block) {
    Intrinsics.checkParameterIsNotNull(block, "block");
    this.streamProvider = block;
  }

  public final void setProgressCallback(Function2<? super Long, ? super Long, ? extends Unit> block) {
    Intrinsics.checkParameterIsNotNull(block, "block");
    this.progressCallback = block;
  }

  public final void setLengthProvider(Function0<? extends Long> block) {
    Intrinsics.checkParameterIsNotNull(block, "block");
    this.lengthProvider = block;
  }
}
