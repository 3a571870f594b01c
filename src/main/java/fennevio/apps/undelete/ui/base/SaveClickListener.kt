/*
 * Handles the save button: it runs the entered path through trimLeadingSlashes, stores it as the
 * last save folder if the box is ticked, then passes it to restore.
 */
package fennevio.apps.undelete.ui.base

import android.content.DialogInterface
import android.widget.CheckBox
import fennevio.apps.undelete.storage.FileObject
import fennevio.apps.undelete.storage.StorageVolume
import fennevio.apps.undelete.util.RecoveryManager
import fennevio.apps.undelete.util.UndeletePrefs
import kotlin.jvm.internal.Ref

internal class SaveClickListener(
	private val checkBox: Ref.ObjectRef<CheckBox?>,
	private val fileObject: FileObject,
	private val volume: StorageVolume?,
	private val restore: (String) -> Unit
) : (DialogInterface, String) -> Unit {
	override fun invoke(di: DialogInterface, destPath: String) {
		val dest = RecoveryManager.getRegistry().trimLeadingSlashes(destPath)
		// The Ref is filled by CheckBoxInitializer; if it is still null, nothing is stored.
		// SaveDialogs.save later reuses a stored folder and skips the dialog when canPossiblyWrite
		// accepts it.
		if (this.checkBox.element?.isChecked == true)
			UndeletePrefs.instance.setLastSaveDir(dest)
		this.restore(dest)
	}
}
