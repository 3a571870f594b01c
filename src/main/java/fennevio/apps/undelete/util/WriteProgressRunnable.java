/*
 * Main-thread task that saveWithAppPermissions posts after writing a chunk, only when the new
 * percent differs from the notifier's current progress. run forwards just percent and isInt to
 * updateProgress. ReadProgressRunnable plays the same role for the starting percent.
 */
package fennevio.apps.undelete.util;

import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.ui.base.ProgressNotifier;

import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

final class WriteProgressRunnable implements Runnable {
    final int percent;
    final long total;
    final FileObject fileObject;
    final FileOutputStream stream;
    final ProgressNotifier progress;
    final boolean isInt;
    final AtomicBoolean abort;

    @Override
    public final void run() {
        this.progress.updateProgress(this.percent, this.isInt);
    }

    WriteProgressRunnable(int percent, long total, FileObject fileObject, FileOutputStream stream, ProgressNotifier progress, boolean isInt,
            AtomicBoolean abort) {
        this.percent = percent;
        this.total = total;
        this.fileObject = fileObject;
        this.stream = stream;
        this.progress = progress;
        this.isInt = isInt;
        this.abort = abort;
    }
}
