/*
 * Defines what the ad framework asks of each ad network. It covers banner lifecycle calls keyed by
 * the container that shows the banner, interstitial loading and showing for an activity, activity
 * lifecycle relays, and capability queries. AdsController sends onCreate and onSaveState to every
 * provider in list order, but sends pause, resume and suspend only to a container's current
 * provider.
 */
package tiny.lib.ads;

import android.app.Activity;
import android.os.Bundle;

/**
 * One ad network: banners loaded into an {@link AdContainer} (which hears the result), and
 * interstitials loaded and shown for an activity (an {@link AdCallback} hears the result).
 */
public interface AdProvider {
    void loadBanner(AdContainer container, Ads.AdFormat format, String forPlacement);

    void pauseBanner(AdContainer container);

    void resumeBanner(AdContainer container);

    void suspendBanner(AdContainer container);

    void loadInterstitial(Activity activity, AdController controller, AdCallback callback, String forPlacement);

    /** True when an ad is being shown. */
    boolean showInterstitial(Activity activity, AdController controller, AdCallback callback, String forPlacement);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onSaveState(Activity activity, Bundle outState);

    void onEvent(Activity activity, String reason);

    boolean supportsBanner();

    boolean supportsRichMedia();

    boolean supportsMediumRectangle();

    boolean supportsInterstitial();

    void unregisterListener(AdCallback callback);
}
