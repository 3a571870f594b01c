package fennevio.apps.undelete.ui

import android.view.View
import fennevio.apps.undelete.ui.base.wizard.Wizard

/**
 * Moves [page] to the page given by [WizardActivity] on click.
 */
internal class GoToAdPageClick(private val page: Wizard.Page) : View.OnClickListener {
	override fun onClick(v: View?) {
		// The target page is looked up on each click, not fixed at construction.
		this.page.goToPage(WizardActivity.AdServiceProvider.getAdPage())
	}
}
