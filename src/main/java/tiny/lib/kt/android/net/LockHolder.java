/*
 * Creates one instance at class load, published as both INSTANCE and ALT_INSTANCE, along with a
 * private lock object.
 */
package tiny.lib.kt.android.net;

public final class LockHolder {

    private static Object lock;

    static {
        new LockHolder();
    }

    private LockHolder() {
        super();
        INSTANCE = this;
        ALT_INSTANCE = this;
        lock = new Object();
    }
    public static LockHolder ALT_INSTANCE;
    public static LockHolder INSTANCE;

}
