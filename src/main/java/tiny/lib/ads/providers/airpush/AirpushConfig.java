/*
 * Pushes app id, API key, listener and placement id into the static Airpush AdConfig and turns
 * caching on, only on the first initialize call; values from later calls are ignored.
 */
package tiny.lib.ads.providers.airpush;

import com.ihyqcrw.hdtruex184252.AdConfig;
import com.ihyqcrw.hdtruex184252.AdListener;

/**
 * Applies the Airpush SDK configuration once.
 */
final class AirpushConfig {

	static AirpushConfig getInstance() {
		return InstanceHolder.INSTANCE;
	}
	
	private boolean initialized = false;

	void initialize(int appId, String apiKey, int placementId, AdListener listener) {
		if(!initialized) {
			initialized = true;
			
			AdConfig.setAppId(appId);
			AdConfig.setApiKey(apiKey);
			AdConfig.setAdListener(listener);
			AdConfig.setCachingEnabled(true);
			AdConfig.setPlacementId(placementId);
		}
	}

	/**
	 * The holder class creates the single instance when getInstance first reads it.
	 */
	static class InstanceHolder {
		static final AirpushConfig INSTANCE = new AirpushConfig();
	}
	
	
}
