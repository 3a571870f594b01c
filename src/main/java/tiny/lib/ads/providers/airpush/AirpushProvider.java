/*
 * Shows Airpush banners and smartwall interstitials through the AdProvider interface. Each banner
 * load builds a new AdView whose banner type follows the requested format and whose own listener
 * reports to that container. Interstitials use one SDK Main per activity, kept in a shared weak
 * map. The provider registers itself as the global SDK listener, so interstitial events reach it
 * and are passed to every callback in listeners. onAdCached sets adCached, which the next
 * showInterstitial reads and clears. Settings must be in place before the first load, because
 * AirpushConfig applies them only once.
 */
package tiny.lib.ads.providers.airpush;

import android.app.Activity;
import android.os.Bundle;

import com.ihyqcrw.hdtruex184252.AdConfig;
import com.ihyqcrw.hdtruex184252.AdListener;
import com.ihyqcrw.hdtruex184252.AdView;
import com.ihyqcrw.hdtruex184252.Main;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import tiny.lib.ads.AdCallback;
import tiny.lib.ads.AdContainer;
import tiny.lib.ads.AdController;
import tiny.lib.ads.AdProvider;
import tiny.lib.ads.Ads.AdFormat;
import tiny.lib.log.AppLog;
import tiny.lib.misc.layout.AdLayoutParams;

public class AirpushProvider implements AdListener, AdProvider {

	/**
	 * Static, so it is shared by all providers; weak keys let an entry go once its activity is
	 * collected.
	 */
	private static final Map<Activity, Main> activityMains = new WeakHashMap<Activity, Main>();

	private String apiKey;

	private boolean cachingEnabled;

	/**
	 * Passed to each banner AdView's showMRinInApp.
	 */
	private boolean showMrInApp;

	/**
	 * Read only by supportsInterstitial; loading and showing do not check it.
	 */
	private boolean interstitialEnabled;

	/**
	 * Holds "inappad", "rich_media" or "medium_rectangle" and drives the supports checks;
	 * loadBanner picks its type from the format instead.
	 */
	private final Set<String> bannerTypes = new HashSet<String>();

	private int appId;

	private int placementId;

	/**
	 * Filled by loadInterstitial and by a successful showInterstitial, and emptied only by
	 * unregisterListener, so each callback keeps getting every later event.
	 */
	private final Set<AdCallback> listeners = Collections.synchronizedSet(new HashSet<AdCallback>());

	/** Set when the SDK reports a cached smartwall; a show uses it up. */
	private boolean adCached;

	/**
	 * Setters return this for chaining; app id, API key and placement id are read at the first SDK
	 * initialization.
	 */
	public AirpushProvider setApiKey(String key) {
		apiKey = key;
		return this;
	}

	public AirpushProvider setAppId(int id) {
		appId = id;
		return this;
	}

	public AirpushProvider setCachingEnabled(boolean enabled) {
		cachingEnabled = enabled;
		return this;
	}

	public AirpushProvider setPlacementId(int id) {
		placementId = id;
		return this;
	}

	public AirpushProvider setShowMrInApp(boolean start) {
		showMrInApp = start;
		return this;
	}

	public AirpushProvider setInterstitialEnabled(boolean enabled) {
		interstitialEnabled = enabled;
		return this;
	}

	/**
	 * For example, setInAppAd(true) followed by setRichMedia(true) gives {"inappad",
	 * "rich_media"}, so supportsBanner and supportsRichMedia return true.
	 */
	public AirpushProvider setInAppAd(boolean enabled) {
		if (enabled) {
			bannerTypes.add("inappad");
		} else {
			bannerTypes.remove("inappad");
		}
		return this;
	}

	public AirpushProvider setRichMedia(boolean enabled) {
		if (enabled) {
			bannerTypes.add("rich_media");
		} else {
			bannerTypes.remove("rich_media");
		}
		return this;
	}

	public AirpushProvider setMediumRectangle(boolean enabled) {
		if (enabled) {
			bannerTypes.add("medium_rectangle");
		} else {
			bannerTypes.remove("medium_rectangle");
		}
		return this;
	}

	@Override
	public void loadBanner(final AdContainer container, AdFormat format, String forPlacement) {
		// Makes sure the global SDK config is in place before the AdView is built; after the first
		// call this does nothing.
		AirpushConfig.getInstance().initialize(appId, apiKey, placementId, this);
		AdView adView = new AdView(container.getActivity());
		adView.setPlacementType("inline");
		
		// Formats not listed fall back to "inappad", the same as Banner.
		switch (format) {
			case Banner:
				adView.setBannerType("inappad");
				break;
			case RichMedia:
				adView.setBannerType("rich_media");
				break;
			case MR:
				adView.setBannerType("medium_rectangle");
				break;
			default:
				adView.setBannerType("inappad");
				break;
		}
		adView.setBannerAnimation("fade");
		adView.showMRinInApp(showMrInApp);
		// Both onAdCached and onAdLoadedListener report a load, while errors and integration
		// errors go to the container as onAdError.
		adView.setNewAdListener(new AdListener() {
			@Override
			public void onAdCached(AdConfig.AdType type) {
				container.onAdLoaded(AirpushProvider.this);
			}

			@Override
			public void onAdClickedListener() { }

			@Override
			public void onAdClosed() { }

			@Override
			public void onAdError(String error) {
				container.onAdError(AirpushProvider.this, error);
			}

			@Override
			public void onAdExpandedListner() {	}

			@Override
			public void onAdLoadedListener() {
				container.onAdLoaded(AirpushProvider.this);
			}

			@Override
			public void onAdLoadingListener() { }

			@Override
			public void onAdShowing() { }

			@Override
			public void onCloseListener() { }

			@Override
			public void onIntegrationError(String error) {
				container.onAdError(AirpushProvider.this, error);
			}

			@Override
			public void noAdListener() {
				container.onNoAd(AirpushProvider.this);
			}

		});
		// The view is added before loadAd so it is in the container while loading.
		container.addView(adView, AdLayoutParams.createDefault().build());
		adView.loadAd();
	}

