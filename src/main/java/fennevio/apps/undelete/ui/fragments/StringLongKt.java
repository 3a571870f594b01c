package fennevio.apps.undelete.ui.fragments;


public final class StringLongKt {
    /**
     * Returns Long.parseLong(text), or defValue whenever that call throws anything at all. Because Throwable
     * is caught, errors are swallowed too, not only exceptions.
     */
    public static final long parseLongOrDefault(String text, long defValue) {
        try {
            return Long.parseLong(text);
        } catch (Throwable e) {
            return defValue;
        }
    }
}
