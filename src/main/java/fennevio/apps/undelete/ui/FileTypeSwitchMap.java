/*
 * Maps FileType ordinals to switch case numbers.
 */
package fennevio.apps.undelete.ui;

import fennevio.apps.undelete.storage.FileType;

public final class FileTypeSwitchMap {
    public static final int[] caseOfFileType = new int[FileType.values().length];

    static {
        // Only FOLDER gets case 1; every other type keeps the default 0.
        caseOfFileType[FileType.FOLDER.ordinal()] = 1;
    }
}
