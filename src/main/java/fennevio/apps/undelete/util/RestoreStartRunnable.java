package fennevio.apps.undelete.util;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.ui.base.ProgressNotifier;

import kotlin.jvm.internal.Intrinsics;

import tiny.lib.kt.android.net.HandlerContext;

import java.io.File;

/**
 * Main-thread form of saveFile's start step. It shows "0%" when isInt is set, then the restoring
 * message at progress 0, matching the inline branch.
 */
public final class RestoreStartRunnable implements Runnable {
    final boolean isInt;
    final ProgressNotifier progress;
    final File outFile;

    @Override
    public final void run() {
        if (this.isInt) {
            this.progress.setStatus("0%");
        }

        ProgressNotifier notifier = this.progress;
        CharSequence string = HandlerContext.instance.getString(R.string.restoring_file, this.outFile.getName());
        Intrinsics.checkExpressionValueIsNotNull(string, "Ex.getString(R.string.re\u2026oring_file, outFile.name)");
        notifier.updateMessage(0, string, false);
    }

    RestoreStartRunnable(boolean isInt, ProgressNotifier progress, File outFile) {
        this.isInt = isInt;
        this.progress = progress;
        this.outFile = outFile;
    }
}
