package tiny.lib.phone.utils;

/**
 * Another name of {@link NumberUtils#formatPhoneNumberToRaw(String)}.
 */
public final class PhoneNumberUtils2 {
    private PhoneNumberUtils2() {
    }

    public static String formatPhoneNumberToRaw(String number) {
        return NumberUtils.formatPhoneNumberToRaw(number);
    }
}
