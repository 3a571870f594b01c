/*
 * Sets the title of the app data list page. The body text reuses the same scan string that
 * AppDataScanStep sets.
 */
package fennevio.apps.undelete.ui

import fennevio.apps.undelete.R
import fennevio.apps.undelete.ui.base.wizard.Wizard

/**
 * [Wizard] 'App data list' page initialization.
 */
internal data object AppDataListStep : (Wizard.Page) -> Unit {
	override fun invoke(page: Wizard.Page) {
		page.setTitleRes(R.string.wizardAppDataListTitle)
		page.setTextRes(R.string.wizardAppDataScanText)
	}
}