	@Override
	public void pauseBanner(AdContainer container) { }

	@Override
	public void resumeBanner(AdContainer container) {  }

	@Override
	public void suspendBanner(AdContainer container) { }


	@Override
	public synchronized void loadInterstitial(Activity activity, AdController container, AdCallback callback,
			String forPlacement) {
		// One Main per activity, created on first use after the global config is applied.
		Main airpush = activityMains.get(activity);
		if (airpush == null) {
			AirpushConfig.getInstance().initialize(appId, apiKey, placementId, this);
			airpush = new Main(activity);
			activityMains.put(activity, airpush);
		}
		// The callback is registered before starting, so it gets the cache, error and no-ad events
		// sent to this provider.
		listeners.add(callback);
		airpush.startInterstitialAd(AdConfig.AdType.smartwall);
	}

	@Override
	public boolean showInterstitial(Activity activity, AdController container,
			AdCallback listener, String forPlacement) {
		Main airpush = activityMains.get(activity);
		if (airpush == null) {
			AirpushConfig.getInstance().initialize(appId, apiKey, placementId, this);
			airpush = new Main(activity);
			activityMains.put(activity, airpush);
		}
		// Errors from showCachedAd are logged and not passed on. Only a cached ad is shown, and its
		// events (open, close) reach the caller's listener.
		boolean shown = adCached;
		// Read and clear: each cache event allows one true return, so a cache event followed by
		// two shows gives true, then false.
		adCached = false;
		if (shown) {
			listeners.add(listener);
		}
		try {
			// showCachedAd is called even when no cache event was seen; any failure is only
			// logged.
			airpush.showCachedAd(AdConfig.AdType.smartwall);
		} catch (Exception ex) {
			AppLog.error("Error", ex);
		}
		return shown;
	}

	// //////////////////////////////////////////////////////////
	// General Lifecycle
	// //////////////////////////////////////////////////////////

	@Override
	public void onStart(Activity context) { }

	@Override
	public void onStop(Activity context) {  }

	@Override
	public void onCreate(Activity context, Bundle savedInstanceState) { }

	@Override
	public void onSaveState(Activity context, Bundle outState) { }

	@Override
	public void onEvent(Activity context, String reason) { }

	// ///////////////////////////////////////////////////////////////////////
	// Capabilities
	// ///////////////////////////////////////////////////////////////////////

	@Override
	public boolean supportsBanner() {
		// True once any banner type has been enabled by a setter.
		return !bannerTypes.isEmpty();
	}

	@Override
	public boolean supportsRichMedia() {
		return bannerTypes.contains("rich_media");
	}

	@Override
	public boolean supportsMediumRectangle() {
		return bannerTypes.contains("medium_rectangle");
	}
	
	@Override
	public boolean supportsInterstitial() {
		return interstitialEnabled;
	}

	@Override
	public void unregisterListener(AdCallback listener) {
		// Any exception from removing is swallowed.
		try {
			listeners.remove(listener);
		} catch(Exception ex) {
			
		}
	}

	@Override
	public void onAdCached(AdConfig.AdType type) {
		// The flag is set before the callbacks run, so a callback that shows from onAdLoaded finds
		// the ad ready.
		adCached = true;
		for (AdCallback listener : listeners) {
			if(listener!=null) {
				listener.onAdLoaded(this);
			}
		}
	}

	@Override
	public void onAdClickedListener() { }

	@Override
	public void onAdClosed() {
		// The SDK's close event reaches every registered callback, not only the one that showed
		// the ad.
		for (AdCallback listener : listeners) {
			if(listener!=null) {
				listener.onAdClosed();
			}
		}
	}
	
	@Override
	public void onAdError(String error) {
		for (AdCallback listener : listeners) {
			if(listener!=null) {
				listener.onAdError(this, error);
			}
		}
	}

	@Override
	public void onAdExpandedListner() { }

	@Override
	public void onAdLoadedListener() {	}

	@Override
	public void onAdLoadingListener() { }

	/**
	 * The SDK's showing event is passed on as onAdOpened.
	 */
	@Override
	public void onAdShowing() {
		for (AdCallback listener : listeners) {
			if(listener!=null) {
				listener.onAdOpened();
			}
		}
	}

	@Override
	public void onCloseListener() { }

	/**
	 * Integration errors are not passed on for interstitials, unlike the banner listener, which
	 * reports them.
	 */
	@Override
	public void onIntegrationError(String error) { }
	

	@Override
	public void noAdListener() {
		// Every registered callback gets onNoAd, whichever load started the request.
		for (AdCallback listener : listeners) {
			if(listener!=null) {
				listener.onNoAd(this);
			}
		}
	}

}
