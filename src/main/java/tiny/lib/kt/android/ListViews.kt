package tiny.lib.kt.android

import android.widget.AbsListView

/** The number of checked rows (the platform's checkedItemCount). */
val AbsListView.checkedCount: Int
    get() = checkedItemCount
