package fennevio.apps.undelete.ui.base

import android.widget.CheckBox
import fennevio.apps.undelete.R
import fennevio.apps.undelete.storage.FileObject
import fennevio.apps.undelete.storage.StorageVolume
import fennevio.apps.undelete.util.RecoveryManager
import fennevio.apps.undelete.util.UndeletePrefs
import kotlin.jvm.internal.Ref
import tiny.lib.kt.android.net.Dialogs
import tiny.lib.kt.android.net.HandlerContext

/**
 * File recover dialogs.
 */
interface SaveDialogs {
	/**
	 * Resolve output file name and call [restore] function.
	 *
	 * @param fileObject File object to recover.
	 * @param volume Volume used to build the default output directory.
	 * @param restore Recover function.
	 */
	fun save(
		fileObject: FileObject?,
		volume: StorageVolume?,
		restore: (destFileName: String) -> Unit
	) {
		// With a null file there is nothing to recover, and restore is never called.
		fileObject ?: return

		// A remembered destination the file's file system may write to skips the dialog and
		// restores there directly.
		if (UndeletePrefs.instance.getLastSaveDir() != null && fileObject.getFileSystem()
			.canPossiblyWrite(UndeletePrefs.instance.getLastSaveDir()!!)
		)
			return restore(UndeletePrefs.instance.getLastSaveDir()!!)

		HandlerContext.prepare()
		Dialogs.EditTextBuilder().apply {
			setTitle(R.string.save_file_title)
			setMessage(R.string.save_file_message)
			// Prefills the default directory built from the file and the volume.
			setText(RecoveryManager.getRegistry().getUndeleterDirectory(fileObject, volume))
			setValidator(positiveId) { path -> PathValidator(this, path) }

			// CheckBoxInitializer fills this in when the custom view is built, and
			// SaveClickListener reads it on confirm.
			val cb = Ref.ObjectRef<CheckBox?>()
			cb.element = null
			setCustomView(R.layout.alert_dialog_check_summary, CheckBoxInitializer(cb))
			setPositiveButton(R.string.save, SaveClickListener(cb, fileObject, volume, restore))
			setNegativeText(android.R.string.cancel)
		}.create().show()
	}

	/** The other names callers use for [save]. */
	fun restoreFile(fileObject: FileObject?, volume: StorageVolume?, restore: (destFileName: String) -> Unit) =
		save(fileObject, volume, restore)

	fun restore(fileObject: FileObject?, volume: StorageVolume?, restore: (destFileName: String) -> Unit) =
		save(fileObject, volume, restore)
}
