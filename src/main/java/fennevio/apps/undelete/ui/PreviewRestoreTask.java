/*
 * Background half of restoring the previewed file into a folder the user picked.
 * RestoreToPathAction marks the activity as restoring, attaches the progress view and queues this
 * task with the file and path it captured. This task does the save, requests a media scan and
 * detaches that same view on the UI thread. It then clears the restoring flag, so the flag stays
 * set for the whole background run. The abort flag and progress presenter are the activity's own
 * and are shared with the action that queued the task.
 */
package fennevio.apps.undelete.ui;

import android.media.MediaScannerConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.util.RecoveryManager;

import java.io.File;

/**
 * Runs on the background thread. It saves the current file into the chosen folder, reports the
 * result, then removes the progress view.
 */
final class PreviewRestoreTask extends Lambda implements Function0 {
    /**
     * Captured when the path was chosen, so a later change of the activity's current file does not
     * change what this task restores.
     */
    final FileObject file;
    final RestoreToPathAction parent;
    final String path;

    /**
     * Function0 entry point; it returns Unit so Kotlin callers see an ordinary Unit-returning
     * action.
     */
    @Override
    public Object invoke() {
        doRestore();
        return Unit.INSTANCE;
    }

    public final void doRestore() {
        // The return value of mkdirs is ignored, so an existing folder is simply reused.
        File dir = new File(this.path);
        dir.mkdirs();
        // The restored file keeps its own file name inside that folder.
        File target = new File(dir, this.file.getFileName());
        RecoveryManager registry = RecoveryManager.companion.getRegistry();
        // The save result picks the success or error toast. The abort flag and progress holder
        // come from the activity.
        parent.restoreAction.activity.showRestoreResult(RecoveryManager.saveFile$default(registry, file, target, parent.restoreAction.activity.getAbortFlag(), parent.restoreAction.activity.getStatusPresenter(), false, 16), dir);
        // scanFile takes an array of paths; this one holds only the restored file. The null
        // MIME-type array passed with it leaves the type to the scanner.
        String[] strArr = new String[1];
        String absolutePath = target.getAbsolutePath();
        if (absolutePath == null) {
            // Falls back to an empty path so the scan array never holds null.
            absolutePath = "";
        }
        strArr[0] = absolutePath;
        // Asks the media scanner to index the new file so other apps see it. The completion
        // callback does nothing.
        MediaScannerConnection.scanFile(parent.restoreAction.activity, strArr, null, NoOpScanCompletedListener.INSTANCE);
        // View changes must run on the UI thread.
        parent.restoreAction.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Detaches the same view that RestoreToPathAction attached before queuing this
                // task.
                parent.restoreAction.activity.getGrowingLayout().removeView(parent.restoreAction.activity.getStatusPresenter().getView());
            }
        });
        // Cleared only after the save and the scan request.
        PreviewActivity.setRestoring(parent.restoreAction.activity, false);
    }

    PreviewRestoreTask(FileObject fileObject, RestoreToPathAction parent, String path) {
        // Arity 0, matching Function0.
        super(0);
        this.file = fileObject;
        this.parent = parent;
        this.path = path;
    }
}
