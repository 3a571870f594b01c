/*
 * Enter check for wizard pages that ignores the page and returns true.
 */
package fennevio.apps.undelete.ui

import fennevio.apps.undelete.ui.base.wizard.Wizard

internal data object AlwaysEnterable
	: (Wizard.Page) -> Boolean {
	override fun invoke(page: Wizard.Page): Boolean =
		true
}
