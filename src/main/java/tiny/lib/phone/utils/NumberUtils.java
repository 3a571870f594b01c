/*
 * Turns a phone number into its raw comparable form by handing it to the platform's
 * PhoneNumberUtils.normalizeNumber; the class holds only static helpers and cannot be
 * instantiated.
 */
package tiny.lib.phone.utils;

import android.telephony.PhoneNumberUtils;

/**
 * Phone number conversions.
 */
public final class NumberUtils {
    private NumberUtils() {
    }

    /**
     * The number's raw form: its digits with a leading '+' kept and letters turned into digits,
     * so differently written forms of one number compare equal.
     */
    public static String formatPhoneNumberToRaw(String number) {
        return PhoneNumberUtils.normalizeNumber(number);
    }
}
