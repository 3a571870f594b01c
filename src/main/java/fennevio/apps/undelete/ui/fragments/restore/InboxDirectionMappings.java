package fennevio.apps.undelete.ui.fragments.restore;

// Ordinal lookup table for switches over MessageRestoreFragment.Direction
public final class InboxDirectionMappings {
    /**
     * Only Inbox is mapped, to 1. Every other ordinal keeps the default 0.
     */
    public static final int[] caseOfDirection = new int[MessageRestoreFragment.Direction.values().length];

    static {
        caseOfDirection[MessageRestoreFragment.Direction.Inbox.ordinal()] = 1;
    }
}
