package fennevio.apps.undelete.storage.sqlite.schema;

import android.content.pm.PackageInfo;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * Default validator that accepts every PackageInfo; a null argument fails the check before true is
 * returned.
 */
final class AppDataApplication$1 extends Lambda implements Function1 {
   public static final AppDataApplication$1 INSTANCE = new AppDataApplication$1();

   AppDataApplication$1() {
      super(1);
   }

   @Override
   public Object invoke(Object o) {
      return invoke((PackageInfo)o);
   }

   public final boolean invoke(PackageInfo it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      return true;
   }
}
