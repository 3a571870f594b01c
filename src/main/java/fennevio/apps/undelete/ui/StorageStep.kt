/*
 * Fills the storage page with its title and its storage enumeration text. It also adds a help
 * button that takes a title resource and a text resource.
 */
package fennevio.apps.undelete.ui

import fennevio.apps.undelete.R
import fennevio.apps.undelete.ui.base.wizard.Wizard

/**
 * [WizardActivity] 'Storage' page initialization.
 */
internal data object StorageStep : (Wizard.Page) -> Unit {
	override fun invoke(step: Wizard.Page) {
		step.setTitleRes(R.string.wizardStorageTitle)
		step.setTextRes(R.string.wizardStorageEnumText)
		step.setHelpButton(R.string.helpStorageScreenTitle, R.string.helpStorageScreen)
	}
}
