/*
 * Formats a phone number for display with the platform's PhoneNumberUtils, using the default
 * locale's country as the region; a null number returns null without reaching the platform call.
 */
package tiny.lib.phone.format;

import android.telephony.PhoneNumberUtils;

import java.util.Locale;

/**
 * Formats phone numbers for display.
 */
public final class PhoneFormatter {
    private PhoneFormatter() {
    }

    /**
     * The number formatted by the rules of the default locale's country (an international number
     * by its own country's), or null when it cannot be formatted.
     */
    public static String format(String number) {
        if (number == null) {
            return null;
        }
        return PhoneNumberUtils.formatNumber(number, Locale.getDefault().getCountry());
    }
}
