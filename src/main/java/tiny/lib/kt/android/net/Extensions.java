/*
 * A stateless singleton reached through INSTANCE; the private constructor keeps it unique.
 */
package tiny.lib.kt.android.net;

/**
 * Holder of the library's extension helpers; {@link HandlerContext} keeps its single instance.
 */
public final class Extensions {
    public static final Extensions INSTANCE = new Extensions();

    private Extensions() {
    }
}
