/*
 * Runs the HTML export as the task of a progress dialog. It picks a file name in the public
 * Documents folder, or under /sdcard when that folder is unavailable, that does not exist yet. It
 * then writes the page through ChatHtmlWriter in UTF-8 and schedules ShowExportResult with the
 * chosen file. GroupExportAction and CellExportAction do the per-thread and per-message writing,
 * reading the groups, builder and formatter held here. Any exception in these steps ends in an
 * error toast and a log entry instead of reaching the dialog.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.os.Environment;
import android.text.format.DateUtils;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.text.Regex;
import kotlin.text.Charsets;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.util.ChatHtmlWriter;

import tiny.lib.kt.android.ActivityLog;
import tiny.lib.kt.android.AsyncKt;
import tiny.lib.kt.android.net.Dialogs;
import tiny.lib.kt.android.net.HandlerContext;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Formatter;
import java.util.List;
import java.util.concurrent.Future;

final class ExportJob extends Lambda implements Function1 {

    // Shows the export failure message on the UI thread
    private static final Function0 SHOW_EXPORT_ERROR = new Function0() {

        @Override
        public Object invoke() {
            Toast.makeText(HandlerContext.instance, HandlerContext.instance.getString(R.string.toast_text_export_error), Toast.LENGTH_LONG).show();
            return Unit.INSTANCE;
        }
    };

    @Override
    public Object invoke(Object o1) {
        invoke((Dialogs.ObservableProgressBuilder.ProgressController) o1);
        return Unit.INSTANCE;
    }

    /**
     * The dialog's ProgressController is used only as the first argument of the error log call.
     */
    public final void invoke(final Dialogs.ObservableProgressBuilder.ProgressController controller) {

        try {

            File documentsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            // Falls back to a fixed /sdcard path when no public Documents directory is returned.
            File rootPath = (documentsPath == null) ? new File("/sdcard") : documentsPath;
            File exportPath = new File(rootPath, "Undeleter");

            exportPath.mkdirs();

            // Each space, comma, period or colon in the formatted date-time becomes an underscore,
            // so "a, b:c" becomes "a__b_c", and the result follows the app name and an underscore.
            final String baseName = fragment.getAppName(null) + "_"
                    + new Regex("[\\s,.:]").replace(DateUtils.formatDateTime(HandlerContext.instance, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE), "_");
            // The chosen File is held in a shared Ref so that GroupExportAction and
            // ShowExportResult see the final name after the collision loop.
            final Ref.ObjectRef fileRef = new Ref.ObjectRef();

            fileRef.element = new File(exportPath, baseName + ".html");

            int i = 1;

            // Tries name.html, then "name (1).html", "name (2).html" and so on, and keeps the
            // first name that does not exist.
            while (((File) fileRef.element).exists()) {

                fileRef.element = new File(exportPath, baseName + " (" + i + ").html");
                i++;
            }

            // The page title keeps the date-time as formatted, without the underscore replacements
            // used for the file name.
            final String title = fragment.getAppName(null) + " " + DateUtils.formatDateTime(HandlerContext.instance, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);
            Closeable stream = new OutputStreamWriter(new FileOutputStream((File) fileRef.element), Charsets.UTF_8);

            // Tracks whether the failure path has already closed the stream, so the finally block
            // does not close it a second time.
            boolean closed = false;

            try {

                OutputStreamWriter it = (OutputStreamWriter) stream;

                // writePage drives the whole page. GroupExportAction writes one thread per group
                // with a checked cell, and CellExportAction writes the messages of each thread.
                ChatHtmlWriter.INSTANCE.writePage(it, title, new GroupExportAction(title, fileRef, this));

                it.flush();

                // The success toast and preview are scheduled only after writePage and flush have
                // both returned without throwing.
                AsyncKt.asyncBlock(fragment, new ShowExportResult(title, fileRef, this));
            } catch (Exception e) {

                // close quietly and report the original failure
                closed = true;

                try {

                    stream.close();
                } catch (Exception ignored) {
                }

                // The write error, not any error from close, is passed on to the outer catch.
                throw e;
            } finally {

                if (!closed) {

                    stream.close();
                }
            }
        } catch (Exception e) {

            // Reached on any failure while creating the folder, opening the file or writing the
            // page. The error toast is scheduled and the exception is logged, and nothing is
            // rethrown.
            Future task = AsyncKt.asyncBlock(fragment, SHOW_EXPORT_ERROR);

            if ((task != null) && (task instanceof CharSequence)) {

                ActivityLog.error(controller, (CharSequence) task, e);
            } else {

                ActivityLog.error(controller, "Error", e);
            }
        }
    }

    final MessageRestoreFragment fragment;

    /**
     * This is the adapter's group list as exportSelected passed it. Its CellGroup check states
     * decide which groups and cells are written.
     */
    final List groups;

    /**
     * This is the buffer behind formatter. CellExportAction empties it before formatting each
     * message date.
     */
    final StringBuilder builder;

    final Formatter formatter;

    ExportJob(MessageRestoreFragment receiver, List groups, StringBuilder builder, Formatter formatter) {
        super(1);

        fragment = receiver;
        this.groups = groups;
        this.builder = builder;
        this.formatter = formatter;
    }
}
