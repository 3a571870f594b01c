/*
 * Builds the fixed table of four recoverable apps once, at class load, and publishes the single
 * registry through instance and defaultInstance. The call log and SMS entries carry their own name
 * and summary strings. WhatsApp and Viber take their name, description and icon from the installed
 * package and keep fallback texts for when it is missing.
 */
package fennevio.apps.undelete.storage.sqlite.schema;

import fennevio.apps.undelete.R;

public final class AppDataRegistry {
   public static AppDataApplication[] applications = null;
   public static AppDataRegistry instance = null;
   public static AppDataRegistry defaultInstance = null;

   /**
    * Returns the shared static array itself, so any change made through it is seen everywhere.
    */
   public final AppDataApplication[] getApplications() {
      return applications;
   }

   private AppDataRegistry() {
      instance = this;
      defaultInstance = this;
      // Each entry's type equals its position in this array, 0 to 3. Mask 256 resets only valid;
      // a missing package shows ic_app_not_found with the default texts.
      applications = new AppDataApplication[]{new AppDataApplication(0, "com.android.providers.contacts", R.string.appDataCallLogs, R.string.appDataCallLogsSummary, 0, 0, 0, R.drawable.ic_app_not_found, null, 256, null), new AppDataApplication(1, "com.android.providers.telephony", R.string.appDataSMS, R.string.appDataSMSSummary, 0, 0, 0, R.drawable.ic_app_not_found, null, 256, null), new AppDataApplication(2, "com.whatsapp", 0, 0, 0, R.string.appDataWhatsapp, R.string.appMissingDescription, R.drawable.ic_app_not_found, null, 256, null), new AppDataApplication(3, "com.viber.voip", 0, 0, 0, R.string.appDataViber, R.string.appMissingDescription, R.drawable.ic_app_not_found, null, 256, null)};
   }

   static {
      new AppDataRegistry();
   }
}
