/*
 * Orders storage volumes by their label text.
 */
package fennevio.apps.undelete.ui

import fennevio.apps.undelete.storage.StorageVolume

/**
 * Volume by name comparator.
 */
class VolumeNameComparator : Comparator<StorageVolume> {
	/**
	 * A null label counts as an empty string, so unlabeled volumes sort first; the comparison is
	 * case-sensitive, so "Z" sorts before "a".
	 */
	override fun compare(
		lhs: StorageVolume,
		rhs: StorageVolume
	): Int =
		(lhs.getLabel() ?: "").compareTo(rhs.getLabel() ?: "")
}
