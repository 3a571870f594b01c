/*
 * A shared instance, built lazily by getInstance, that coordinates finding and restoring deleted
 * files. It lists storage volumes through the storage service and sorts them into user, data and
 * external volumes. It opens FileSystem objects and remembers them so abortScans can stop them. It
 * runs fast and deep scans, whose files are indexed into recoveredFiles and into sorted,
 * filterable ObservableLists keyed by category. It saves a found file either by copying it through
 * an app-owned stream or by letting the file system write it. Sort and filter changes, and scan
 * results, all pass through dispatchers on the main callback handler.
 */
package fennevio.apps.undelete.util;

import android.os.Environment;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.SparseArray;

import kotlin.ranges.IntRange;
import kotlin.text.Regex;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.storage.FastScanFileObject;
import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.storage.FileSystem;
import fennevio.apps.undelete.storage.SaveCallback;
import fennevio.apps.undelete.storage.ScanCallback;
import fennevio.apps.undelete.storage.StorageVolume;
import fennevio.apps.undelete.storage.io.StoreSource;
import fennevio.apps.undelete.storage.svc.ServiceLocator;
import fennevio.apps.undelete.ui.base.ObservableList;
import fennevio.apps.undelete.ui.base.PendingValue;
import fennevio.apps.undelete.ui.base.ProgressNotifier;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.ConstantsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import tiny.lib.kt.android.ActivityLog;
import tiny.lib.kt.android.FileUtils;
import tiny.lib.kt.android.ProgressMath;
import tiny.lib.kt.android.net.HandlerContext;
import tiny.lib.kt.android.net.ThreadPools;
import tiny.lib.log.AppLog;
import tiny.lib.misc.MainThread;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RecoveryManager {

    public static final Companion companion;
    public static String EXTRA_FILE_INDEX;
    /**
     * Synchronized Kotlin lazy around ManagerFactory, so concurrent first calls to getInstance
     * still share one RecoveryManager.
     */
    private static final Lazy<? extends RecoveryManager> instanceHolder;
    /**
     * Set by findDataVolume to the user volume whose path is exactly "/data", or to null when
     * there is none.
     */
    private StorageVolume dataVolume;
    /**
     * Set by abortScans and cleared by each openFileSystem call. scanWithProgress checks it before
     * the fast scan and again before the deep scan.
     */
    private boolean scanAborted;
    /**
     * Filled from the storage service on the first getVolumes call that finds it empty. An empty
     * answer from the service is therefore fetched again on the next call.
     */
    private List<StorageVolume> volumesCache = new ArrayList<>();
    /**
     * Filtered copy of the volumes, rebuilt on any call that finds it empty.
     */
    private List<StorageVolume> userVolumesCache = new ArrayList<>();
    /**
     * LazyThreadSafetyMode.NONE takes no lock, so the first read is not guarded against concurrent
     * callers. The provider creates the directory as a side effect.
     */
    private final Lazy<? extends String> rootMountPath = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0) MountsRootPathProvider.INSTANCE);
    private final Lazy<? extends String> mountPoint = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0) MountsFsPathProvider.INSTANCE);
    private final List<StorageVolume> externalVolumes = new ArrayList<>();
    /**
     * Ids of FastScanFileObjects already reported by RecoveryScanCallback in the current scan.
     * scanWithProgress clears it before scanning so older results do not hide files.
     */
    private final HashSet<Long> scannedIds = new HashSet<>();
    /**
     * Every FileSystem returned by openFileSystem, kept so abortScans can stop their scans.
     */
    private final ArrayList<FileSystem> activeFileSystems = new ArrayList<>();
    /**
     * Maps a category code to its sorted, filtered list. Key 0 holds every found file, and each
     * key set in the constructor holds the files of one category.
     */
    private final SparseArray<ObservableList<FileObject>> fileLists = new SparseArray<>();
    /**
     * All files of the current scan in arrival order. Each file's index field equals its position
     * here, which is what getFile relies on.
     */
    private final ArrayList<FileObject> recoveredFiles = new ArrayList<>();
    /**
     * Callback handler from MainDispatcherFactory, created on first use under Kotlin's
     * synchronized lazy. It posts the filter work and creates both the scan-file dispatcher and
     * the sort dispatcher.
     */
    private final Lazy<? extends ThreadPools.CallbackHandler> mainDispatcherHolder = LazyKt.lazy((Function0) MainDispatcherFactory.INSTANCE);
    /**
     * Created on the first refreshSettings call. It hands each comparator it receives to
     * ComparatorChangeHandler through the main handler.
     */
    private final Lazy<? extends ThreadPools.CallbackHandler.Dispatcher<Comparator<FileObject>>> sortHolder;
    /**
     * Sort order shared by every list. It starts from the saved preference and is replaced by
     * ComparatorChangeHandler.
     */
    private Comparator<FileObject> comparator;

    static {
        EXTRA_FILE_INDEX = "file_index";
        // Companion.INSTANCE is assigned by the Companion's own static initializer, which runs
        // when this line first touches that class, so it is set before it is read.
        companion = Companion.INSTANCE;
        instanceHolder = LazyKt.lazy((Function0) ManagerFactory.INSTANCE);
    }

    public RecoveryManager() {
        // Lazy, so the sort dispatcher is only created when refreshSettings first sends a
        // comparator.
        final class SortDispatcherFactory extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return createSortDispatcher();
            }

            public final ThreadPools.CallbackHandler.Dispatcher<Comparator<FileObject>> createSortDispatcher() {
                // Applies a newly chosen comparator to every file list and re-sorts it
                final class ComparatorChangeHandler extends Lambda implements Function1 {
                    @Override
                    public Object invoke(Object value) {
                        apply((Comparator<FileObject>) value);
                        return Unit.INSTANCE;
                    }

                    public final void apply(Comparator<FileObject> it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        // The stored comparator is replaced first because each list reads it back
                        // through comparatorOf below. Every list is then given the new order and
                        // re-sorted.
                        RecoveryManager.setComparator(RecoveryManager.this, it);
                        RecoveryManager manager = RecoveryManager.this;
                        int idx = 0;

                        // The SparseArray is walked by position from 0 to size-1 with valueAt,
                        // reaching all seven lists whatever their keys.
                        for (int i = manager.getFileLists().size() - 1; idx <= i; ++idx) {
                            Object value = manager.getFileLists().valueAt(idx);
                            Intrinsics.checkExpressionValueIsNotNull(value, "files.valueAt(i)");
                            ObservableList list = (ObservableList) value;
                            list.setComparator(RecoveryManager.comparatorOf(RecoveryManager.this));
                            list.sort();
                        }
                    }

                    ComparatorChangeHandler() {
                        super(1);
                    }
                }
                // Created with id 1 on the main handler; scanWithProgress creates its file
                // dispatcher with id 0.
                return RecoveryManager.mainDispatcherOf(RecoveryManager.this).createDispatcher(1, new ComparatorChangeHandler());
            }

            SortDispatcherFactory() {
                super(0);
            }
        }
        sortHolder = LazyKt.lazy(LazyThreadSafetyMode.NONE, new SortDispatcherFactory());
        // Initial order comes from the saved preference, and every list below shares this
        // comparator until refreshSettings changes it.
        comparator = UndeletePrefs.instance.getSortComparator();
        // Key 0 is the all-files list; keys 1, 2, 4, 8, 16 and 32 are category lists. Each list
        // gets two ArrayLists with a capacity of 1000. A file whose category has no key here
        // appears only in list 0.
        fileLists.put(0, new ObservableList<FileObject>((List) new ArrayList<>(1000), (List) new ArrayList<>(1000), comparator));
        fileLists.put(16, new ObservableList<FileObject>((List) new ArrayList<>(1000), (List) new ArrayList<>(1000), comparator));
        fileLists.put(2, new ObservableList<FileObject>((List) new ArrayList<>(1000), (List) new ArrayList<>(1000), comparator));
        fileLists.put(4, new ObservableList<FileObject>((List) new ArrayList<>(1000), (List) new ArrayList<>(1000), comparator));
        fileLists.put(1, new ObservableList<FileObject>((List) new ArrayList<>(1000), (List) new ArrayList<>(1000), comparator));
        fileLists.put(8, new ObservableList<FileObject>((List) new ArrayList<>(1000), (List) new ArrayList<>(1000), comparator));
        fileLists.put(32, new ObservableList<FileObject>((List) new ArrayList<>(1000), (List) new ArrayList<>(1000), comparator));
    }

    /**
     * These static accessors let the nested lambdas and RecoveryScanCallback reach private state;
     * they return the live fields.
     */
    public static final HashSet<Long> scannedIdsOf(RecoveryManager manager) {
        return manager.scannedIds;
    }

    public static final void setComparator(RecoveryManager manager, Comparator comparator) {
        manager.comparator = comparator;
    }

    public static final ArrayList<FileSystem> activeFileSystemsOf(RecoveryManager manager) {
        return manager.activeFileSystems;
    }

    public static final ThreadPools.CallbackHandler mainDispatcherOf(RecoveryManager manager) {
        return manager.getMainDispatcher();
    }

    public static final Comparator comparatorOf(RecoveryManager manager) {
        return manager.comparator;
    }

    /**
     * Returns the shared instance, created on first use through Companion.getInstance.
     */
    public static RecoveryManager getInstance() {
        return Companion.getInstance();
    }

    /** The scan screen's names: instance() for getInstance(), openFileSystem(volume) with the flag false. */
    public static RecoveryManager instance() {
        return getInstance();
    }

    /** Another name of getInstance() (ui/base save dialogs, RefreshStorageAction). */
    public static RecoveryManager getRegistry() {
        return getInstance();
    }

    /**
     * Opens with the flag false, the same result as openFileSystem$default with bit 2 of the mask
     * set.
     */
    public final FileSystem openFileSystem(StorageVolume volume) {
        return openFileSystem(volume, false);
    }

    public static final Lazy getInstanceHolder() {
        return instanceHolder;
    }

    public final ServiceLocator getStorageClient() {
        ServiceLocator client = ServiceLocator.get();
        // A null client fails this check and throws IllegalStateException rather than returning
        // null.
        Intrinsics.checkExpressionValueIsNotNull(client, "StorageServiceClient.get()");
        return client;
    }

    /**
     * The first non-empty list from the service is kept for the life of this manager. Service
     * failures, checked ones included, are rethrown unchanged through sneakyThrow.
     */
    public final List<StorageVolume> getVolumes() {
        try {
            if (this.volumesCache.isEmpty()) {
                List<StorageVolume> list = this.getStorageClient().getVolumes();
                Intrinsics.checkExpressionValueIsNotNull(list, "client.volumes");
                this.volumesCache = list;
            }

            return this.volumesCache;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final List<StorageVolume> getUserVolumes() {
        // Drops volumes whose path contains /mnt/asec, /cache, /devlog or /mnt/secure, compared
        // case-sensitively, and keeps volumes with a null path. Example: "/data/cache" is dropped
        // at the second test, "/mnt/secure/asec" only at the last, and "/data" is kept.
        if (this.userVolumesCache.isEmpty()) {
            Collection<StorageVolume> filtered = new ArrayList<>();

            for (StorageVolume volume : this.getVolumes()) {
                boolean keep = false;
                String path = volume.getPath();
                if (path == null || !StringsKt.contains(path, "/mnt/asec", false)) {
                    path = volume.getPath();
                    if (path == null || !StringsKt.contains(path, "/cache", false)) {
                        path = volume.getPath();
                        if (path == null || !StringsKt.contains(path, "/devlog", false)) {
                            path = volume.getPath();
                            keep = path == null || !StringsKt.contains(path, "/mnt/secure", false);
                        }
                    }
                }

                if (keep) {
                    filtered.add(volume);
                }
            }

            // Stored as a mutable copy; if the filter left nothing, the next call recomputes it.
            this.userVolumesCache = (List) CollectionsKt.toMutableList((Collection) (List) filtered);
        }

        return this.userVolumesCache;
    }

    /**
     * Walks the user volumes in order and keeps the first whose path equals "/data" exactly; if
     * the walk ends without a match, found is null.
     */
    public final StorageVolume findDataVolume() {
        Iterator<StorageVolume> iterator = this.getUserVolumes().iterator();

        StorageVolume found;
        do {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }

            found = iterator.next();
        } while (!Intrinsics.areEqual(found.getPath(), "/data"));

        // The result is stored even when null. A found volume is marked type 1, which
        // getUndeleterDirectory tests for.
        this.dataVolume = found;
        StorageVolume volume = this.dataVolume;
        if (volume != null) {
            volume.setType(1);
        }

        return this.dataVolume;
    }

    public final List<StorageVolume> getExternalVolumes() {
        List<StorageVolume> list;
        // A new filtered list is built whenever the externalVolumes field is empty; otherwise that
        // field is returned as it stands.
        if (this.externalVolumes.isEmpty()) {
            Collection<StorageVolume> filtered = new ArrayList<>();

            for (StorageVolume volume : this.getUserVolumes()) {
                String path = volume.getPath();
                String normalized;
                boolean isSdcard;
                if (path != null && (normalized = path.toLowerCase()) != null) {
                    // Regex.matches tests the entire string, so "/mnt/sdcard/DCIM" does not match
                    // even though it contains sdcard.
                    isSdcard = new Regex("/mnt.*/.*sdcard\\d*$").matches(normalized);
                } else {
                    isSdcard = false;
                }

                boolean keep;
                if (!isSdcard) {
                    String mediaPath = volume.getPath();
                    String normalizedMediaPath;
                    boolean isMediaRw;
                    if (mediaPath != null && (normalizedMediaPath = mediaPath.toLowerCase()) != null) {
                        isMediaRw = StringsKt.contains(normalizedMediaPath, "/media_rw/", false);
                    } else {
                        isMediaRw = false;
                    }
                    keep = isMediaRw;
                } else {
                    keep = true;
                }

                if (keep) {
                    filtered.add(volume);
                }
            }

            for (StorageVolume volume : filtered) {
                // The type is set on the shared volume objects, so it also shows through
                // getVolumes and getUserVolumes.
                volume.setType(2);
            }

            list = (List) CollectionsKt.toMutableList((Collection) CollectionsKt.sortedWith((Iterable) filtered, (Comparator) new VolumePathComparator()));
        } else {
            list = this.externalVolumes;
        }

        return list;
    }

    public final SparseArray<ObservableList<FileObject>> getFileLists() {
        return this.fileLists;
    }

    public final ArrayList<FileObject> getRecoveredFiles() {
        return this.recoveredFiles;
    }

    /**
     * Fills in a default: when bit 2 of mask is set, flag is treated as omitted and becomes false.
     * Example: mask 2 with flag true still opens with false.
     */
    public static FileSystem openFileSystem$default(RecoveryManager manager, StorageVolume volume, boolean flag, int mask) {
        return manager.openFileSystem(volume, (mask & 2) != 0 ? false : flag);
    }

    /**
     * Clears the abort flag so a new scan can start after abortScans, then opens the volume
     * through the storage service. A non-null result is recorded for abortScans; failures are
     * rethrown unchanged.
     */
    public final FileSystem openFileSystem(StorageVolume volume, boolean flag) {
        try {
            Intrinsics.checkParameterIsNotNull(volume, "volume");
            this.scanAborted = false;
            FileSystem fs = this.getStorageClient().open(volume, flag);
            if (fs != null) {
                this.activeFileSystems.add(fs);
            }

            return fs;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The flag is set at once, so scanWithProgress stops before its next phase. The abort calls on
     * the open file systems are submitted to the HandlerContext handler holder rather than run by
     * the caller.
     */
    public final void abortScans() {
        this.scanAborted = true;
        final class AbortTask extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                abortAll();
                return Unit.INSTANCE;
            }

            public final void abortAll() {
                // Each file system gets both abort calls inside one try. An exception is swallowed
                // so the remaining file systems are still aborted, but if abortFastScan throws,
                // abortDeepScan is skipped for that same file system.
                for (FileSystem fs : RecoveryManager.activeFileSystemsOf(RecoveryManager.this)) {
                    try {
                        fs.abortFastScan();
                        fs.abortDeepScan();
                    } catch (Exception ignored) {
                    }
                }
            }

            AbortTask() {
                super(0);
            }
        }
        HandlerContext.instance.getHandlerHolder().submit(new AbortTask());
    }

    /**
     * Does the same reset scanWithProgress does before scanning, emptying recoveredFiles and every
     * list, but leaves scannedIds as they are.
     */
    public final void clearRecoveredFiles() {
        this.recoveredFiles.clear();
        int idx = 0;

        for (int i = this.getFileLists().size() - 1; idx <= i; ++idx) {
            Object value = this.getFileLists().valueAt(idx);
            Intrinsics.checkExpressionValueIsNotNull(value, "files.valueAt(i)");
            ((ObservableList) value).clear();
        }
    }

    /**
     * Runs a scan whose reactions the caller chooses. handler configures a fresh ScanListener,
     * then the fast and deep scans run in that order as requested. Any throwable from them goes to
     * the listener's error function as code 0 with the throwable's message.
     */
    public final void scanWithHandler(FileSystem fs, boolean fastScan, boolean deepScan, boolean fastDeepScan, int[] typeOrdinals,
            Function1<? super ScanListener, ? extends Unit> handler) {
        Intrinsics.checkParameterIsNotNull(fs, "fs");
        Intrinsics.checkParameterIsNotNull(typeOrdinals, "typeOrdinals");
        Intrinsics.checkParameterIsNotNull(handler, "handler");
        ScanListener cb = new ScanListener(handler, fs);

        try {
            if (fastScan) {
                fs.performFastScan(cb);
            }

            if (deepScan) {
                // 512 is the only flag bit passed to the deep scan, set when fastDeepScan is true;
                // otherwise flags is 0.
                int flags = fastDeepScan ? 512 : 0;
                fs.performDeepScan(cb, flags, typeOrdinals);
            }
        } catch (Throwable thrown) {
            // If handler left the default ErrorThrower in place, this call throws a
            // RuntimeException out of the method and the handler reset below does not run.
            cb.getErrorHandler().invoke(0, thrown.getMessage());
        }

        // Replaces all three reactions with no-ops once the scans return, so callbacks arriving
        // later reach none of the caller's functions.
        cb.setProgressHandler((Function2) NoOpProgressHandler.INSTANCE);
        cb.setFileHandler((Function1) NoOpFileHandler.INSTANCE);
        cb.setErrorHandler((Function2) NoOpErrorHandler.INSTANCE);
    }

    /**
     * Runs a scan that fills this manager's lists. State from the last scan is cleared first. The
     * fast scan runs if asked, then the deep scan unless abortScans was called in between. The
     * returned PendingValue is the one RecoveryScanCallback writes errors into. If anything
     * throws, a new PendingValue built with false is returned instead.
     */
    public final PendingValue scanWithProgress(final FileSystem fs, boolean fastScan, boolean deepScan, boolean fastDeepScan,
            int[] typeOrdinals, Function2<? super Integer, ? super String, ? extends Unit> progress) {
        Intrinsics.checkParameterIsNotNull(fs, "fs");
        Intrinsics.checkParameterIsNotNull(typeOrdinals, "typeOrdinals");
        Intrinsics.checkParameterIsNotNull(progress, "progress");

        PendingValue result;
        try {
            this.recoveredFiles.clear();
            int idx = 0;

            for (int i = this.getFileLists().size() - 1; idx <= i; ++idx) {
                Object value = this.getFileLists().valueAt(idx);
                Intrinsics.checkExpressionValueIsNotNull(value, "files.valueAt(i)");
                ((ObservableList) value).clear();
            }

            // Cleared so ids reported by an earlier scan do not suppress the same files now.
            this.scannedIds.clear();
            Ref.ObjectRef resultRef = new Ref.ObjectRef();
            // Held in a Ref so that this method and RecoveryScanCallback share one PendingValue.
            resultRef.element = new PendingValue(true, null, false, 6, null);
            // An abort set since the last openFileSystem call returns the fresh PendingValue
            // without scanning.
            if (this.scanAborted) {
                result = (PendingValue) resultRef.element;
            } else {
                final class FileAppender extends Lambda implements Function1 {
                    @Override
                    public Object invoke(Object value) {
                        append((FileObject) value);
                        return Unit.INSTANCE;
                    }

                    /**
                     * Runs for each file the callback dispatches. The index is read before add, so
                     * it equals the file's position in recoveredFiles. Example: with 3 files
                     * already stored, the new file gets index 3 and getFile(3) returns it.
                     */
                    public final void append(FileObject file) {
                        Intrinsics.checkParameterIsNotNull(file, "file");
                        file.setFileSystem(fs);
                        file.setIndex(RecoveryManager.this.getRecoveredFiles().size());
                        RecoveryManager.this.getRecoveredFiles().add(file);
                        ObservableList<FileObject> allFiles = RecoveryManager.this.getFileLists().get(0);
                        if (allFiles != null) {
                            allFiles.insertAndNotify(file);
                        }

                        // A category 0 file goes only into list 0. Any other file also goes into
                        // the list keyed by its category, which is skipped when no such list
                        // exists.
                        if (file.getMetadata().category != 0) {
                            ObservableList<FileObject> categoryFiles = RecoveryManager.this.getFileLists().get(file.getMetadata().category);
                            if (categoryFiles != null) {
                                categoryFiles.insertAndNotify(file);
                            }
                        }
                    }

                    FileAppender() {
                        super(1);
                    }
                }
                // RecoveryScanCallback.notifyFile sends each file it accepts to this dispatcher,
                // which runs FileAppender.
                ThreadPools.CallbackHandler.Dispatcher dispatcher = this.getMainDispatcher().createDispatcher(0, new FileAppender());
                RecoveryScanCallback callback = new RecoveryScanCallback(this, resultRef, progress, dispatcher);
                if (fastScan) {
                    fs.performFastScan(callback);
                }

                // Checked between the two phases, so an abort during the fast scan skips the deep
                // scan.
                if (this.scanAborted) {
                    result = (PendingValue) resultRef.element;
                } else {
                    if (deepScan) {
                        int flags = fastDeepScan ? 512 : 0;
                        fs.performDeepScan(callback, flags, typeOrdinals);
                    }

                    result = (PendingValue) resultRef.element;
                }
            }
        } catch (Throwable thrown) {
            // Logged rather than rethrown; the caller sees only the new PendingValue.
            ActivityLog.error(this, "Error", thrown);
            result = new PendingValue(false, null, false, 6, null);
        }

        return result;
    }

    /**
     * Returns null for any index outside recoveredFiles, negative ones included, instead of
     * throwing.
     */
    public final FileObject getFile(int idx) {
        FileObject file;
        try {
            file = this.recoveredFiles.get(idx);
        } catch (IndexOutOfBoundsException e) {
            file = null;
        }

        return file;
    }

    /**
     * Returns "" for null input. Leading '/' characters are folded into one, so the path stays
     * absolute; a string made only of slashes gives "".
     */
    public final String trimLeadingSlashes(String path) {
        if (path != null) {
            String trimmed = StringsKt.trim((CharSequence) path).toString();
            if (trimmed != null) {
                IntRange indices = StringsKt.getIndices((CharSequence) trimmed);
                int first = indices.getFirst();
                int last = indices.getLast();
                String stripped;
                // Example: "  //sd/x " trims to "//sd/x", the loop stops at index 2, drop leaves
                // "sd/x", and the result is "/sd/x".
                search: {
                    if (first <= last) {
                        while (true) {
                            if (trimmed.charAt(first) != '/') {
                                stripped = StringsKt.drop(trimmed, first);
                                break search;
                            }

                            if (first == last) {
                                break;
                            }

                            first++;
                        }
                    }

                    stripped = "";
                }

                if (stripped != null) {
                    String result = StringsKt.trim((CharSequence) stripped).toString();
                    if (result != null) {
                        return result.isEmpty() ? result : "/" + result;
                    }
                }
            }
        }

        return "";
    }

    /**
     * Walks the external volumes in sorted path order and returns the first usable mount: the
     * volume path itself if FileUtils finds it accessible, otherwise /storage/ plus the path's
     * last name. Example: an inaccessible "/mnt/media_rw/sdcard1" is tried again as
     * "/storage/sdcard1". Returns null when nothing qualifies or the list is empty.
     */
    private final File findExternalMount() {
        File file = null;
        IntRange indices = CollectionsKt.getIndices((Collection) this.getExternalVolumes());
        int first = indices.getFirst();
        int last = indices.getLast();
        if (first <= last) {
            while (true) {
                file = null;
                String path = this.getExternalVolumes().get(first).getPath();
                if (AppLog.DEBUG) {
                    ActivityLog.debug(this, "Found mount " + path, null);
                }

                if (path != null) {
                    File mount = new File(path);
                    if (FileUtils.isAccessible(mount)) {
                        if (AppLog.DEBUG) {
                            ActivityLog.debug(this, "Found mount " + path, null);
                        }

                        return mount;
                    }

                    File storageMount = new File("/storage/" + mount.getName());
                    if (FileUtils.isAccessible(storageMount)) {
                        return storageMount;
                    }
                }

                if (first == last) {
                    return file;
                }

                first++;
            }
        }

        return file;
    }

    /**
     * Chooses where restored files go, always ending in /Undeleter. For the data volume (type 1)
     * it prefers an accessible external mount. Next comes the primary external storage directory,
     * if the file's FileSystem reports it might write there, and /mnt/sdcard/Undeleter comes last.
     * Any other volume, or null, gets /mnt/sdcard/Undeleter when writable, else the external
     * storage directory.
     */
    public final String getUndeleterDirectory(FileObject f, StorageVolume volume) throws RemoteException {
        Intrinsics.checkParameterIsNotNull(f, "f");
        String directory;
        // Compared as boxed Integers, so a null volume goes to the else branches instead of
        // throwing.
        if (Intrinsics.areEqual(volume != null ? Integer.valueOf(volume.getType()) : null, Integer.valueOf(1))) {
            if (!this.getExternalVolumes().isEmpty()) {
                File mount = this.findExternalMount();
                if (mount != null) {
                    StringBuilder builder = new StringBuilder();
                    String mountPath = mount.getAbsolutePath();
                    // Example: an accessible mount at "/storage/sdcard1" gives
                    // "/storage/sdcard1/Undeleter".
                    return builder.append(this.trimLeadingSlashes(mountPath == null ? "/mnt/sdcard" : mountPath)).append("/Undeleter").toString();
                }
            }

            StringBuilder builder = new StringBuilder();
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            String candidate = builder.append(externalStorageDirectory != null ? externalStorageDirectory.getAbsolutePath() : null)
                    .append("/Undeleter").toString();
            if (f.getFileSystem().canPossiblyWrite(candidate)) {
                if (AppLog.DEBUG) {
                    ActivityLog.debug(this, "Can possibly write to " + candidate, null);
                }

                StringBuilder pathBuilder = new StringBuilder();
                File storageDirectory = Environment.getExternalStorageDirectory();
                String storagePath;
                if (storageDirectory == null || (storagePath = storageDirectory.getAbsolutePath()) == null) {
                    storagePath = "/mnt/sdcard";
                }

                directory = pathBuilder.append(storagePath).append("/Undeleter").toString();
            } else {
                // Reached when the file system reports it cannot write to the external storage
                // candidate.
                directory = "/mnt/sdcard/Undeleter";
            }
        } else if (f.getFileSystem().canPossiblyWrite("/mnt/sdcard/Undeleter")) {
            directory = "/mnt/sdcard/Undeleter";
        } else {
            StringBuilder builder = new StringBuilder();
            File storageDirectory = Environment.getExternalStorageDirectory();
            String storagePath;
            if (storageDirectory == null || (storagePath = storageDirectory.getAbsolutePath()) == null) {
                storagePath = "/mnt/sdcard";
            }

            directory = builder.append(storagePath).append("/Undeleter").toString();
        }

        return directory;
    }

    /**
     * Reads the current sort preference and sends it to the sort dispatcher, creating that
     * dispatcher on first use; it stores the comparator and re-sorts every list.
     */
    public final void refreshSettings() {
        this.getSortHolder().send(UndeletePrefs.instance.getSortComparator());
    }

    public final void refreshFilters() {
        // Rebuilds each list's filters from the preferences on the main handler. ZeroSizeFilter is
        // added unless empty files are shown, and SizeThresholdFilter when the maximum size is
        // above 0. Each list is then refiltered asynchronously on the same handler.
        this.getMainDispatcher().post(new Runnable() {
            @Override
            public final void run() {
                RecoveryManager manager = RecoveryManager.this;
                int idx = 0;

                for (int i = manager.getFileLists().size() - 1; idx <= i; ++idx) {
                    Object value = manager.getFileLists().valueAt(idx);
                    Intrinsics.checkExpressionValueIsNotNull(value, "files.valueAt(i)");
                    ObservableList list = (ObservableList) value;
                    // Cleared first, so repeated calls never stack duplicate filters.
                    list.getFilters().clear();
                    if (!UndeletePrefs.instance.isShowEmptyFiles()) {
                        list.getFilters().add(new ZeroSizeFilter());
                    }

                    if (UndeletePrefs.instance.getMaxFileSize() > 0) {
                        list.getFilters().add(new SizeThresholdFilter());
                    }

                    list.refilterAsync(RecoveryManager.mainDispatcherOf(RecoveryManager.this));
                }
            }
        });
    }

    /**
     * Fills in a default: when bit 0x10 of mask is set, isInt is treated as omitted and becomes
     * true. Example: mask 0x10 with isInt false saves with isInt true.
     */
    public static boolean saveFile$default(RecoveryManager manager, FileObject fileObject, File outFile, AtomicBoolean abort,
            ProgressNotifier progress, boolean isInt, int mask) {
        return manager.saveFile(fileObject, outFile, abort, progress, (mask & 0x10) != 0 ? true : isInt);
    }

    /**
     * Saves fileObject to outFile through saveWithAppPermissions. If that returns false, the
     * file's FileSystem writes it with a ProgressSaveCallback. Returns true at once when abort is
     * already set, and false only when a step throws. Progress is set to the restoring message
     * before any copying.
     */
    public final boolean saveFile(FileObject fileObject, File outFile, AtomicBoolean abort, ProgressNotifier progress, boolean isInt) {
        Intrinsics.checkParameterIsNotNull(fileObject, "fileObject");
        Intrinsics.checkParameterIsNotNull(outFile, "outFile");
        Intrinsics.checkParameterIsNotNull(abort, "abort");
        Intrinsics.checkParameterIsNotNull(progress, "progress");
        boolean saved;
        if (abort.get()) {
            saved = true;
        } else {
            HandlerContext.instance.getHandlerHolder();
            // The start message is shown on the main thread: inline when already there, otherwise
            // posted as RestoreStartRunnable.
            if (Intrinsics.areEqual(Thread.currentThread(), MainThread.getThread())) {
                if (isInt) {
                    progress.setStatus("0%");
                }

                CharSequence string = HandlerContext.instance.getString(R.string.restoring_file, outFile.getName());
                Intrinsics.checkExpressionValueIsNotNull(string, "Ex.getString(R.string.re\u2026oring_file, outFile.name)");
                progress.updateMessage(0, string, false);
            } else {
                MainThread.runOnMain(new RestoreStartRunnable(isInt, progress, outFile));
            }

            try {
                // The fallback runs only after a false return. An abort during the app copy
                // returns true, so it does not trigger the fallback.
                if (!this.saveWithAppPermissions(fileObject, outFile, abort, progress, isInt)) {
                    if (AppLog.DEBUG) {
                        ActivityLog.debug(this, "Failed to write file as normal user, fallback to root", null);
                    }

                    long total = fileObject.getSize();
                    fileObject.getFileSystem().saveFile(fileObject, outFile.getAbsolutePath(),
                            (SaveCallback) new ProgressSaveCallback(fileObject, outFile, total, progress, isInt, abort));
                }

                saved = true;
            } catch (Throwable thrown) {
                ActivityLog.error(this, "saveFile()", thrown);
                saved = false;
            }
        }

        return saved;
    }

    /**
     * Copies the file through a stream the app owns. Returns false if the parent directory cannot
     * be created or any step throws, including when there is no parent; saveFile then falls back.
     * An abort after a chunk stops the copy but still returns true, leaving the part already
     * written in outFile.
     */
    public final boolean saveWithAppPermissions(FileObject fileObject, File outFile, AtomicBoolean abort, ProgressNotifier progress,
            boolean isInt) {
        Intrinsics.checkParameterIsNotNull(fileObject, "fileObject");
        Intrinsics.checkParameterIsNotNull(outFile, "outFile");
        Intrinsics.checkParameterIsNotNull(abort, "abort");
        Intrinsics.checkParameterIsNotNull(progress, "progress");
        boolean saved;
        try {
            // mkdirs is tried only when the parent is missing; a parent that cannot be created
            // returns false, which makes saveFile fall back.
            if (!outFile.getParentFile().exists() && !outFile.getParentFile().mkdirs()) {
                saved = false;
            } else {
                StoreSource opened = null;
                FileOutputStream stream = new FileOutputStream(outFile);
                Closeable closeable = stream;
                // On an exception the stream is closed quietly and the exception rethrown, otherwise it is closed normally
                boolean closed = false;
                try {
                    // Opened inside the try so the finally block closes it even when the copy
                    // fails; errors from its close are swallowed.
                    StoreSource source = fileObject.openStream(fileObject.getFileSystem());
                    opened = source;
                    long total = fileObject.getSize();
                    InputStream input = source;
                    OutputStream output = stream;
                    byte[] buffer = new byte[ConstantsKt.DEFAULT_BUFFER_SIZE];
                    // The starting percent is posted only if it differs from what the notifier
                    // already holds.
                    int percent = (int) ProgressMath.percent(0L, total);
                    if (percent != progress.getProgress()) {
                        MainThread.runOnMain(new ReadProgressRunnable(percent, total, fileObject, stream, progress, isInt, abort));
                    }

                    // An abort set before the first read skips the copy, leaving outFile created
                    // but empty.
                    if (!abort.get()) {
                        int read = input.read(buffer);
                        long written = 0L;
                        // Read-ahead loop: the next chunk is read before the abort check, and a
                        // negative read count ends the copy. Progress is posted only when the
                        // percent differs from the notifier's current value.
                        do {
                            if (read < 0) {
                                break;
                            }

                            output.write(buffer, 0, read);
                            written += (long) read;
                            read = input.read(buffer);
                            int current = (int) ProgressMath.percent(written, total);
                            if (current != progress.getProgress()) {
                                MainThread.runOnMain(new WriteProgressRunnable(current, total, fileObject, stream, progress, isInt, abort));
                            }
                        } while (!abort.get());
                    }
                } catch (Exception e) {
                    closed = true;
                    try {
                        closeable.close();
                    } catch (Exception ignored) {
                    }
                    throw e;
                } finally {
                    try {
                        if (opened != null) {
                            opened.close();
                        }
                    } catch (Exception ignored) {
                    }
                    if (!closed) {
                        closeable.close();
                    }
                }

                saved = true;
            }
        } catch (Throwable thrown) {
            ActivityLog.error(this, "Failed to save as app", thrown);
            saved = false;
        }

        return saved;
    }

    /**
     * Mounts /dev/fuse at the mounts/fs path with this process's uid in both id arguments. It then
     * blocks the calling thread for 4 seconds before returning. Failures are rethrown unchanged.
     */
    public final void mountFileSystem(FileSystem fs) {
        try {
            Intrinsics.checkParameterIsNotNull(fs, "fs");
            // 438 is the octal mode 0666
            fs.mount("/dev/fuse", this.getMountPoint(), android.os.Process.myUid(), android.os.Process.myUid(), 438);
            SystemClock.sleep(4000L);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void onReset() {
    }

    /**
     * The first call creates the handler through MainDispatcherFactory.
     */
    private final ThreadPools.CallbackHandler getMainDispatcher() {
        return this.mainDispatcherHolder.getValue();
    }

    private final ThreadPools.CallbackHandler.Dispatcher<Comparator<FileObject>> getSortHolder() {
        return this.sortHolder.getValue();
    }

    /**
     * Unlike the root mount path, this directory is not created here.
     */
    public final String getMountPoint() {
        return this.mountPoint.getValue();
    }

    // Rethrows checked exceptions of the storage service without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Scan callback whose three reactions are plain Kotlin functions. init sets them during
     * construction over defaults that ignore progress and files and throw on errors. Fast-scan
     * block offsets are gathered as in RecoveryScanCallback. A file reaches fileHandler when found
     * directly or when its block table fills.
     */
    public static final class ScanListener extends ScanCallback.Adapter {

        private final FileSystem fileSystem;
        /**
         * Fast-scan files still waiting for offsets, keyed by id; an entry is removed once its
         * table is full.
         */
        private final Map<Long, FastScanFileObject> fastScanFiles;
        private Function2<? super Integer, ? super String, ? extends Unit> progressHandler;
        private Function1<? super FileObject, ? extends Unit> fileHandler;
        private Function2<? super Integer, ? super String, ? extends Unit> errorHandler;

        public ScanListener(Function1<? super ScanListener, ? extends Unit> init, FileSystem fs) {
            super();
            Intrinsics.checkParameterIsNotNull(init, "init");
            Intrinsics.checkParameterIsNotNull(fs, "fs");
            this.fileSystem = fs;
            this.fastScanFiles = new HashMap<>();
            this.progressHandler = (Function2) IgnoreProgressHandler.INSTANCE;
            this.fileHandler = (Function1) IgnoreFileHandler.INSTANCE;
            this.errorHandler = (Function2) ErrorThrower.INSTANCE;
            // Called last, so the defaults are already set and init replaces only what it chooses.
            init.invoke(this);
        }

        public static final Map<Long, FastScanFileObject> fastScanFilesOf(ScanListener listener) {
            return listener.fastScanFiles;
        }

        /**
         * Lets scanWithHandler report exceptions thrown by the scans through the same function
         * that receives scan errors.
         */
        public final Function2<Integer, String, Unit> getErrorHandler() {
            return (Function2<Integer, String, Unit>) this.errorHandler;
        }

        public final void setProgressHandler(Function2<? super Integer, ? super String, ? extends Unit> c) {
            Intrinsics.checkParameterIsNotNull(c, "c");
            this.progressHandler = c;
        }

        public final void setFileHandler(Function1<? super FileObject, ? extends Unit> c) {
            Intrinsics.checkParameterIsNotNull(c, "c");
            this.fileHandler = c;
        }

        public final void setErrorHandler(Function2<? super Integer, ? super String, ? extends Unit> c) {
            Intrinsics.checkParameterIsNotNull(c, "c");
            this.errorHandler = c;
        }

        /**
         * Starts a block table of size total and copies in the first count offsets, reporting the
         * file if that fills it. Files of other types, or calls without offsets, are ignored.
         */
        @Override
        public void onFileBlocksStart(FileObject file, int total, long[] offsets, int count) {
            // Example: a start call with total 4 and 4 offsets stores them all, sees count ==
            // total, and calls continue with count 0. That call copies nothing and reports the
            // file if its table holds 4 entries.
            if (file instanceof FastScanFileObject && offsets != null) {
                ((FastScanFileObject) file).blocks = new FastScanFileObject.Blocks(total);
                ((FastScanFileObject) file).count = count;
                FastScanFileObject.Blocks blocks = ((FastScanFileObject) file).blocks;
                if (blocks != null) {
                    System.arraycopy(offsets, 0, blocks.offsets, 0, count);
                }

                this.fastScanFiles.put(((FastScanFileObject) file).getId(), (FastScanFileObject) file);
                if (count == total) {
                    this.onFileBlocksContinue(file, count, offsets, 0);
                }
            }
        }

        @Override
        public void onFileBlocksContinue(FileObject file, int offset, long[] offsets, int count) {
            if (file != null && offsets != null) {
                // Example: after a start call with 2 of 6 offsets, continue(file, 2, offsets, 4)
                // fills slots 2 to 5 and count becomes 6, so a 6-entry table is complete. The
                // lookup is by id, and the stored instance is the one reported.
                FastScanFileObject fastScanFile = this.fastScanFiles.get(file.getId());
                if (fastScanFile != null) {
                    FastScanFileObject.Blocks blocks = fastScanFile.blocks;
                    if (blocks != null) {
                        System.arraycopy(offsets, 0, blocks.offsets, offset, count);
                    }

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

                    // Removed before reporting, so any further continue call for this id finds
                    // nothing and is ignored.
                    if (received == length) {
                        fastScanFilesOf(this).remove(Long.valueOf(file.getId()));
                        this.notifyFile(fastScanFile);
                    }
                }
            }
        }

        @Override
        public void onError(int code, String message) {
            // With the default ErrorThrower, this throws a RuntimeException back into the file
            // system's callback.
            this.errorHandler.invoke(code, message);
        }

        @Override
        public void onProgress(int progress, String message) {
            this.progressHandler.invoke(progress, message);
        }

        public final void notifyFile(FileObject file) {
            Intrinsics.checkParameterIsNotNull(file, "file");
            this.fileHandler.invoke(file);
        }

        @Override
        public void onFileFound(FileObject file) {
            if (file != null) {
                // The listener's FileSystem is attached before reporting; files assembled from
                // blocks are reported without this step.
                file.setFileSystem(this.fileSystem);
                this.notifyFile(file);
            }
        }
    }

    /**
     * Companion object holding a single INSTANCE, which its constructor sets during the class's
     * own static initialization.
     */
    public static final class Companion {

        public static Companion INSTANCE = null;

        static {
            new Companion();
        }

        private Companion() {
            INSTANCE = this;
        }

        public final String getExtraFileIndex() {
            return RecoveryManager.EXTRA_FILE_INDEX;
        }

        /** Another name of getExtraFileIndex() (PreviewActivity, PreviewFragment: Companion.getFileIdKey()). */
        public static String getFileIdKey() {
            return RecoveryManager.EXTRA_FILE_INDEX;
        }

        /**
         * Reads the synchronized lazy, so the first caller creates the manager and every later
         * caller gets the same one.
         */
        public static RecoveryManager getInstance() {
            return (RecoveryManager) RecoveryManager.getInstanceHolder().getValue();
        }

        /** Another name of getInstance() (PreviewActivity, RestoreAction: RecoveryManager.companion.getRegistry()). */
        public final RecoveryManager getRegistry() {
            return getInstance();
        }
    }
}
