package fennevio.apps.undelete.storage.sqlite;

import java.nio.ByteBuffer;
import kotlin.jvm.internal.Intrinsics;

public final class ByteBufferKt {
   public static final int readUnsignedShort(ByteBuffer $receiver) {
      Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
      // Masking widens the signed short to 0..65535, so -1 reads as 65535.
      return $receiver.getShort() & '\uffff';
   }

   public static final int readByte(ByteBuffer $receiver) {
      Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
      return $receiver.get();
   }
}
