/*
 * Carries one progress report, fixed at construction, to the callback's progress function when it
 * runs.
 */
package fennevio.apps.undelete.util;

/**
 * Posted by RecoveryScanCallback.onProgress from other threads; it passes code and message on to
 * the progress function.
 */
public final class ProgressReportRunnable implements Runnable {
    final RecoveryScanCallback callback;
    final int code;
    final String message;

    @Override
    public final void run() {
        // The callback's progress field is read when the runnable runs, not when it is created.
        this.callback.progress.invoke(this.code, this.message);
    }

    ProgressReportRunnable(RecoveryScanCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }
}
