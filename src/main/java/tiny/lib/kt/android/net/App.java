/*
 * Lets callers reach HandlerContext.instance as App.instance; both names refer to the same object.
 */
package tiny.lib.kt.android.net;

/**
 * Another name of the app-context hub: App.instance is {@link HandlerContext#instance}.
 */
public final class App {
    public static final HandlerContext instance = HandlerContext.instance;

    private App() {
    }
}
