/*
 * Groups telephony content URIs in nested holder classes that cannot be instantiated; the SMS
 * messages URI is parsed once, when Messages is first loaded.
 */
package tiny.lib.phone.provider;

import android.net.Uri;

/**
 * Content URIs of the telephony providers.
 */
public final class PhoneProvider {
    private PhoneProvider() {
    }

    public static final class Sms {
        private Sms() {
        }

        public static final class Messages {
            /** All SMS messages (the system's "content://sms" table). */
            public static final Uri CONTENT_URI = Uri.parse("content://sms");

            private Messages() {
            }
        }
    }
}
