// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served here): no ad network is reached.
package com.google.android.gms.ads;

/**
 * Receives ad events; the stand-in only ever reports failed loads.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
