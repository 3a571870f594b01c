/*
 * Shows the start of a file as a list of text lines. showPreview attaches a TextLineAdapter and
 * registers a callback whose message 0 appends a line to it. It then gives loadPreview a load
 * block that opens a reader on the file's source. That block hides the loading state, then reads
 * lines from the start and dispatches each one to the callback until the line limit, the end of
 * the file, or the fragment's detachment.
 */
package fennevio.apps.undelete.ui.fragments.preview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import fennevio.apps.undelete.R
import fennevio.apps.undelete.storage.FileObject
import tiny.lib.kt.android.asyncBlock
import tiny.lib.kt.android.logE
import tiny.lib.kt.android.net.HandlerContext
import tiny.lib.kt.android.net.createCallbackHandler
import tiny.lib.kt.android.net.dispatch
import tiny.lib.misc.annotation.LayoutBinding
import tiny.lib.misc.app.bindView

@LayoutBinding("R.layout.preview_fragment_text")
class TextPreviewFragment : PreviewFragment() {

    private val listView: ListView by bindView()

    override fun showPreview(file: FileObject) {

        // A new adapter is created for each preview and is filled only through the callback below.
        val adapter = TextLineAdapter( activity!!, R.layout.text_preview_line_item);
        listView.setAdapter( adapter)

        val callback = HandlerContext.handler().createCallbackHandler().onMessage(0) { line: String ->
            adapter.add( line )
        }
        loadPreview(file) {
            it.setLoaded(true)
            it.configureLoad {
                fileObject ->

                val reader = fileObject.openReader(fileObject.getSource())
                // use closes the reader once the lines are read, or when reading fails.
                if (reader != null) reader.use {
                    this@TextPreviewFragment.asyncBlock {
                        showMessage( 0 )
                        setLoading(false)
                    }

                    reader.seek(0L)
                    var line = reader.readLine(500, true)
                    // ct becomes 1 when a first line exists. The check ct++ <= 1000 then passes
                    // for ct values 1 through 1000, so 1000 lines at most are dispatched. Because
                    // line != null is tested first, ct is not incremented once reading reaches the
                    // end.
                    var ct = 0
                    if (line != null) {
                        ct++
                    }
                    try {
                        // at most 1000 lines, stops once the fragment is detached
                        while (line != null && ct++ <= 1000 && isAdded) {
                            line.dispatch( callback )
                            line = reader.readLine(500, true)
                        }
                    } catch (e: Exception) {
                        logE("Error", e)
                    }
                    // ct stays 0 only when the first read returned null, and in that case
                    // showMessage() is called with no argument.
                    if (ct == 0) this@TextPreviewFragment.asyncBlock { showMessage() }
                }

            }
        }


    }

    /**
     * The superclass is given resource 0, so getView inflates the given layout itself, reusing
     * convertView when it is already a TextView.
     */
    private class TextLineAdapter(context: Context, private val layout: Int) : ArrayAdapter<String>(context, 0)
    {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

           val view = convertView as? TextView ?: LayoutInflater.from(parent.context!!)
               .inflate(layout, parent, false)!! as TextView

            view.text = getItem( position)
            return view


        }

    }

}
