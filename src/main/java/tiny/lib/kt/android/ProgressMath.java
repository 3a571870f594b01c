/*
 * Computes whole-number progress percentages.
 */
package tiny.lib.kt.android;

/**
 * Progress arithmetic.
 */
public final class ProgressMath {
    private ProgressMath() {
    }

    /** done as a percentage of total (0..100); 0 when total is not positive. */
    public static long percent(long done, long total) {
        // Multiplying before dividing keeps precision, e.g. 1 of 3 gives 33 rather than 0.
        return total <= 0 ? 0 : done * 100 / total;
    }
}
