/*
 * Stores a width and height chosen through the factories and turns them into a new
 * ViewGroup.LayoutParams on every build call. The values may be pixel sizes or the MATCH_PARENT
 * and WRAP_CONTENT constants, which carry the platform's own values.
 */
package tiny.lib.misc.layout;

import android.view.ViewGroup;

/**
 * Builds plain {@link ViewGroup.LayoutParams} for views added in code.
 */
public final class AdLayoutParams {
    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

    private final int width;
    private final int height;

    private AdLayoutParams(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdLayoutParams create(int width, int height) {
        return new AdLayoutParams(width, height);
    }

    /** Fills the parent in both directions. */
    public static AdLayoutParams createDefault() {
        return new AdLayoutParams(MATCH_PARENT, MATCH_PARENT);
    }

    /**
     * Each call returns a new params object, so one instance can size several views without them
     * sharing the same LayoutParams.
     */
    public ViewGroup.LayoutParams build() {
        return new ViewGroup.LayoutParams(width, height);
    }
}
