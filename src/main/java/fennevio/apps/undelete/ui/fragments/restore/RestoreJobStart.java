/*
 * Runs the restore scan. It copies the fragment's database using the stored args, adds the cells
 * read from that copy to the fragment's excluded set, then passes the copy's raw bytes through
 * SqliteCopier with a listener built around a job action. Afterwards it deletes the copy, shows a
 * summary and finishes the job if the job is still active, and then notifies the fragment.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Ref;

import fennevio.apps.undelete.R;

import fennevio.apps.undelete.storage.io.RandomAccessStore;

import fennevio.apps.undelete.storage.sqlite.SqliteCopier;

import fennevio.apps.undelete.storage.sqlite.schema.ColumnPattern;

import fennevio.apps.undelete.ui.base.JobFragment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import tiny.lib.kt.android.ActivityLog;

import tiny.lib.kt.android.AsyncKt;

// Start block of the restore job: reads the database copy, then scans its raw pages.
final class RestoreJobStart extends Lambda implements Function0 {
    final RestoreJobSetup setup;
    final JobFragment.Job job;

    @Override
    public Object invoke() {
        runJob();
        return Unit.INSTANCE;
    }

    public final void runJob() {
        try {
            // The bar's range is SqliteCopier.MAX_PROGRESS, and the final update below sets
            // progress to this same max.
            job.getProgress().setMax(SqliteCopier.MAX_PROGRESS);
            JobFragment.Job.updateProgress(job, -1, R.string.message_initializing, false, false, 8);
            Ref.ObjectRef<File> db = new Ref.ObjectRef<>();
            try {
                db.element = setup.fragment.copyDatabase(setup.args);
            } catch (Exception e) {
                // When the copy fails, the callback is cleared, the error goes to the fragment's
                // async block wrapped with a job action, and the run returns, so no scan, delete
                // or onScanFinished happens.
                job.setCallback(null);
                AsyncKt.asyncBlock(setup.fragment, new ScanErrorAction(new RestoreJobAction(this), e));
                return;
            }

            // Database and cursor are closed quietly when an exception is thrown, normally otherwise.
            try {
                BaseRestoreSupportFragment fragment = setup.fragment;
                File dbFile = db.element;
                if (dbFile == null) {
                    // If copyDatabase returned null, this throws, and the catch below logs it
                    // instead of failing the job.
                    Intrinsics.throwNpe();
                }
                SQLiteDatabase database = fragment.openDatabase(dbFile);
                boolean databaseClosed = false;
                try {
                    Cursor cursor = setup.fragment.queryCells(database);
                    boolean cursorClosed = false;
                    try {
                        // addAll runs only after readCells has returned, so a failed read leaves
                        // the excluded set unchanged.
                        setup.fragment.getExcludedCells().addAll(setup.fragment.readCells(cursor));
                    } catch (Exception e) {
                        cursorClosed = true;
                        try {
                            cursor.close();
                        } catch (Exception ignored) {
                        }
                        throw e;
                    } finally {
                        if (!cursorClosed) {
                            cursor.close();
                        }
                    }
                } catch (Exception e) {
                    databaseClosed = true;
                    try {
                        database.close();
                    } catch (Exception ignored) {
                    }
                    throw e;
                } finally {
                    if (!databaseClosed) {
                        database.close();
                    }
                }
            } catch (Exception e) {
                // Loading cells is best effort: the error is logged under the job and the raw scan
                // still runs.
                ActivityLog.error(job, "Error", e);
            }

            BaseRestoreSupportFragment fragment = setup.fragment;
            File dbFile = db.element;
            if (dbFile == null) {
                // A null copy throws here, outside the logging catch, and is rethrown from the
                // job.
                Intrinsics.throwNpe();
            }
            String absolutePath = dbFile.getAbsolutePath();
            Intrinsics.checkExpressionValueIsNotNull(absolutePath, "db!!.absolutePath");
            ColumnPattern pattern = fragment.createPattern(absolutePath);
            ArrayList foundRecords = new ArrayList<>();
            // Opened read-only; a missing file throws FileNotFoundException, which the outer
            // Throwable catch rethrows.
            RandomAccessStore store = new RandomAccessStore(new RandomAccessFile(db.element, "r"));
            boolean storeClosed = false;
            try {
                SqliteCopier.copy(store, pattern,
                        new DatabaseScanListenerSetup(new RestoreJobAction(this), pattern));
            } catch (Exception e) {
                storeClosed = true;
                try {
                    store.close();
                } catch (Exception ignored) {
                }
                // A scan failure propagates after a quiet close, so the copy is not deleted and
                // the summary is skipped.
                throw e;
            } finally {
                if (!storeClosed) {
                    store.close();
                }
            }

            JobFragment.Job.updateProgress(job, -1, R.string.message_processing, false, false, 8);
            db.element.delete();
            if (!foundRecords.isEmpty() && !job.isCancelled()) {
                SystemClock.sleep(2000L);
            }

            if (job.isActive()) {
                int max = job.getProgress().getMax();
                // The summary uses the selected-cell count; for example, 3 selected cells gives
                // the plural form for 3, which is placed into count_items_found.
                CharSequence text = setup.fragment.getString(R.string.count_items_found,
                        setup.fragment.getResources().getQuantityString(R.plurals.items_found_quantity,
                                setup.fragment.getSelectedCells().size(),
                                Integer.valueOf(setup.fragment.getSelectedCells().size())));
                Intrinsics.checkExpressionValueIsNotNull(text, "getString(R.string.count\u2026 items.size, items.size))");
                // Progress jumps to its max with the scanning message and the summary before the
                // job finishes.
                JobFragment.Job.updateProgressText(job, max, R.string.message_scanning_database, text, false, 8);
                job.finish();
            }

            // Called even when the job is no longer active.
            setup.fragment.onScanFinished();
        } catch (Throwable thrown) {
            // invoke cannot declare checked exceptions such as FileNotFoundException, so any
            // throwable from the body leaves unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    RestoreJobStart(RestoreJobSetup setup, JobFragment.Job job) {
        super(0);
        this.setup = setup;
        this.job = job;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure removes this cast at runtime, so the original throwable is thrown as it
        // is and the return value is never produced.
        throw (T) thrown;
    }
}
