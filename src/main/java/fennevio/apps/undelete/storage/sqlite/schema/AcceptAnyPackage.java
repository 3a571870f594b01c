/*
 * A shared one-argument Kotlin function that approves any package. The bridging invoke(Object)
 * casts its argument, so anything that is not a PackageInfo fails with ClassCastException.
 */
package fennevio.apps.undelete.storage.sqlite.schema;

import android.content.pm.PackageInfo;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * Default validator that accepts every PackageInfo; a null argument fails the check before true is
 * returned.
 */
final class AcceptAnyPackage extends Lambda implements Function1 {
   /**
    * The function holds no state, so one instance serves every caller.
    */
   public static final AcceptAnyPackage INSTANCE = new AcceptAnyPackage();

   AcceptAnyPackage() {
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
