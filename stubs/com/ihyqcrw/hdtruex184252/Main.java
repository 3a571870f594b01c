// Stand-in for the Airpush ad SDK (shipped under this per-publisher package; not served here): no ad network is reached.
package com.ihyqcrw.hdtruex184252;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Interstitial (smartwall) ads of one activity. Nothing is ever cached: a load or a show ends in
 * noAdListener on the SDK-wide listener set in AdConfig (main thread).
 */
public final class Main {
    public Main(Activity activity) {
    }

    public void startInterstitialAd(AdConfig.AdType type) {
        noAd();
    }

    public void showCachedAd(AdConfig.AdType type) {
        noAd();
    }

    private static void noAd() {
        final AdListener l = AdConfig.getAdListener();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.noAdListener();
                }
            }
        });
    }
}
