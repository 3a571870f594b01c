/*
 * Runs the deep scan job. It picks the volumes to scan, then for each one opens, acquires, mounts
 * and scans its file system, handing the results to DeepScanVolumeAction, and releases the storage
 * afterwards. The storage it sets on the fragment is what the pause, resume, abort and detach
 * actions of the same job act on. A failure on one volume is logged and the loop goes on with the
 * next; a failure outside the loop reaches the job's caller unchanged.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.os.SystemClock;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.storage.FileSystem;
import fennevio.apps.undelete.storage.StorageVolume;
import fennevio.apps.undelete.ui.base.AppException;
import fennevio.apps.undelete.ui.base.JobFragment;
import fennevio.apps.undelete.util.RecoveryManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.SequencesKt;

import tiny.lib.kt.android.ActivityLog;
import tiny.lib.log.AppLog;

/**
 * Deep scan of the requested {@link StorageVolume}s; when none are given, the data volume,
 * else the user volumes, else all volumes are scanned.
 */
final class DeepScanAction extends Lambda implements Function0 {
    final ScanJobConfigurer configurer;
    final JobFragment.Job job;

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        try {
            // One single-thread executor is shared by the DeepScanVolumeAction of every volume, so
            // any tasks they submit to it run one at a time, in order.
            ExecutorService service = Executors.newSingleThreadExecutor();
            job.getProgressHolder().setDelay(10000);
            String message = configurer.fragment.getString(R.string.count_items_found_eta,
                    configurer.fragment.getResources()
                            .getQuantityString(R.plurals.items_found_quantity,
                                    configurer.fragment.getSelectedCells().size(),
                                    configurer.fragment.getSelectedCells().size()),
                    job.getProgressHolder().getRemainingText());
            JobFragment.Job.updateProgress$default(job, -1, R.string.message_performing_deep_scan, message, false, 8);
            ArrayList<StorageVolume> volumes = new ArrayList<>();
            if (configurer.items != null) {
                volumes.addAll(configurer.items);
            }
            if (volumes.isEmpty()) {
                StorageVolume dataVolume = RecoveryManager.Companion.getInstance().findDataVolume();
                if (dataVolume != null) {
                    volumes.add(dataVolume);
                } else {
                    volumes.addAll(RecoveryManager.Companion.getInstance().getUserVolumes());
                }
                // This step is also reached when there was no data volume and the user volume list
                // came back empty.
                if (volumes.isEmpty()) {
                    volumes.addAll(RecoveryManager.Companion.getInstance().getVolumes());
                }
            }
            // This throw sits outside the per-volume catch, so the whole job ends with the
            // no-internal-storage error.
            if (volumes.isEmpty()) {
                throw new AppException(R.string.error_cant_find_internal_storage, false);
            }
            for (StorageVolume volume : volumes) {
                try {
                    // The check skips building the path string when logging is off.
                    if (AppLog.enabled) {
                        ActivityLog.debug(job, "Found data volume: " + volume.getPath(), null);
                    }
                    FileSystem storage = RecoveryManager.Companion.getInstance().openFileSystem(volume, true);
                    try {
                        // Acquire and setStorage pair with the release in the finally block, which
                        // runs even when opening returned null or when mounting or scanning threw.
                        configurer.fragment.acquireStorage(storage);
                        configurer.fragment.setStorage(storage);
                        if (storage != null) {
                            RecoveryManager.Companion.getInstance().mountFileSystem(storage);
                            // Blocks the calling thread for five seconds after mounting, before
                            // the scan starts.
                            SystemClock.sleep(5000L);
                            // The fragment's chosen file types become an int array through
                            // FileTypeOrdinalMapper, with one int per type, in the same order.
                            RecoveryManager.Companion.getInstance()
                                    .scanWithHandler(storage, false, true, false,
                                            CollectionsKt.toIntArray(SequencesKt.toList(SequencesKt.map(ArraysKt.asSequence(configurer.fragment.getFileTypes()),
                                                    FileTypeOrdinalMapper.INSTANCE))),
                                            new DeepScanVolumeAction(volume, this, service));
                        }
                    } finally {
                        configurer.fragment.releaseStorage(storage);
                    }
                } catch (Exception e) {
                    // Catching Exception rather than Throwable means errors such as
                    // OutOfMemoryError escape to the outer catch and end the job, while ordinary
                    // failures only skip to the next volume.
                    ActivityLog.error(job, "Error", e);
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    DeepScanAction(ScanJobConfigurer configurer, JobFragment.Job job) {
        super(0);
        this.configurer = configurer;
        this.job = job;
    }

    // Rethrows any throwable unchanged, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
