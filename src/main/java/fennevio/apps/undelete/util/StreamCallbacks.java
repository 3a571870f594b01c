package fennevio.apps.undelete.util;

import d.bf;
import d.c.a.a_2;
import d.c.a.c_2;
import d.c.b.j;

import java.io.InputStream;

/**
 * Adds stream, progress and length callbacks; the defaults give a null stream, zero length and
 * ignored progress.
 */
public final class StreamCallbacks
    extends CallbackHolder {
  /**
   * Callers must handle a null stream when no provider was set.
   */
  private a_2<? extends InputStream> streamProvider = (a_2) NullStreamProvider.INSTANCE;
  private c_2<? super Long, ? super Long, ? extends bf> progressCallback = (c_2) NoOpProgressCallback.INSTANCE;
  private a_2<? extends Long> lengthProvider = (a_2) ZeroLengthProvider.INSTANCE;

  public final a_2<InputStream> getStreamProvider() {
    return (a_2<InputStream>) this.streamProvider;
  }

  public final c_2<Long, Long, bf> getProgressCallback() {
    return (c_2<Long, Long, bf>) this.progressCallback;
  }

  public final a_2<Long> getLengthProvider() {
    return (a_2<Long>) this.lengthProvider;
  }

  public final void setStreamProvider(a_2<? extends InputStream> block) {
    j.b(block, "block");
    this.streamProvider = block;
  }

  public final void setLengthProvider(a_2<? extends Long> block) {
    j.b(block, "block");
    this.lengthProvider = block;
  }
}
