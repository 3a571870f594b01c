package tiny.lib.kt.android.net

import android.content.DialogInterface

/** The older name and setters of [Dialogs.AlertBuilder] (title/message/positiveButton/negativeButton). */
open class DialogBuilder : Dialogs.AlertBuilder() {
    fun title(resId: Int) = setTitle(resId)

    fun message(text: String?) = setMessage(text)

    fun positiveButton(textId: Int, closure: (DialogInterface) -> Unit) = setPositiveButton(textId, closure)

    fun negativeButton(textId: Int, closure: (DialogInterface) -> Unit) = setNegativeButton(textId, closure)
}
