// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served here): no ad network is reached.
package com.google.android.gms.ads;

/**
 * An ad request; the stand-in keeps nothing of it.
 */
public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";
    /** The SDK's "no fill" error code, which every stand-in load reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        /**
         * Ignores the id, unlike the SDK, which records it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
