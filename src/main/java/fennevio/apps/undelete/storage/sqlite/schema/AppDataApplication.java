/*
 * Describes one app whose data can be recovered: a package id, a type number, optional resource
 * ids for name, description and icon, fallback resource ids for when the package cannot be read,
 * and a predicate on the package's PackageInfo. load asks the PackageManager for the package and
 * fills the mutable label, icon, description and packageInfo, taking a non-zero default resource
 * before what the package itself reports. If the lookup or anything after it throws, load fills
 * those values from the fallback resources instead. equals, hashCode and toString use only the
 * constructor values, never the loaded ones.
 */
package fennevio.apps.undelete.storage.sqlite.schema;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppDataApplication {
   /**
    * Resource ids where 0 means unset; a non-zero default replaces what the installed package
    * reports for that item.
    */
   private final int defaultName;
   private final int defaultDescription;
   private final int defaultIcon;
   /**
    * Read only when load throws; a 0 here falls back to the matching default, and if both are 0
    * that item is left as it was.
    */
   private final int fallBackName;
   private final int fallBackDescription;
   private final int fallBackIcon;
   /**
    * Predicate on the found PackageInfo that decides load's result; the masked constructor puts
    * AcceptAnyPackage.INSTANCE here.
    */
   private final Function1<? super PackageInfo, ? extends Boolean> valid;
   /**
    * Set by load or the setters and null until then.
    */
   private CharSequence label;
   private Drawable icon;
   private CharSequence description;
   private PackageInfo packageInfo;
   /**
    * Not read by load; kept for callers and compared in equals and hashCode.
    */
   private final int type;
   private final String id;

   public final int getType() {
      return this.type;
   }

   public final int getDefaultName() {
      return this.defaultName;
   }

   public final int getDefaultDescription() {
      return this.defaultDescription;
   }

   public final int getDefaultIcon() {
      return this.defaultIcon;
   }

   public final CharSequence getLabel() {
      return this.label;
   }

   public final void setLabel(CharSequence label) {
      this.label = label;
   }

   public final void setIcon(Drawable icon) {
      this.icon = icon;
   }

   public final Drawable getIcon() {
      return this.icon;
   }

   public final void setDescription(CharSequence description) {
      this.description = description;
   }

   public final CharSequence getDescription() {
      return this.description;
   }

   public final void setPackageInfo(PackageInfo packageInfo) {
      this.packageInfo = packageInfo;
   }

   public final PackageInfo getPackageInfo() {
      return this.packageInfo;
   }

   public final boolean hasPackageInfo() {
      return this.packageInfo != null;
   }

   /**
    * Returns true only when the package is found and valid accepts it. Returns false when
    * getPackageInfo gives null, or when anything in the block throws, such as the
    * NameNotFoundException raised for a package that isn't installed.
    */
   public final boolean load(Context ctx) {
      Intrinsics.checkParameterIsNotNull(ctx, "ctx");

      boolean result;
      try {
         // Flags 0 asks for no extra package data.
         PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(this.id, 0);
         if(packageInfo != null) {
            PackageInfo info = packageInfo;
            this.setPackageInfo(info);
            // Name, description and icon are each chosen the same way: a non-zero default resource
            // wins, otherwise the value comes from the package.
            if(this.getDefaultName() != 0) {
               this.setLabel(ctx.getString(this.getDefaultName()));
            } else {
               // loadLabel reads the application's own label through the PackageManager.
               CharSequence label = info.applicationInfo.loadLabel(ctx.getPackageManager());
               if(label == null) {
                  label = ctx.getString(this.getDefaultName());
               }

               this.setLabel(label);
            }

            if(this.getDefaultDescription() != 0) {
               this.setDescription(ctx.getString(this.getDefaultDescription()));
            } else {
               // With no description resource, the package's versionName is shown, and that can be
               // null.
               this.setDescription(info.versionName);
            }

            if(this.getDefaultIcon() != 0) {
               this.setIcon(ctx.getResources().getDrawable(this.getDefaultIcon()));
            } else {
               this.setIcon(info.applicationInfo.loadIcon(ctx.getPackageManager()));
            }

            if(this.getPackageInfo() == null) {
               throw new RuntimeException();
            }

            // valid sees the same PackageInfo that was just stored, and its Boolean becomes the
            // result.
            result = ((Boolean)valid.invoke(info)).booleanValue();
            return result;
         }

         // Null package info means nothing is filled in and the result is false.
         result = false;
      } catch (Exception e) {
         // Package not available: use the fallback resources, else the defaults that are set
         if(this.fallBackIcon != 0) {
            this.setIcon(ctx.getResources().getDrawable(this.fallBackIcon));
         } else if(this.defaultIcon != 0) {
            this.setIcon(ctx.getResources().getDrawable(this.defaultIcon));
         }

         if(this.fallBackName != 0) {
            this.setLabel(ctx.getString(this.fallBackName));
         } else if(this.defaultName != 0) {
            this.setLabel(ctx.getString(this.defaultName));
         }

         if(this.fallBackDescription != 0) {
            this.setDescription(ctx.getString(this.fallBackDescription));
         } else if(this.defaultDescription != 0) {
            this.setDescription(ctx.getString(this.defaultDescription));
         }

         result = false;
      }

      return result;
   }

   /**
    * Compares type, id, the six resource ids and valid. Label, icon, description and packageInfo
    * are ignored, so calling load never changes equality.
    */
   @Override
   public boolean equals(Object other) {
      boolean equal;
      if(this != other) {
         if(!(other instanceof AppDataApplication)) {
            equal = false;
            return equal;
         }

         AppDataApplication that = (AppDataApplication)other;
         boolean same = this.type == that.type;
         if(same && Intrinsics.areEqual(this.id, that.id)) {
            same = this.defaultName == that.defaultName;
            if(same && this.defaultDescription == that.defaultDescription) {
               same = this.defaultIcon == that.defaultIcon;
               if(same && this.fallBackName == that.fallBackName) {
                  same = this.fallBackDescription == that.fallBackDescription;
                  if(same && this.fallBackIcon == that.fallBackIcon) {
                     // valid goes through its own equals, so entries built with the same function
                     // object match, such as AcceptAnyPackage.INSTANCE from the masked
                     // constructor.
                     same = Intrinsics.areEqual(this.valid, that.valid);
                     if(same) {
                        equal = true;
                        return equal;
                     }
                  }
               }
            }
         }

         equal = false;
         return equal;
      }

      equal = true;
      return equal;
   }

   @Override
   public int hashCode() {
      int result = this.type;
      String idValue = this.id;
      // Folds the same fields as equals with multiplier 31 and lets int overflow wrap. For
      // example, type 1 and an id hashing to h start the fold as 31 + h.
      return (((((((result * 31 + (idValue != null?idValue.hashCode():0)) * 31 + this.defaultName) * 31 + this.defaultDescription) * 31 + this.defaultIcon) * 31 + this.fallBackName) * 31 + this.fallBackDescription) * 31 + this.fallBackIcon) * 31 + (this.valid != null?this.valid.hashCode():0);
   }

   @Override
   public String toString() {
      return "AppDataApplication(type=" + this.type + ", id=" + this.id + ", defaultName=" + this.defaultName + ", defaultDescription=" + this.defaultDescription + ", defaultIcon=" + this.defaultIcon + ", fallBackName=" + this.fallBackName + ", fallBackDescription=" + this.fallBackDescription + ", fallBackIcon=" + this.fallBackIcon + ", valid=" + this.valid + ")";
   }

   /**
    * id and valid must be non-null, or the checks throw before any field is set.
    */
   public AppDataApplication(int type, String id, int defaultName, int defaultDescription, int defaultIcon, int fallBackName, int fallBackDescription, int fallBackIcon, Function1<? super PackageInfo, ? extends Boolean> valid) {
      Intrinsics.checkParameterIsNotNull(id, "id");
      Intrinsics.checkParameterIsNotNull(valid, "valid");
      this.type = type;
      this.id = id;
      this.defaultName = defaultName;
      this.defaultDescription = defaultDescription;
      this.defaultIcon = defaultIcon;
      this.fallBackName = fallBackName;
      this.fallBackDescription = fallBackDescription;
      this.fallBackIcon = fallBackIcon;
      this.valid = valid;
   }

   // Substitutes default values for the arguments flagged in mask
   public AppDataApplication(int type, String id, int defaultName, int defaultDescription, int defaultIcon, int fallBackName, int fallBackDescription, int fallBackIcon, Function1 valid, int mask, DefaultConstructorMarker marker) {
      // Bits 4 to 128 reset the six resource ids to 0 and bit 256 replaces valid; no bit is
      // checked for type or id. With mask 256, as the registry passes, only valid is replaced, so
      // a null valid argument is accepted there.
      this(type, id,
            (mask & 4) != 0 ? 0 : defaultName,
            (mask & 8) != 0 ? 0 : defaultDescription,
            (mask & 16) != 0 ? 0 : defaultIcon,
            (mask & 32) != 0 ? 0 : fallBackName,
            (mask & 64) != 0 ? 0 : fallBackDescription,
            (mask & 128) != 0 ? 0 : fallBackIcon,
            (mask & 256) != 0 ? (Function1)AcceptAnyPackage.INSTANCE : valid);
   }

   /**
    * Static access to the private predicate.
    */
   public static final Function1 validOf(AppDataApplication app) {
      return app.valid;
   }
}
