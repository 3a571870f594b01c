/*
 * Callback interface through which a provider reports interstitial load and display events.
 */
package tiny.lib.ads;

/**
 * Receives the events of one provider's interstitial.
 */
public interface AdCallback {
    void onAdLoaded(AdProvider provider);

    /** The provider has no ad to give. */
    void onNoAd(AdProvider provider);

    /**
     * error carries the provider's message.
     */
    void onAdError(AdProvider provider, String error);

    void onAdOpened();

    void onAdClosed();
}
