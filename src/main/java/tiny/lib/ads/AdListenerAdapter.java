package tiny.lib.ads;

/**
 * {@link AdListener} under the names some screens override: onAdOpened (loaded), onAdFailed,
 * onAdClosed; each does nothing unless overridden.
 */
public abstract class AdListenerAdapter extends AdListener {
    public void onAdOpened() {
    }

    public void onAdFailed() {
    }

    public void onAdClosed() {
    }

    @Override
    public void onLoaded() {
        onAdOpened();
    }

    @Override
    public void onFailed() {
        onAdFailed();
    }

    @Override
    public void onClosed() {
        onAdClosed();
    }
}
