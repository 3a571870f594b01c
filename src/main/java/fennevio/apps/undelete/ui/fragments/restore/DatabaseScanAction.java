/*
 * Runs as a job's start block and scans one database file in two passes. The first pass opens the
 * database through the storage client, counts the rows the fragment selects, and posts that count
 * with an ETA to the job's progress holder. The second pass opens a file descriptor on the same
 * file and passes it to SqliteCopier, together with a cell provider over a freshly opened remote
 * database. Each opened handle is stored in the initializer's shared refs so that
 * ScanCleanupAction, the finish block, can close it. Each pass catches and logs its own
 * exceptions, so a failure in the first pass still lets the second run.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.os.ParcelFileDescriptor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.storage.io.FileDescriptorSource;
import fennevio.apps.undelete.storage.sqlite.CellReader;
import fennevio.apps.undelete.storage.sqlite.RemoteDatabase;
import fennevio.apps.undelete.storage.sqlite.Row;
import fennevio.apps.undelete.storage.sqlite.SqliteCopier;
import fennevio.apps.undelete.ui.base.JobFragment;
import fennevio.apps.undelete.ui.base.ProgressNotifier;
import fennevio.apps.undelete.util.RecoveryManager;

import tiny.lib.kt.android.ActivityLog;
import tiny.lib.log.Logger;

final class DatabaseScanAction extends Lambda implements Function0 {
   final ScanJobInitializer initializer;
   final JobFragment.Job job;

   @Override
   public Object invoke() {
      this.scanDatabase();
      return Unit.INSTANCE;
   }

   public final void scanDatabase() {
      // A Ref, so DatabaseScanListeners keeps adding to the same count the first pass produced.
      Ref.IntRef cellCount = new Ref.IntRef();
      cellCount.element = 0;
      // Sets the bar's maximum to SqliteCopier's scale before any progress is reported.
      this.job.getProgressHolder().setMax(SqliteCopier.MAX_PROGRESS);
      ProgressNotifier progressHolder = this.job.getProgressHolder();
      // The count is still zero here, and it also picks the plural form of the items-found text.
      CharSequence text = this.initializer.fragment.getString(R.string.count_items_found_eta, this.initializer.fragment.getResources().getQuantityString(R.plurals.items_found_quantity, cellCount.element, cellCount.element), this.job.getProgressHolder().formatEta());
      Intrinsics.checkExpressionValueIsNotNull(text, "getString(R.string.count…, progress.remainingText)");
      // Progress -1 is posted before any work; the later update in the first pass keeps whatever
      // value the holder then has.
      progressHolder.update(-1, R.string.message_scanning_database, text);

      // First pass: read the live database and count the selectable cells
      JobFragment.Job readJob = this.job;
      try {
         // The path is built from the volume's mount point, the "db" segment and the file id; the
         // second pass opens this same path again.
         this.initializer.databaseRef.element = RecoveryManager.Companion.getInstance().getStorageClient().openRemoteDatabase(this.initializer.file.resolvePath(this.initializer.file.getVolume().getMountPoint(), "db", this.initializer.file.getId()));
         this.initializer.cellReaderRef.element = this.initializer.fragment.openCellReader((RemoteDatabase)this.initializer.databaseRef.element);
         // When the reader is null, counting, the progress refresh and both closes are skipped,
         // and the opened database stays in databaseRef for cleanup.
         if (this.initializer.cellReaderRef.element != null) {
            for (Row row : this.initializer.fragment.readCells((CellReader)this.initializer.cellReaderRef.element)) {
               // Only selected rows count: 10 rows of which 7 pass selectCell leave the count at
               // 7.
               if (this.initializer.fragment.selectCell(row)) {
                  ++cellCount.element;
               }
            }

            progressHolder = this.job.getProgressHolder();
            // Reuses the current progress value, so only the text changes to show the new count.
            int progress = this.job.getProgressHolder().getProgress();
            text = this.initializer.fragment.getString(R.string.count_items_found_eta, this.initializer.fragment.getResources().getQuantityString(R.plurals.items_found_quantity, cellCount.element, cellCount.element), this.job.getProgressHolder().formatEta());
            Intrinsics.checkExpressionValueIsNotNull(text, "getString(R.string.count…, progress.remainingText)");
            progressHolder.update(progress, R.string.message_scanning_database, text);
            // Reader and database are closed before the second pass reopens the same path; the
            // refs still hold them afterwards.
            if (this.initializer.cellReaderRef.element != null) {
               ((CellReader)this.initializer.cellReaderRef.element).close();
            }

            if (this.initializer.databaseRef.element != null) {
               ((RemoteDatabase)this.initializer.databaseRef.element).close();
            }
         }
      } catch (Exception e) {
         // Any failure in the first pass, including in the closes, is only logged, and the second
         // pass still runs.
         ActivityLog.logError(readJob, "Error", e);
      }

      // Second pass: copy the raw database file into a fresh database
      JobFragment.Job copyJob = this.job;
      try {
         // Stored in descriptorRef at once, so cleanup can close it even if a later step in this
         // block throws.
         ParcelFileDescriptor descriptor = this.initializer.file.openDescriptor();
         this.initializer.descriptorRef.element = descriptor;
         FileDescriptorSource source = new FileDescriptorSource(descriptor.getFileDescriptor(), this.initializer.file.getId());
         // A second remote database on the same path, kept in its own ref apart from the one the
         // first pass used.
         RemoteDatabase remote = RecoveryManager.Companion.getInstance().getStorageClient().openRemoteDatabase(this.initializer.file.resolvePath(this.initializer.file.getVolume().getMountPoint(), "db", this.initializer.file.getId()));
         this.initializer.remoteRef.element = remote;
         SqliteCopier copier = SqliteCopier.INSTANCE;
         // The listener gets this action and the shared count, not a copy of it.
         copier.copy(source, this.initializer.fragment.createCellProvider(remote), new DatabaseScanListeners(this, cellCount));
      } catch (Exception e) {
         // A copy failure is logged against the job and not rethrown, so the finish block still
         // runs its cleanup.
         ActivityLog.logError(copyJob, "Error", e);
      }

      // The completion entry is written only when Logger is enabled, unlike the error logs above.
      if (Logger.enabled) {
         ActivityLog.log(this.job, "Finished fetch", null);
      }
   }

   DatabaseScanAction(ScanJobInitializer initializer, JobFragment.Job job) {
      super(0);
      this.initializer = initializer;
      this.job = job;
   }
}
