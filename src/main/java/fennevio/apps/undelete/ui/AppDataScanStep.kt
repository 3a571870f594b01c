package fennevio.apps.undelete.ui

import android.widget.ListView
import fennevio.apps.undelete.R
import fennevio.apps.undelete.ui.base.wizard.Wizard

/**
 * Shows the app data scan text and clears the list.
 *
 * @param listView List view whose adapter is cleared.
 */
internal class AppDataScanStep(
	private val listView: ListView
) : (Wizard.Page) -> Unit {
	override fun invoke(page: Wizard.Page) {
		page.setTextRes(R.string.wizardAppDataScanText)
		// A null adapter leaves the list view empty until a new adapter is set.
		listView.adapter = null
	}
}
