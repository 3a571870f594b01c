/*
 * Reports a finished export. It shows a toast with the written file's absolute path and opens
 * HtmlPreviewActivity with that path as the file-name extra. ExportJob schedules it after the page
 * has been written and flushed.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.content.Context;
import android.widget.Toast;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.ui.HtmlPreviewActivity;
import fennevio.apps.undelete.util.AppExtras;

import tiny.lib.kt.android.IntentsKt;
import tiny.lib.kt.android.net.HandlerContext;

import java.io.File;

final class ShowExportResult extends Lambda implements Function0 {

    @Override
    public Object invoke() {
        execute();
        return Unit.INSTANCE;
    }

    public final void execute() {

        // fileRef holds the name ExportJob settled on after skipping existing files.
        Toast.makeText(HandlerContext.instance, HandlerContext.instance.getString(R.string.toast_text_export_complete, ((File) fileRef.element).getAbsolutePath()), Toast.LENGTH_LONG).show();

        Pair extras[] = new Pair[1];
        Pair extra = TuplesKt.to(AppExtras.instance.getExtraFileName(), ((File) fileRef.element).getAbsolutePath());

        extras[0] = extra;

        // The context is the fragment's activity at the time this block runs.
        Context context = job.fragment.getActivity();

        IntentsKt.startActivityWithAction(context, null, HtmlPreviewActivity.class, extras);
    }

    final ExportJob job;

    final String title;

    final Ref.ObjectRef fileRef;

    ShowExportResult(String title, Ref.ObjectRef fileRef, ExportJob job) {
        super(0);

        this.title = title;
        this.fileRef = fileRef;
        this.job = job;
    }
}
