/*
 * Writes the export list as an HTML page under Documents/Undeleter on external storage, then
 * schedules ExportCompleteAction. It runs as the progress dialog's closure. Any failure from
 * making the file through writing it shows a retry toast and is logged against the progress
 * controller instead of propagating. The file name joins the app name and the current date and
 * time, and an existing file is never overwritten.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.os.Environment;
import android.text.format.DateUtils;

import fennevio.apps.undelete.util.ChatHtmlWriter;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Formatter;
import java.util.List;
import java.util.concurrent.Future;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;
import kotlin.text.Regex;

import tiny.lib.kt.android.ActivityLog;
import tiny.lib.kt.android.AsyncKt;
import tiny.lib.kt.android.net.Dialogs;
import tiny.lib.kt.android.net.HandlerContext;

final class ExportHtmlAction extends Lambda<Unit> implements Function1<Dialogs.ObservableProgressBuilder.ProgressController, Unit> {
    final CallLogRestoreFragment fragment;
    final List items;
    final StringBuilder builder;
    final Formatter formatter;

    public final void writeHtmlExport(Dialogs.ObservableProgressBuilder.ProgressController controller) {

        try {

            File root = Environment.getExternalStoragePublicDirectory("Documents");


            // When the public Documents directory is null, /sdcard is used as the root instead.
            File outDir = new File(root != null ? root : new File("/sdcard"), "Undeleter");

            if (!outDir.exists()) {

                // If the directory cannot be made, opening the stream below throws and the outer
                // catch handles it.
                outDir.mkdirs();
            }

            String now = DateUtils.formatDateTime(HandlerContext.instance, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);
            // Each whitespace, comma, period and colon becomes an underscore, so "a, b:c" turns
            // into "a__b_c".
            String name = fragment.getAppName(null) + "_" + new Regex("[\\s,.:]").replace(now, "_");

            Ref.ObjectRef outFile = new Ref.ObjectRef();

            outFile.element = new File(outDir, name + ".html");

            int counter = 1;

            // Never overwrite an earlier export; add a counter instead
            while (((File) outFile.element).exists()) {
                // Tries "name (1).html", then "name (2).html", and so on until a free name is
                // found.
                outFile.element = new File(outDir, name + " (" + counter + ").html");

                ++counter;
            }

            // The clock is read again here, so the page title can differ slightly from the time in
            // the file name.
            String htmlTitle = fragment.getAppName(null) + " " + DateUtils.formatDateTime(HandlerContext.instance, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);

            // The writer is closed in every case; after a write failure it is closed quietly and the failure rethrown.
            Closeable closeable = new OutputStreamWriter(new FileOutputStream((File) outFile.element), Charsets.UTF_8);
            boolean closed = false;
            try {
                OutputStreamWriter writer = (OutputStreamWriter) closeable;

                // ExportRowWriter produces the rows. The writer is flushed before the completion
                // action is scheduled, so the page is complete on disk when the preview opens.
                ChatHtmlWriter.INSTANCE.writeChatPage(writer, htmlTitle, new ExportRowWriter(htmlTitle, outFile, this));
                writer.flush();

                AsyncKt.asyncBlock(fragment, new ExportCompleteAction(htmlTitle, outFile, this));
            } catch (Exception writeError) {
                closed = true;
                try {
                    closeable.close();
                } catch (Exception ignored) {
                }
                throw writeError;
            } finally {
                if (!closed) {
                    closeable.close();
                }
            }

        } catch (Exception err) {

            // A failed export schedules the retry toast; the Future returned is only checked to
            // choose the log message.
            Future result = AsyncKt.asyncBlock(fragment, ExportFailedRetryToastAction.INSTANCE);

            if (result != null && result instanceof CharSequence) {
                ActivityLog.error(controller, result, err);
            } else {
                ActivityLog.error(controller, "Error", err);
            }
        }

    }

    @Override
    public Unit invoke(Dialogs.ObservableProgressBuilder.ProgressController p1) {
        writeHtmlExport(p1);
        return Unit.INSTANCE;
    }

    ExportHtmlAction(CallLogRestoreFragment fragment, List items, StringBuilder builder, Formatter formatter) {
        super(1);
        this.fragment = fragment;
        this.items = items;
        this.builder = builder;
        this.formatter = formatter;
    }
}
