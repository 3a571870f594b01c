// Stand-in for the Airpush ad SDK (shipped under this per-publisher package; not served here): no ad network is reached.
package com.ihyqcrw.hdtruex184252;

/**
 * Receives the SDK's ad events; the stand-in only reports that there is no ad.
 */
public interface AdListener {
    void onAdCached(AdConfig.AdType type);

    void onAdClickedListener();

    void onAdClosed();

    void onAdError(String error);

    void onAdExpandedListner();

    void onAdLoadedListener();

    void onAdLoadingListener();

    void onAdShowing();

    void onCloseListener();

    void onIntegrationError(String error);

    void noAdListener();
}
