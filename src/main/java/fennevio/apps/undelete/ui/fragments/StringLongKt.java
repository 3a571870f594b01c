package fennevio.apps.undelete.ui.fragments;

import d.as;

public final class StringLongKt {
    /**
     * Returns as.b(text), or defValue whenever that call throws anything at all. Because Throwable
     * is caught, errors are swallowed too, not only exceptions.
     */
    public static final long parseLongOrDefault(String text, long defValue) {
        try {
            return as.b(text);
        } catch (Throwable e) {
            return defValue;
        }
    }
}
