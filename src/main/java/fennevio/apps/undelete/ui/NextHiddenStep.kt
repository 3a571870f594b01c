/*
 * Hides the next button but still enables next and back, so their enabled state is set whether or
 * not next is visible.
 */
package fennevio.apps.undelete.ui

import fennevio.apps.undelete.ui.base.wizard.Wizard

/**
 * [Wizard] 'next' button hidden page.
 */
internal data object NextHiddenStep : (Wizard.Page) -> Unit {
	override fun invoke(page: Wizard.Page) {
		page.setNextVisible(false)
		page.setNextEnabled(true)
		page.setBackEnabled(true)
	}
}
