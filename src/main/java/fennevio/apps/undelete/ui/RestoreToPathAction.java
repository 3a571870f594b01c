/*
 * Callback for the chosen folder path in the preview's restore action. Given the path, it takes
 * the activity's current file. If there is one, it sets the restoring flag, attaches the progress
 * view and queues a PreviewRestoreTask on the background thread, and that task undoes both when it
 * finishes.
 */
package fennevio.apps.undelete.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import fennevio.apps.undelete.storage.FileObject;

import tiny.lib.kt.android.net.HandlerContext;

/**
 * Receives the chosen destination path and starts the restore in the background.
 */
final class RestoreToPathAction extends Lambda implements Function1 {
    /**
     * Outer action whose activity supplies the current file, the progress view, the layout and the
     * restoring flag.
     */
    final RestoreAction restoreAction;

    /**
     * Function1 entry point; the cast throws for an argument that is not a String.
     */
    @Override
    public Object invoke(Object obj) {
        onPathSelected((String) obj);
        return Unit.INSTANCE;
    }

    public final void onPathSelected(String path) {
        // Throws on a null path before the activity is touched.
        Intrinsics.checkParameterIsNotNull(path, "it");
        FileObject file = PreviewActivity.getCurrentFile(this.restoreAction.activity);
        // Without a current file, no progress view is added and no work starts.
        if (file != null) {
            PreviewActivity.setRestoring(this.restoreAction.activity, true);
            // The progress view is added on this thread before the work is queued. PreviewRestoreTask
            // removes it when done.
            this.restoreAction.activity.getGrowingLayout().addView(this.restoreAction.activity.getStatusPresenter().getView());
            HandlerContext.instance.getBackgroundThread().execute(new PreviewRestoreTask(file, this, path));
        }
    }

    RestoreToPathAction(RestoreAction action) {
        super(1);
        this.restoreAction = action;
    }
}
