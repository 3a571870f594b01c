/*
 * Receives a RecoveryManager.ScanListener and registers three callbacks on it for a deep scan of
 * one volume: one for progress, one for each file found and one for errors. The progress and file
 * callbacks both rebuild the job's title, which names the volume's mount path, and its text, which
 * counts the fragment's selected cells and adds an ETA, before updating the job. For each file
 * reported, the file's volume is mounted and scanFiles is handed to asyncBlock with the shared
 * executor. An error shows the message through the fragment, with a retry action that resets
 * storage. This method only registers the callbacks; they run when the listener calls them.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.storage.StorageVolume;
import fennevio.apps.undelete.ui.base.JobFragment;
import fennevio.apps.undelete.util.RecoveryManager;

import tiny.lib.kt.android.AsyncKt;

import java.util.concurrent.ExecutorService;

final class DeepScanVolumeAction extends Lambda implements Function1 {
   final StorageVolume volume;
   final DeepScanAction action;
   final ExecutorService executor;

   @Override
   public Object invoke(Object value) {
      this.runDeepScan((RecoveryManager.ScanListener)value);
      return Unit.INSTANCE;
   }

   public final void runDeepScan(RecoveryManager.ScanListener recoveryManager) {
      // Called with a progress value and a message; the message is not used, and the text comes
      // from the fragment's state.
      final class ProgressReporter extends Lambda implements Function2 {
         @Override
         public Object invoke(Object progress, Object message) {
            this.reportProgress(((Number)progress).intValue(), (String)message);
            return Unit.INSTANCE;
         }

         public final void reportProgress(int progress, String message) {
            JobFragment.Job job = DeepScanVolumeAction.this.action.job;
            CharSequence title = DeepScanVolumeAction.this.action.configurer.fragment.getString(R.string.message_performing_deep_scan_on, DeepScanVolumeAction.this.volume.getMountPath());
            Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.messa…n, dataVolume.mountPoint)");
            // The count is getSelectedCells().size() at call time: with 12 selected cells, 12
            // fills both the plural choice and the number.
            CharSequence text = DeepScanVolumeAction.this.action.configurer.fragment.getString(R.string.count_items_found_eta, DeepScanVolumeAction.this.action.configurer.fragment.getResources().getQuantityString(R.plurals.items_found_quantity, DeepScanVolumeAction.this.action.configurer.fragment.getSelectedCells().size(), DeepScanVolumeAction.this.action.configurer.fragment.getSelectedCells().size()), DeepScanVolumeAction.this.action.job.getProgressHolder().formatEta());
            Intrinsics.checkExpressionValueIsNotNull(text, "getString(R.string.count…, progress.remainingText)");
            // In Kotlin's default-argument mask, bit 8 marks the fourth parameter as defaulted, so
            // the false passed here is a placeholder.
            JobFragment.Job.update$default(job, progress, title, text, false, 8);
         }

         ProgressReporter() {
            super(2);
         }
      }
      recoveryManager.setProgressHandler(new ProgressReporter());

      final class FileHandler extends Lambda implements Function1 {
         @Override
         public Object invoke(Object value) {
            this.onVolumeFile((FileObject)value);
            return Unit.INSTANCE;
         }

         public final void onVolumeFile(final FileObject file) {
            // The volume is mounted on the calling thread before the scan is handed to asyncBlock.
            DeepScanVolumeAction.this.action.configurer.fragment.mountVolume(file.getVolume());
            final class ScanTask extends Lambda implements Function0 {
               @Override
               public Object invoke() {
                  this.scanVolume();
                  return Unit.INSTANCE;
               }

               public final void scanVolume() {
                  // Every file this listener reports shares the one executor given to this action.
                  DeepScanVolumeAction.this.action.configurer.fragment.scanFiles(DeepScanVolumeAction.this.executor, file);
               }

               ScanTask() {
                  super(0);
               }
            }
            AsyncKt.asyncBlock(DeepScanVolumeAction.this.action.configurer.fragment, new ScanTask());
            JobFragment.Job job = DeepScanVolumeAction.this.action.job;
            // A file event carries no progress value, so the holder's current value is reposted
            // along with a refreshed count.
            int progress = DeepScanVolumeAction.this.action.job.getProgressHolder().getProgress();
            CharSequence title = DeepScanVolumeAction.this.action.configurer.fragment.getString(R.string.message_performing_deep_scan_on, DeepScanVolumeAction.this.volume.getMountPath());
            Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.messa…n, dataVolume.mountPoint)");
            CharSequence text = DeepScanVolumeAction.this.action.configurer.fragment.getString(R.string.count_items_found_eta, DeepScanVolumeAction.this.action.configurer.fragment.getResources().getQuantityString(R.plurals.items_found_quantity, DeepScanVolumeAction.this.action.configurer.fragment.getSelectedCells().size(), DeepScanVolumeAction.this.action.configurer.fragment.getSelectedCells().size()), DeepScanVolumeAction.this.action.job.getProgressHolder().formatEta());
            Intrinsics.checkExpressionValueIsNotNull(text, "getString(R.string.count…, progress.remainingText)");
            JobFragment.Job.update$default(job, progress, title, text, false, 8);
         }

         FileHandler() {
            super(1);
         }
      }
      recoveryManager.setFileHandler(new FileHandler());

      final class ErrorReporter extends Lambda implements Function2 {
         @Override
         public Object invoke(Object errorCode, Object message) {
            this.reportError(((Number)errorCode).intValue(), (String)message);
            return Unit.INSTANCE;
         }

         /**
          * The error code is ignored; only the message reaches the user, wrapped in a
          * RuntimeException.
          */
         public final void reportError(int errorCode, String message) {
            final class RetryAction extends Lambda implements Function0 {
               @Override
               public Object invoke() {
                  this.retryScan();
                  return Unit.INSTANCE;
               }

               public final void retryScan() {
                  // Mask 1 marks setStorage's first parameter as defaulted, so the null is a
                  // placeholder.
                  BaseRestoreSupportFragment.setStorage$default(DeepScanVolumeAction.this.action.configurer.fragment, null, 1);
               }

               RetryAction() {
                  super(0);
               }
            }
            // Mask 12 marks the last two parameters as defaulted, so both zeros are placeholders.
            JobFragment.showError$default(DeepScanVolumeAction.this.action.configurer.fragment, new RuntimeException(message), new RetryAction(), 0, 0, 12);
         }

         ErrorReporter() {
            super(2);
         }
      }
      recoveryManager.setErrorHandler(new ErrorReporter());
   }

   DeepScanVolumeAction(StorageVolume volume, DeepScanAction action, ExecutorService executor) {
      super(1);
      this.volume = volume;
      this.action = action;
      this.executor = executor;
   }
}
