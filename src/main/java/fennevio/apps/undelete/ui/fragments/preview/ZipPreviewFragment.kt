/*
 * Lists the entry names of a zip archive in a ListView. showPreview attaches an ArchiveLineAdapter
 * and registers a callback whose message 0 appends a name to it. It then hands loadPreview a load
 * block that streams the file's descriptor through a ZipInputStream. The block hides the loading
 * state, then dispatches entry names to the callback without a count limit, until the archive ends
 * or the fragment is detached.
 */
package fennevio.apps.undelete.ui.fragments.preview

import android.content.Context
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import fennevio.apps.undelete.R
import fennevio.apps.undelete.storage.FileObject
import java.io.BufferedInputStream
import java.util.zip.ZipInputStream
import tiny.lib.kt.android.asyncBlock
import tiny.lib.kt.android.net.HandlerContext
import tiny.lib.kt.android.net.createCallbackHandler
import tiny.lib.kt.android.net.dispatch
import tiny.lib.misc.annotation.LayoutBinding
import tiny.lib.misc.app.bindView

@LayoutBinding("R.layout.preview_fragment_list")
class ZipPreviewFragment : PreviewFragment() {

    private val listView: ListView by bindView()

    override fun showPreview(file: FileObject) {

        val adapter = ArchiveLineAdapter( activity!!, R.layout.arc_preview_line_item);
        listView.setAdapter( adapter)

        val callback = HandlerContext.handler().createCallbackHandler().onMessage(0) { name: String ->
            adapter.add( name )
        }

        loadPreview(file) {
            it.setLoaded( true )
            it.configureLoad {

                // AutoCloseInputStream closes the descriptor when the stream closes, so use on the
                // zip stream releases the descriptor too. Reads go through an 8192-byte buffer.
                val zipFile = ZipInputStream(BufferedInputStream( ParcelFileDescriptor.AutoCloseInputStream(it.openFileDescriptor()), 8192))

                zipFile.use{

                    this@ZipPreviewFragment.asyncBlock {
                        showMessage(0)
                        setLoading(false)
                    }

                    var ct = 0
                    // lists entry names until the archive ends or the fragment is detached
                    while( isAdded) {
                        // nextEntry returns null at the end of the archive, which ends the loop.
                        val ent = zipFile.nextEntry ?: break;
                        ++ct
                        // An entry with a null name is counted in ct but adds nothing to the list.
                        ent.name?.dispatch( callback )
                    }
                    // An archive with no entries calls showMessage() with no argument.
                    if( ct == 0 ) this@ZipPreviewFragment.asyncBlock { showMessage() }
                }
            }
        }
    }

    /**
     * As in the text preview, resource 0 is passed to the superclass, so getView inflates layout
     * itself and reuses convertView when it is a TextView.
     */
    private class ArchiveLineAdapter(context: Context, private val layout: Int) : ArrayAdapter<String>(context, 0)
    {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            val view = convertView as? TextView ?: LayoutInflater.from(parent.context!!)
            .inflate(layout, parent, false)!! as TextView

            view.text = getItem( position)
            return view


        }

    }


}
