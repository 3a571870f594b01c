/*
 * Hides the page's next button and installs AlwaysEnterable as its enter check.
 */
package fennevio.apps.undelete.ui

import fennevio.apps.undelete.ui.base.wizard.Wizard

/**
 * [Wizard] always enter initialization.
 */
internal data object AlwaysEnterStep : (Wizard.Page) -> Unit {
	override fun invoke(step: Wizard.Page) {
		step.setNextVisible(false)
		step.setCanEnter(AlwaysEnterable)
	}
}
