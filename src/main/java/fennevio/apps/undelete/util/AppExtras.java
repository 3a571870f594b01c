/*
 * Holds five intent-extra key strings and returns them through getters on one shared instance.
 */
package fennevio.apps.undelete.util;

public final class AppExtras {
  /**
   * The keys are public, static and not final, so assigning one changes what its getter returns
   * from then on.
   */
  public static String EXTRA_APP_NAME = "app_name";
  public static String EXTRA_APP_RESOLVED = "app_resolved";
  public static String EXTRA_FILE_NAME = "file_name";
  public static String EXTRA_PACKAGE_INFO = "app_package_info";
  public static String EXTRA_TYPE = "app_type";
  public static AppExtras instance;
  public static AppExtras sharedInstance;
  /** Another name of instance (Java callers: AppExtras.Companion.getExtraFileName()). */
  public static AppExtras Companion;

  public final String getExtraAppResolved() {
    return EXTRA_APP_RESOLVED;
  }

  public final String getExtraFileName() {
    return EXTRA_FILE_NAME;
  }

  public final String getExtraType() {
    return EXTRA_TYPE;
  }

  public final String getExtraPackageInfo() {
    return EXTRA_PACKAGE_INFO;
  }

  public final String getExtraAppName() {
    return EXTRA_APP_NAME;
  }

  private AppExtras() {
  }

  static {
    // One instance is built when the class initializes and is stored in all three fields.
    AppExtras extras = new AppExtras();
    instance = extras;
    sharedInstance = extras;
    Companion = extras;
  }
}
