/*
 * Holds the framework's shared constants in a class that cannot be instantiated; AdFormat names
 * the banner kinds passed to AdContainer.load.
 */
package tiny.lib.ads;

/**
 * Ad framework constants.
 */
public final class Ads {
    private Ads() {
    }

    /** The kinds of banner a container can ask a provider for. */
    public enum AdFormat {
        /** A standard banner. */
        Banner,
        /** A rich-media banner. */
        RichMedia,
        /** A medium rectangle. */
        MR
    }
}
