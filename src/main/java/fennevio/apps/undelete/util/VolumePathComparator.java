/*
 * Orders StorageVolume objects by path in natural String order, treating a null path as "" so such
 * volumes sort first. getExternalVolumes sorts with it, for example placing "/mnt/media_rw/x"
 * before "/mnt/sdcard".
 */
package fennevio.apps.undelete.util;

import fennevio.apps.undelete.storage.StorageVolume;

import java.util.Comparator;

public final class VolumePathComparator implements Comparator {

    VolumePathComparator() {
    }

    @Override
    public int compare(Object first, Object second) {
        String firstPath = ((StorageVolume) first).getPath();
        Comparable firstKey = firstPath == null ? "" : firstPath;
        String secondPath = ((StorageVolume) second).getPath();
        return kotlin.comparisons.ComparisonsKt.compareValues(firstKey, (Comparable) (secondPath == null ? "" : secondPath));
    }
}
