/*
 * Static helpers that read from a ByteBuffer at its current position and advance it by two bytes
 * or one.
 */
package fennevio.apps.undelete.storage.sqlite;

import java.nio.ByteBuffer;
import kotlin.jvm.internal.Intrinsics;

public final class ByteBufferKt {
   public static final int readUnsignedShort(ByteBuffer buffer) {
      Intrinsics.checkParameterIsNotNull(buffer, "$receiver");
      // Masking makes the result 0 to 65535, so a short of -2 becomes 65534.
      return buffer.getShort() & '\uffff';
   }

   public static final int readByte(ByteBuffer buffer) {
      Intrinsics.checkParameterIsNotNull(buffer, "$receiver");
      return buffer.get();
   }
}
