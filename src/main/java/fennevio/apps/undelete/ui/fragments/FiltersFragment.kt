/*
 * Shows a dialog of two filter preferences and keeps them in step with UndeletePrefs: a checkbox
 * tied inversely to the show-empty-files setting, and a text field for the maximum file size.
 * onViewCreated copies the stored values into both preferences. onPreferenceChange parses edits
 * and writes them back. updateSizeSummary rewrites the size field's summary whenever the limit is
 * loaded or changed. Closing the dialog calls RecoveryManager.refreshFilters so the filters reread
 * the stored values.
 */
package fennevio.apps.undelete.ui.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.preference.CheckBoxPreference
import android.preference.EditTextPreference
import android.preference.Preference
import android.view.View
import fennevio.apps.undelete.R
import fennevio.apps.undelete.util.FileThumbnails
import fennevio.apps.undelete.util.RecoveryManager
import fennevio.apps.undelete.util.UndeletePrefs
import tiny.lib.kt.android.logD
import tiny.lib.kt.android.net.HandlerContext
import tiny.lib.log.AppLog
import tiny.lib.misc.annotations.PreferenceXml
import fennevio.apps.undelete.ui.fragments.StringLongKt.parseLongOrDefault
import tiny.lib.misc.app.ExPreferenceDialogFragment

@PreferenceXml("R.xml.filters_preferences")
class FiltersFragment : ExPreferenceDialogFragment() {

    companion object {
        var TAG = "FiltersFragment"
    }

    val checkBoxPref: CheckBoxPreference by HandlerContext.instance.bindPreference(null, false, false)
    val sizeLimitPref: EditTextPreference by HandlerContext.instance.bindPreference(null, false, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        val themeResId: Int = R.style.Theme_Undelete_Dialog_Light
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built in onCreateDialog, so the light dialog
        // theme is applied here, right after super.onCreate.
        setStyle(STYLE_NORMAL, themeResId)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sizeKey = sizeLimitPref.key
        val checkBoxKey = checkBoxPref.key


        // The checkbox is the inverse of isShowEmptyFiles, and onPreferenceChange writes it back
        // inverted the same way.
        checkBoxPref.setChecked(!UndeletePrefs.instance.isShowEmptyFiles())
        // The size limit is kept under getMaxFileSize/setMaxFileSize, which is where
        // onPreferenceChange stores it and RecoveryManager.refreshFilters reads it.
        sizeLimitPref.text = UndeletePrefs.instance.getMaxFileSize().toString()
        updateSizeSummary(UndeletePrefs.instance.getMaxFileSize())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog? {
        val d = super.onCreateDialog(savedInstanceState)
        // The title is set only when the superclass returns a dialog; a null result is passed
        // through unchanged.
        d?.apply { setTitle(R.string.filters) }
        return d
    }


    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Runs after every dismissal, whether or not a preference changed.
        RecoveryManager.getInstance().refreshFilters()
    }

    override fun onPreferenceClick(preference: Preference?): Boolean {
        return super.onPreferenceClick(preference)

    }

    override fun onPreferenceChange(preference: Preference?, o: Any?): Boolean {
        var res = true

        if (preference == checkBoxPref) {
            UndeletePrefs.instance.setShowEmptyFiles(!( o as Boolean ))
        }
        else if (preference == sizeLimitPref) {

            // keeps digits and a single k/m/g size suffix
            val cleared = (o as? String)?.trim()?.replace(Regex("[^0-9kmg]"), "" )?.replace(Regex("([kmg]{1})+"), "\$1")

            // Worked example: "10 mb" loses the space and the 'b' to give "10m", and the last
            // character 'm' selects 10 * 1024 * 1024 = 10485760 bytes. Capital letters are
            // stripped too, so "10 MB" becomes "10". A run of suffix letters collapses to its last
            // one, so "5kkm" becomes "5m". A non-string value leaves cleared null, and the limit
            // stays -1.
            var sizeLimit: Long = -1L;

            if (cleared != null) {
                // The field is rewritten with the cleaned text by posting through the handler,
                // rather than being set inside this change callback.
                HandlerContext.handler().submitUi { sizeLimitPref.text = cleared }

                if (cleared.isNotEmpty()) {
                    if (AppLog.DEBUG) {
                        logD("raw: $o, cleared: $cleared, last: ${cleared.last()}, digit: ${cleared.last().isDigit()}", null)
                    }

                    // The suffix counts only when it is the last character. The number is built
                    // from every digit in the string, with 0 passed as the default when no digits
                    // remain, as with a bare "k".
                    sizeLimit = when (cleared.last()) {
                        'k' -> parseLongOrDefault(cleared.replace(Regex("[^0-9]"), ""), 0) * 1024L
                        'm' -> parseLongOrDefault(cleared.replace(Regex("[^0-9]"), ""), 0) * 1024L * 1024L
                        'g' -> parseLongOrDefault(cleared.replace(Regex("[^0-9]"), ""), 0) * 1024L * 1024L * 1024L
                        else -> parseLongOrDefault(cleared.replace(Regex("[^0-9]"), ""), 0)
                    }
                }
            }

            // Missing or empty input leaves -1, which is stored as 0, and updateSizeSummary then
            // shows the none text.
            if( sizeLimit < 0 ) {
                sizeLimit = 0
            }
            updateSizeSummary(sizeLimit)
            UndeletePrefs.instance.setMaxFileSize(sizeLimit)
        }
        else {
            res = super.onPreferenceChange(preference, o)
        }

        return res
    }

    fun updateSizeSummary(size: Long) {
        val limitSummary = getString(R.string.size_filter_low_limit_summary)
        var text = ""

        // Any positive size is formatted for display; zero or less shows the none string in the
        // same summary template.
        if( size > 0 ) {
            text =  limitSummary + "\n\n" + getString(R.string.current_size_limit,
                FileThumbnails.formatFileSize(activity, null, size, false))
            sizeLimitPref.summary = text
        } else {
            text = limitSummary + "\n\n" + getString(R.string.current_size_limit, getString(R.string.none))
            sizeLimitPref.summary = text
        }
    }

}
