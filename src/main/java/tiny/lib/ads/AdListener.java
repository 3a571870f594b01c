package tiny.lib.ads;

/**
 * Hears what became of a screen's interstitial; each method does nothing unless overridden.
 */
public abstract class AdListener {
    /** An ad is loaded and can be shown. */
    public void onLoaded() {
    }

    /** No provider had an ad. */
    public void onFailed() {
    }

    /** The shown ad was closed. */
    public void onClosed() {
    }
}
