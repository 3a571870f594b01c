/*
 * Receives scan events for RecoveryManager.scanWithProgress and turns them into list and UI
 * updates. Files found directly, and fast-scan files once all their block offsets have arrived, go
 * through notifyFile. notifyFile drops ids already in the manager's scannedIds and hands the rest
 * to the dispatcher built around FileAppender. Errors are written into the shared PendingValue the
 * scan returns, and progress is delivered on the main thread.
 */
package fennevio.apps.undelete.util;

import fennevio.apps.undelete.storage.FastScanFileObject;
import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.storage.ScanCallback;
import fennevio.apps.undelete.ui.base.PendingValue;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import tiny.lib.kt.android.net.HandlerContext;
import tiny.lib.kt.android.net.HandlerDispatchKt;
import tiny.lib.kt.android.net.ThreadPools;
import tiny.lib.misc.MainThread;

import java.util.HashMap;
import java.util.Map;

public final class RecoveryScanCallback extends ScanCallback.Adapter {
    final RecoveryManager manager;
    final Ref.ObjectRef resultRef;
    final Function2 progress;
    final ThreadPools.CallbackHandler.Dispatcher dispatcher;
    /**
     * Fast-scan files whose block offsets are still arriving, keyed by id; an entry is removed
     * when its table fills.
     */
    private final Map<Long, FastScanFileObject> fastScanFiles = new HashMap<>();

    RecoveryScanCallback(RecoveryManager manager, Ref.ObjectRef resultRef, Function2 progress,
            ThreadPools.CallbackHandler.Dispatcher dispatcher) {
        super();
        this.manager = manager;
        this.resultRef = resultRef;
        this.progress = progress;
        this.dispatcher = dispatcher;
    }

    public static final Map<Long, FastScanFileObject> fastScanFilesOf(RecoveryScanCallback callback) {
        return callback.fastScanFiles;
    }

    /**
     * Only fast-scan files that come with offsets are tracked. The first count offsets fill the
     * start of a block table of size total; a file whose table is then full is reported at once.
     */
    @Override
    public void onFileBlocksStart(FileObject file, int total, long[] offsets, int count) {
        if (file instanceof FastScanFileObject && offsets != null) {
            ((FastScanFileObject) file).blocks = new FastScanFileObject.Blocks(total);
            ((FastScanFileObject) file).count = count;
            FastScanFileObject.Blocks blocks = ((FastScanFileObject) file).blocks;
            if (blocks != null) {
                System.arraycopy(offsets, 0, blocks.offsets, 0, count);
            }

            this.fastScanFiles.put(((FastScanFileObject) file).getId(), (FastScanFileObject) file);
            // A continue call that copies nothing reruns the completion check, so a file whose
            // offsets all came at once is reported here.
            if (count == total) {
                this.onFileBlocksContinue(file, count, offsets, 0);
            }
        }
    }

    @Override
    public void onFileBlocksContinue(FileObject file, int offset, long[] offsets, int count) {
        if (file != null && offsets != null) {
            // Looked up by id, so the continuation may carry a different FileObject instance; the
            // stored instance is the one reported.
            FastScanFileObject fastScanFile = this.fastScanFiles.get(file.getId());
            if (fastScanFile != null) {
                FastScanFileObject.Blocks blocks = fastScanFile.blocks;
                if (blocks != null) {
                    System.arraycopy(offsets, 0, blocks.offsets, offset, count);
                }

                // Example: a start call with 3 of 5 offsets leaves count at 3. continue(file, 3,
                // offsets, 2) copies into slots 3 and 4 and raises count to 5; with a 5-entry
                // table the file is then removed and reported.
                fastScanFile.count += count;
                int received = fastScanFile.count;
                FastScanFileObject.Blocks allBlocks = fastScanFile.blocks;
                long[] allOffsets;
                int length;
                if (allBlocks != null && (allOffsets = allBlocks.offsets) != null) {
                    length = allOffsets.length;
                } else {
                    length = 0;
                }

                if (received == length) {
                    fastScanFilesOf(this).remove(Long.valueOf(file.getId()));
                    this.notifyFile(fastScanFile);
                }
            }
        }
    }

    /**
     * An error does not end the scan; its message is stored in the PendingValue that
     * scanWithProgress returns.
     */
    @Override
    public void onError(int code, String message) {
        ((PendingValue) this.resultRef.element).setValue(message);
    }

    @Override
    public void onProgress(int code, String message) {
        HandlerContext.instance.getHandlerHolder();
        // On the main thread the caller's progress function runs directly; from any other thread
        // the code and message are posted to the main thread in a ProgressReportRunnable.
        if (Intrinsics.areEqual(Thread.currentThread(), MainThread.getThread())) {
            this.progress.invoke(code, message);
        } else {
            MainThread.runOnMain(new ProgressReportRunnable(this, code, message));
        }
    }

    public final void notifyFile(FileObject file) {
        // Only FastScanFileObject ids are recorded. After one is reported, any later file with the
        // same id is dropped, whatever its type. Other files never enter scannedIds, so they are
        // not deduplicated against each other.
        if (file != null && !RecoveryManager.scannedIdsOf(this.manager).contains(file.getId())) {
            if (file instanceof FastScanFileObject) {
                RecoveryManager.scannedIdsOf(this.manager).add(((FastScanFileObject) file).getId());
            }

            // Unlike ScanListener, no FileSystem is attached here; FileAppender sets it when the
            // dispatcher delivers the file.
            HandlerDispatchKt.dispatch(file, this.dispatcher);
        }
    }

    @Override
    public void onFileFound(FileObject file) {
        this.notifyFile(file);
    }
}
