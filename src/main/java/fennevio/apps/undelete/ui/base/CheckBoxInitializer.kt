/*
 * Sets up the save dialog's custom view: it hides the summary text, labels the check box and
 * stores the box in the shared Ref.
 */
package fennevio.apps.undelete.ui.base

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import fennevio.apps.undelete.R
import kotlin.jvm.internal.Ref

/**
 * Save file custom dialog view initializer.
 */
internal class CheckBoxInitializer(
	private val checkBox: Ref.ObjectRef<CheckBox?>,
) : (View) -> Unit {
	override fun invoke(cv: View) {
		// SaveClickListener reads this same Ref later, so this call must run before the positive
		// button is clicked.
		this.checkBox.element = cv.findViewById<View>(R.id.check) as CheckBox
		(cv.findViewById<View>(R.id.summary) as TextView).visibility = View.GONE
		this.checkBox.element?.setText(R.string.save_for_session)
	}
}
