// Stand-in for the Airpush ad SDK (shipped under this per-publisher package; not served here): no ad network is reached.
package com.ihyqcrw.hdtruex184252;

/**
 * The SDK-wide settings and listener.
 */
public final class AdConfig {
    public enum AdType {
        smartwall
    }

    private static int appId;
    private static String apiKey;
    private static AdListener adListener;
    private static boolean cachingEnabled;
    private static int placementId;

    private AdConfig() {
    }

    public static void setAppId(int id) {
        appId = id;
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static void setAdListener(AdListener listener) {
        adListener = listener;
    }

    static AdListener getAdListener() {
        return adListener;
    }

    public static void setCachingEnabled(boolean enabled) {
        cachingEnabled = enabled;
    }

    public static void setPlacementId(int id) {
        placementId = id;
    }
}
