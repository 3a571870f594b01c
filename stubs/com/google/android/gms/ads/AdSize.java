// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served here): no ad network is reached.
package com.google.android.gms.ads;

/**
 * An ad size.
 */
public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    /**
     * Never read in this stub; the SDK's AdSize returns them from getWidth and getHeight.
     */
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
