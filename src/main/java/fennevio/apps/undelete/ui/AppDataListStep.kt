package fennevio.apps.undelete.ui

import fennevio.apps.undelete.R
import fennevio.apps.undelete.ui.base.wizard.Wizard

/**
 * [Wizard] 'App data list' page initialization.
 */
internal data object AppDataListStep : (Wizard.Page) -> Unit {
	/**
	 * Pairs the app data list title with the same scan text that AppDataScanStep sets.
	 */
	override fun invoke(step1: Wizard.Page) {
		step1.setTitleRes(R.string.wizardAppDataListTitle)
		step1.setTextRes(R.string.wizardAppDataScanText)
	}
}
