/*
 * Runs after a successful HTML export. It shows a long toast with the file's absolute path and
 * opens HtmlPreviewActivity, passing that path under AppExtras' file-name extra. The file comes
 * from the Ref.ObjectRef that ExportHtmlAction filled, and the fragment comes from that same
 * action.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.ui.HtmlPreviewActivity;
import fennevio.apps.undelete.util.AppExtras;

import java.io.File;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import tiny.lib.kt.android.IntentsKt;
import tiny.lib.kt.android.net.HandlerContext;

final class ExportCompleteAction extends Lambda<Unit> implements Function0<Unit> {
    final String htmlTitle;
    final Ref.ObjectRef fileRef;
    final ExportHtmlAction exportAction;

    public final void showExportResult() {

        // Uses HandlerContext.instance as the context, so the toast does not depend on the
        // fragment's activity.
        Toast.makeText(HandlerContext.instance, HandlerContext.instance.getString(R.string.toast_text_export_complete, new Object[] { ((File)fileRef.element).getAbsolutePath() }), Toast.LENGTH_LONG).show();

        Fragment fragment = this.exportAction.fragment;

        Pair[] intentExtras = new Pair[] { TuplesKt.to(AppExtras.instance.getExtraFileName(), ((File)fileRef.element).getAbsolutePath()) };

        // getActivity() is null once the fragment is detached; the check below then throws rather
        // than starting the preview.
        Context activity = fragment.getActivity();

        Intrinsics.checkExpressionValueIsNotNull(activity, "activity");

        IntentsKt.startActivityWithAction(activity, null, HtmlPreviewActivity.class, intentExtras);

    }

    @Override
    public Unit invoke() {
        showExportResult();
        return Unit.INSTANCE;
    }

    ExportCompleteAction(String htmlTitle, Ref.ObjectRef fileRef, ExportHtmlAction exportAction) {
        super(0);
        this.htmlTitle = htmlTitle;
        this.fileRef = fileRef;
        this.exportAction = exportAction;
    }
}
