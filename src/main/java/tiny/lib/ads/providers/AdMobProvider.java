/*
 * Shows Google Mobile Ads banners and interstitials through the AdProvider interface. A banner is
 * a smart-banner AdView placed in the AdContainer; on later loads an AdView already there is
 * resumed rather than reloaded. Interstitials use one InterstitialAd kept in a field:
 * loadInterstitial creates and loads it, and showInterstitial shows it only once it reports
 * loaded. Each SDK listener forwards events to the container or to the given AdCallback. Every ad
 * request comes from buildAdRequest, and the AdKind given to the constructor decides which
 * capability checks return true.
 */
package tiny.lib.ads.providers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import tiny.lib.ads.AdCallback;
import tiny.lib.ads.AdContainer;
import tiny.lib.ads.AdController;
import tiny.lib.ads.AdProvider;
import tiny.lib.ads.Ads.AdFormat;
import tiny.lib.misc.layout.AdLayoutParams;

public class AdMobProvider implements AdProvider {

	/**
	 * Ad unit id given to every banner AdView and to the interstitial when it is created.
	 */
	private String adUnitId;
	private final AdKind adKind;
	/**
	 * Each entry is added as a test device to every request, after the emulator.
	 */
	private final List<String> testDeviceIds = new ArrayList<String>();
	/**
	 * Null until the first loadInterstitial, which creates it with that call's activity; later
	 * calls reuse it.
	 */
	private InterstitialAd interstitialAd;
	
	/**
	 * Banner enables only supportsBanner, Interstitial only supportsInterstitial, and All enables
	 * both.
	 */
	public enum AdKind {
		Banner,
		Interstitial,
		All
	}

	// ///////////////////////////////////////////////////////////////////////
	// AdMobProvider
	// ///////////////////////////////////////////////////////////////////////

	public AdMobProvider(AdKind adKind, String adUnitId) {
		this.adUnitId = adUnitId;
		this.adKind = adKind;
	}

	/**
	 * Defaults to AdKind.All, so both banner and interstitial support report true.
	 */
	public AdMobProvider(String adUnitId) {
		this(AdKind.All, adUnitId);
	}


	@Override
	public void loadBanner(final AdContainer container, AdFormat format, String forPlacement) {
		// If the container already shows an AdView it is only resumed, so no new request is made
		// and no new onAdLoaded reaches the container from here.
		View oldAdView = container.getCurrentAdView();
		if (oldAdView instanceof AdView) {
			// reuse the existing ad view
			((AdView) oldAdView).resume();
		} else {
			// create new ad
			AdView newAdView = new AdView(container.getContext());
			// The view is added before loadAd, filling the width with content height, so it is in
			// place while the ad loads.
			container.addView(newAdView, AdLayoutParams.create(AdLayoutParams.MATCH_PARENT, AdLayoutParams.WRAP_CONTENT).build());
			// listeners
			newAdView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					// The SDK's numeric error code is passed on as a decimal string, for example 3
					// becomes "3".
					container.onAdError(AdMobProvider.this, Integer.toString(errorCode));
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					container.onAdLoaded(AdMobProvider.this);
				}
			});
			// initialize
			newAdView.setAdSize(AdSize.SMART_BANNER);
			// Size and ad unit id are both set before loadAd, which needs them.
			newAdView.setAdUnitId(adUnitId);
			newAdView.loadAd(buildAdRequest());
		}
	}
	
	private AdRequest buildAdRequest() {
		// The emulator is always a test device; stored ids follow in list order.
		AdRequest.Builder builder = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		int size = this.testDeviceIds.size();
		for (int i = 0; i < size; i++) {
			builder.addTestDevice(testDeviceIds.get(i));
		}
		return builder.build();
	}

	@Override
	public void pauseBanner(AdContainer container) {
		View oldAdView = container.getCurrentAdView();
		if (oldAdView instanceof AdView) {
			((AdView) oldAdView).pause();
		}
	}

	@Override
	public void resumeBanner(AdContainer container) {
		View oldAdView = container.getCurrentAdView();
		if (oldAdView instanceof AdView) {
			((AdView) oldAdView).resume();
		}
	}

	/**
	 * Suspending does the same as pausing: the current AdView is paused and kept in the container.
	 */
	@Override
	public void suspendBanner(AdContainer container) {
		View oldAdView = container.getCurrentAdView();
		if (oldAdView instanceof AdView) {
			((AdView) oldAdView).pause();
		}
	}
	
	// //////////////////////////////////////////////////////////
	// Interstitial
	// //////////////////////////////////////////////////////////

	@Override
	public void loadInterstitial(Activity activity, AdController container,
			final AdCallback callback, String forPlacement) {
		// Three cases: no ad object yet means create and load; an ad that is not yet loaded is
		// loaded again; a loaded ad is reported at once with no new request.
		if(interstitialAd==null || !interstitialAd.isLoaded()) {
			if(interstitialAd==null) {
				interstitialAd = new InterstitialAd(activity);
				interstitialAd.setAdUnitId(adUnitId);
			}
			// The listener is replaced on each load, so only the latest callback gets this ad's
			// events.
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					callback.onNoAd(AdMobProvider.this);
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
					callback.onAdOpened();
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					callback.onAdClosed();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					callback.onAdLoaded(AdMobProvider.this);
				}
			});
			interstitialAd.loadAd(buildAdRequest());
		} else {
			// already a loaded ad, notify
			callback.onAdLoaded(this);
		}
	}

	@Override
	public boolean showInterstitial(Activity activity,
			AdController container, final AdCallback callback, String forPlacement) {
		if (interstitialAd!=null && interstitialAd.isLoaded()) {
			// Replaces the load-time listener so open and close events reach this show's callback;
			// load events are no longer forwarded.
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					callback.onNoAd(AdMobProvider.this);
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
					callback.onAdOpened();
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					callback.onAdClosed();
				}
			});
			interstitialAd.show();
			return true;
		} else {
			// With no loaded ad, the callback gets onNoAd and the method returns false.
			callback.onNoAd(this);
		}
		return false;
	}

	// //////////////////////////////////////////////////////////
	// General Lifecycle
	// //////////////////////////////////////////////////////////

	@Override
	public void onStart(Activity context) {

	}


	/**
	 * The lifecycle hooks do nothing for this provider.
	 */
	@Override
	public void onStop(Activity context) {

	}

	@Override
	public void onCreate(Activity context, Bundle savedInstanceState) {

	}

	@Override
	public void onSaveState(Activity context, Bundle outState) {

	}

	@Override
	public void onEvent(Activity context, String reason) {

	}

	// ///////////////////////////////////////////////////////////////////////
	// Capabilities
	// ///////////////////////////////////////////////////////////////////////

	@Override
	public boolean supportsBanner() {
		return adKind==AdKind.All || adKind==AdKind.Banner;
	}

	@Override
	public boolean supportsRichMedia() {
		// Rich media and medium rectangle formats are never offered by this provider.
		return false;
	}

	@Override
	public boolean supportsMediumRectangle() {
		return false;
	}

	@Override
	public boolean supportsInterstitial() {
		return adKind==AdKind.All || adKind==AdKind.Interstitial;
	}

	/**
	 * Callbacks are held only by the SDK listeners set on each load or show, so there is nothing
	 * to remove here.
	 */
	@Override
	public void unregisterListener(AdCallback listener) {
		
	}



}
