/*
 * Reports byte-level progress for the fallback branch of RecoveryManager.saveFile, where the file
 * system writes the file itself. Each written count becomes a percent of total through
 * ProgressMath and is posted to the main thread. The shared abort flag decides the return value.
 */
package fennevio.apps.undelete.util;

import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.storage.SaveCallback;
import fennevio.apps.undelete.ui.base.ProgressNotifier;

import tiny.lib.kt.android.ProgressMath;
import tiny.lib.misc.MainThread;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ProgressSaveCallback extends SaveCallback.Adapter {
    final FileObject fileObject;
    final File outFile;
    final long total;
    final ProgressNotifier progress;
    final boolean isInt;
    final AtomicBoolean abort;

    ProgressSaveCallback(FileObject fileObject, File outFile, long total, ProgressNotifier progress, boolean isInt, AtomicBoolean abort) {
        super();
        this.fileObject = fileObject;
        this.outFile = outFile;
        this.total = total;
        this.progress = progress;
        this.isInt = isInt;
        this.abort = abort;
    }

    @Override
    public boolean onBytesWritten(long written) {
        final int percent = (int) ProgressMath.percent(written, this.total);
        // Posted on every call, unlike the app-side copy, which posts only when the percent
        // changes. percent is final so the Runnable can capture it.
        MainThread.runOnMain(new Runnable() {
            @Override
            public final void run() {
                ProgressSaveCallback.this.progress.updateProgress(percent, ProgressSaveCallback.this.isInt);
            }
        });
        // Returns true until another thread sets abort, then false.
        return !this.abort.get();
    }
}
