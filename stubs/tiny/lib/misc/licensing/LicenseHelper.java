// Stand-in for the licence check (tiny.lib.misc.licensing, a licence server not reachable here): it always refuses.
package tiny.lib.misc.licensing;

/**
 * Whether the app holds a licence.
 */
public final class LicenseHelper {
    private LicenseHelper() {
    }

    public static boolean isLicensed() {
        return false;
    }
}
