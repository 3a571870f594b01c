// Stand-in for the root check of the device (tiny.lib.misc.root.RootChecker): the older name of the
// RootShell stand-in, answering from the system property "undelete.root" (granted | denied | missing).
package tiny.lib.misc.root;

/**
 * One root check: whether su exists and grants this app root.
 */
public final class RootChecker {
    private final RootShell shell;

    private RootChecker(RootShell shell) {
        this.shell = shell;
    }

    /** Runs a new check. */
    public static RootChecker getInstance() {
        return new RootChecker(RootShell.open());
    }

    public boolean isRooted() {
        return shell.isGranted();
    }

    /** su exists but refused this app. */
    public boolean isNoRootAllowed() {
        return shell.isDenied();
    }

    /** There is no su on the device. */
    public boolean isNoRootExists() {
        return shell.isMissing();
    }

    public void close() {
        shell.close();
    }
}
