/*
 * Checks a typed save path for the edit-text dialog before the save button is allowed to proceed.
 */
package fennevio.apps.undelete.ui.base

import fennevio.apps.undelete.R
import fennevio.apps.undelete.util.RecoveryManager
import tiny.lib.kt.android.isUsable
import tiny.lib.misc.app.ExDialogs
import java.io.File

/**
 * Recovered file path validator.
 */
internal data object PathValidator : (ExDialogs.EditTextValidator, String) -> Boolean {
	override operator fun invoke(dlg: ExDialogs.EditTextValidator, path: String): Boolean {
		// The path goes through trimLeadingSlashes first, the same step SaveClickListener applies.
		val f = File(RecoveryManager.getRegistry().trimLeadingSlashes(path))
		val ok = f.isUsable
		// On failure the dialog shows an error; the result is returned in both cases.
		if (!ok)
			dlg.showError(R.string.path_cant_be_used)
		return ok
	}
}
