/*
 * Inbox maps to case 1 and OutBox to case 2. Any other Direction constant keeps the array default
 * of 0.
 */
package fennevio.apps.undelete.ui.fragments.restore;

// Ordinal lookup table for switches over MessageRestoreFragment.Direction
public final class DirectionMappings {
    public static final int[] caseOfDirection = new int[MessageRestoreFragment.Direction.values().length];

    static {
        caseOfDirection[MessageRestoreFragment.Direction.Inbox.ordinal()] = 1;
        caseOfDirection[MessageRestoreFragment.Direction.OutBox.ordinal()] = 2;
    }
}
