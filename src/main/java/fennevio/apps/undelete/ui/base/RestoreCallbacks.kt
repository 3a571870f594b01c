/*
 * Implements restoreFile by passing its three arguments unchanged to SaveDialogs.save, so
 * implementers get restoreFile from save alone.
 */
package fennevio.apps.undelete.ui.base

import fennevio.apps.undelete.storage.FileObject
import fennevio.apps.undelete.storage.StorageVolume

/**
 * The name Java screens use for [SaveDialogs] (Java: RestoreCallbacks.DefaultImpls.restoreFile(host, …)).
 */
interface RestoreCallbacks : SaveDialogs {
	override fun restoreFile(fileObject: FileObject?, volume: StorageVolume?, restore: (destFileName: String) -> Unit) =
		save(fileObject, volume, restore)
}
