/*
 * Fills the scan type page with its title, its body text and a help button built from a help title
 * resource and a help text resource.
 */
package fennevio.apps.undelete.ui

import fennevio.apps.undelete.R
import fennevio.apps.undelete.ui.base.wizard.Wizard

/**
 * Scan type wizard step initialization.
 */
internal data object ScanTypeStep : (Wizard.Page) -> Unit {
	override fun invoke(page: Wizard.Page) {
		page.setTitleRes(R.string.wizardTitleScanType)
		page.setTextRes(R.string.wizardScanType)
		page.setHelpButton(R.string.helpScanTypeScreenTitle, R.string.helpScanTypeScreen)
	}
}
