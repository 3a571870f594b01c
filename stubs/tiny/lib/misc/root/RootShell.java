// Stand-in for the root shell (su) of the device (tiny.lib.misc.root): its answer comes from the system
// property "undelete.root": "granted" (the default), "denied" (root not allowed) or "missing" (no su).
package tiny.lib.misc.root;

/**
 * A root shell session: whether su exists and grants this app root.
 */
public final class RootShell {
    /** The system property that picks the answer. */
    public static final String ROOT_PROPERTY = "undelete.root";

    private final String state;

    private RootShell(String state) {
        this.state = state;
    }

    /** Asks for a root shell. */
    public static RootShell open() {
        return new RootShell(System.getProperty(ROOT_PROPERTY, "granted"));
    }

    public boolean isGranted() {
        return "granted".equals(state);
    }

    /** su exists but refused this app. */
    public boolean isDenied() {
        return "denied".equals(state);
    }

    /** There is no su on the device. */
    public boolean isMissing() {
        return "missing".equals(state);
    }

    public void close() {
    }
}
