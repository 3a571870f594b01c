package fennevio.apps.undelete.storage.sqlite.schema;

import android.content.pm.PackageInfo;

import d.c.b.k;

/**
 * Default validator that accepts every PackageInfo; a null argument fails the check before true is
 * returned.
 */
final class AppDataApplication$1 extends k implements d.c.a.b_2 {
   public static final AppDataApplication$1 INSTANCE = new AppDataApplication$1();

   AppDataApplication$1() {
      super(1);
   }

   @Override
   public Object a(Object o) {
      return invoke((PackageInfo)o);
   }

   public final boolean invoke(PackageInfo it) {
      d.c.b.j.b(it, "it");
      return true;
   }
}
