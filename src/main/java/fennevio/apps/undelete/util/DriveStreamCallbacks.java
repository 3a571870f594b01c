/*
 * Holds a replaceable function that produces a stream, alongside the callbacks inherited from
 * DriveCallbacks. It starts from a shared provider and accepts only non-null replacements.
 */
package fennevio.apps.undelete.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;

/**
 * Adds a stream provider to DriveCallbacks. The default provider yields null, so the close guards
 * must allow a null stream.
 */
public final class DriveStreamCallbacks extends DriveCallbacks {
   private Function0<? extends InputStream> streamProvider;

   public final Function0<InputStream> getStreamProvider() {
      // An unchecked generic cast with no runtime check, so this return never fails.
      return (Function0<InputStream>)this.streamProvider;
   }

   public final void setStreamProvider(Function0<? extends InputStream> block) {
      Intrinsics.checkParameterIsNotNull(block, "block");
      this.streamProvider = block;
   }

   public DriveStreamCallbacks() {
      this.streamProvider = (Function0)NullStreamProvider.INSTANCE;
   }
}
