/*
 * Small tab model. The title is rebuilt from name and count on every read, so updateCount changes
 * it at once, and toString returns that same text.
 */
package fennevio.apps.undelete.ui.base

import android.content.Context

/**
 * One tab of a pager: its name, the colour of its indicator and the number of items on its page,
 * which is shown after the name once there are any ("Images (12)").
 */
class PagerTab(val context: Context, val name: String, val color: Int) {

    var count: Int = 0
        private set

    val title: CharSequence
        get() = if (count > 0) "$name ($count)" else name

    /**
     * Any value is stored; zero or a negative count shows the bare name.
     */
    fun updateCount(count: Int) {
        this.count = count
    }

    override fun toString(): String = title.toString()
}
