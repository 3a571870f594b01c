/*
 * Base for restore screens that recover rows from another app's SQLite database. It reads the
 * package info, app name and resolved flag from saved state or from the fragment arguments, and
 * copies the app's database through a service into a local file. It opens that copy read-only and
 * launches scan jobs through runJob, while subclasses supply the database name, queries, row
 * parsing, readers and row ordering. Found rows go through selectCell, which uses the selected and
 * excluded sets ordered by the subclass comparator so each row is reported to onCellFound once.
 * The shared FileSystem is reference-counted so the last release closes it, and onDestroy closes
 * whatever storage is current.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.support.v7.app.ActionBar;
import android.telephony.PhoneNumberUtils;
import android.view.Menu;
import android.view.MenuInflater;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.reflect.KProperty;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.storage.FileSystem;
import fennevio.apps.undelete.storage.FileType;
import fennevio.apps.undelete.storage.StorageVolume;
import fennevio.apps.undelete.storage.sqlite.CellReader;
import fennevio.apps.undelete.storage.sqlite.RemoteDatabase;
import fennevio.apps.undelete.storage.sqlite.Row;
import fennevio.apps.undelete.storage.sqlite.schema.ColumnPattern;
import fennevio.apps.undelete.storage.svc.ServiceLocator;
import fennevio.apps.undelete.ui.base.AppException;
import fennevio.apps.undelete.ui.base.BaseJobActivity;
import fennevio.apps.undelete.ui.base.JobFragment;
import fennevio.apps.undelete.util.AppExtras;
import tiny.lib.kt.android.ActivityLog;
import tiny.lib.log.AppLog;
import tiny.lib.phone.format.PhoneFormatter;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public abstract class BaseRestoreSupportFragment extends JobFragment {

    /**
     * createCellComparator is called during this class's field initialization, before a subclass's
     * own fields are assigned, so the comparator it returns cannot rely on them. Both sets use it
     * for equality, so two rows comparing as 0 count as the same row.
     */
    private final TreeSet<Row> excludedCells = new TreeSet<Row>(this.createCellComparator());
    private final TreeSet<Row> selectedCells = new TreeSet<Row>(this.createCellComparator());

    /**
     * Current file system; mountVolume, unmountVolume and onDestroy all act on whatever this holds
     * at the time of the call.
     */
    private FileSystem storage;

    /**
     * Created on the first getRefCounts call; keyed by FileSystem instance, value is the number of
     * outstanding acquires.
     */
    private final Lazy<? extends ConcurrentHashMap<FileSystem, Integer>> storageRefCounts = LazyKt.lazy((Function0) ConcurrentCountMapFactory.INSTANCE);

    private static final KProperty[] propertyRefs = {FsRefMapProperty.property};

    protected final void setStorage(FileSystem value) {
        this.storage = value;
    }

    protected final FileSystem getStorage() {
        return this.storage;
    }

    protected abstract Cursor queryCells(SQLiteDatabase database);

    protected abstract ColumnPattern openFileForPath(String path) throws IOException;

    protected abstract CellReader openCellReader(RemoteDatabase remoteDatabase) throws RemoteException;

    protected abstract List<Row> parseCells(Cursor cursor);

    protected abstract List<Row> readCells(CellReader reader) throws RemoteException;

    protected abstract void onCellFound(Row cell);

    protected abstract ColumnPattern createCellProvider(RemoteDatabase remoteDatabase) throws RemoteException;

    protected abstract String getDatabaseName();

    protected abstract Comparator<Row> createCellComparator();

    protected abstract void onScanFinished();

    protected abstract FileType[] getFileTypes();

    protected final TreeSet<Row> getExcludedCells() {
        return this.excludedCells;
    }

    protected final TreeSet<Row> getSelectedCells() {
        return this.selectedCells;
    }

    /**
     * Returns true only the first time a row that is neither excluded nor already selected is
     * seen. For example, a row found twice is added and passed to onCellFound on the first call,
     * and returns false on the second; an excluded row always returns false.
     */
    protected boolean selectCell(Row cell) {
        Intrinsics.checkParameterIsNotNull(cell, "cell");
        boolean selected = !this.excludedCells.contains(cell) && !this.selectedCells.contains(cell);
        if (selected) {
            this.selectedCells.add(cell);
            this.onCellFound(cell);
        }

        return selected;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this flag the framework would not call onCreateOptionsMenu, and the action bar
        // subtitle would never be set.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        BaseJobActivity activity = this.getJobActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                // Passing null makes getAppName read the fragment arguments, so the subtitle
                // ignores saved state.
                actionBar.setSubtitle(this.getAppName(null));
            }
        }

    }

    protected final PackageInfo getPackageInfo(Bundle savedInstanceState) {
        PackageInfo info;
        // A saved value wins; a missing saved value falls through to the arguments.
        if (savedInstanceState != null && (info = (PackageInfo) savedInstanceState.getParcelable(AppExtras.instance.getExtraPackageInfo())) != null) {
            return info;
        } else {
            PackageInfo argumentInfo = (PackageInfo) this.getArguments().getParcelable(AppExtras.instance.getExtraPackageInfo());
            // The Kotlin check throws IllegalStateException if the arguments carry no package
            // info, so callers get a non-null result or an exception.
            Intrinsics.checkExpressionValueIsNotNull(argumentInfo, "arguments.getParcelable<\u2026fo>(C.EXTRA_PACKAGE_INFO)");
            return argumentInfo;
        }
    }

    protected final boolean isAppResolved(Bundle savedInstanceState) {
        // Unlike the other getters, once saved state exists the arguments are not consulted; a
        // missing key there reads as false, the Bundle default.
        return savedInstanceState != null ? savedInstanceState.getBoolean(AppExtras.instance.getExtraAppResolved()) : this.getArguments().getBoolean(AppExtras.instance.getExtraAppResolved());
    }

    protected final String getAppName(Bundle savedInstanceState) {
        String s;
        if (savedInstanceState != null && (s = savedInstanceState.getString(AppExtras.instance.getExtraAppName())) != null) {
            return s;
        }
        s = this.getArguments().getString(AppExtras.instance.getExtraAppName());
        Intrinsics.checkExpressionValueIsNotNull(s, "arguments.getString(C.EXTRA_APP_NAME)");
        return s;
    }

    // Copies the app's database through the privileged service into a local working file.
    protected File copyAppDatabase(Bundle savedInstanceState) throws Throwable {
        PackageInfo packageInfo = this.getPackageInfo(savedInstanceState);
        File filesDir = this.getActivity().getFilesDir();
        // Working directory under the app's files dir; mkdirs is a no-op if it already exists.
        File cacheFile = new File(filesDir, "cnt");
        cacheFile.mkdirs();
        String workFilePath = cacheFile.getAbsolutePath();
        File tempDB = new File(workFilePath, this.getDatabaseName());
        // The source is the named file under the target package's data directory, reached through
        // the service's openFile, since that path is outside this app's own storage.
        String dbRemotePath = packageInfo.applicationInfo.dataDir + "/databases/" + this.getDatabaseName();
        ParcelFileDescriptor dbFileHandle = ServiceLocator.getService().openFile(dbRemotePath);
        Closeable inStream = new ParcelFileDescriptor.AutoCloseInputStream(dbFileHandle);
        boolean inClosed = false;
        try {
            ParcelFileDescriptor.AutoCloseInputStream dbIn = (ParcelFileDescriptor.AutoCloseInputStream) inStream;
            // FileOutputStream truncates any earlier copy, so each call starts from a fresh file
            // of the same name.
            Closeable outStream = new FileOutputStream(tempDB);
            boolean outClosed = false;
            try {
                OutputStream dbOut = (OutputStream) outStream;
                // Streams in 8192-byte chunks; flush before close so buffered bytes reach the
                // file.
                ByteStreamsKt.copyTo((InputStream) dbIn, dbOut, 8192);
                dbOut.flush();
            } catch (Exception error) {
                // On failure the stream is closed quietly and the first error rethrown, so a close
                // error cannot hide it; the flag stops the finally block from closing twice.
                outClosed = true;
                try {
                    outStream.close();
                } catch (Exception ignored) {
                }

                throw error;
            } finally {
                if (!outClosed) {
                    outStream.close();
                }

            }
        } catch (Exception error) {
            // Same pattern for the input: the output is already closed by the inner block, then
            // the input is closed here or in finally.
            inClosed = true;
            try {
                inStream.close();
            } catch (Exception ignored) {
            }

            throw error;
        } finally {
            if (!inClosed) {
                inStream.close();
            }

        }

        // A copy that is missing or unreadable becomes an AppException naming the app, rather than
        // a later SQLite open failure.
        if (!tempDB.exists() || !tempDB.canRead()) {
            String message = this.getString(R.string.error_cant_find_app_db, this.getAppName(savedInstanceState));
            Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.error\u2026ment(savedInstanceState))");
            throw new AppException(message, false, 2, null);
        }

        if (AppLog.debug) {
            ActivityLog.log(this, "Copied db from " + dbRemotePath + " to " + tempDB, null);
        }
        return tempDB;
    }

    /**
     * Tries PhoneFormatter first, then the platform formatter for the default locale's country,
     * and returns the input unchanged if neither gives a non-empty result. Exceptions from
     * either formatter are swallowed.
     */
    protected String normalizePhoneNumber(String number) {
        Intrinsics.checkParameterIsNotNull(number, "number");

        try {
            String parsed = PhoneFormatter.format(number);
            if (parsed != null && parsed.length() > 0) {
                return parsed;
            }
        } catch (Exception ignored) {
        }

        try {
            String formatted = PhoneNumberUtils.formatNumber(number, Locale.getDefault().getCountry());
            if (formatted != null && formatted.length() > 0) {
                return formatted;
            }
        } catch (Exception ignored) {
        }

        return number;
    }

    /**
     * Returns null when PhoneFormatter throws or yields an empty result. There is no
     * platform fallback here.
     */
    protected String parsePhoneNumber(String number) {
        Intrinsics.checkParameterIsNotNull(number, "number");

        try {
            String parsed = PhoneFormatter.format(number);
            if (parsed != null && parsed.length() > 0) {
                return parsed;
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * Platform formatting with the default locale's country; any exception or empty result returns
     * the input unchanged, so the result is never null.
     */
    protected String formatPhoneNumber(String number) {
        Intrinsics.checkParameterIsNotNull(number, "number");

        try {
            String formatted = PhoneNumberUtils.formatNumber(number, Locale.getDefault().getCountry());
            if (formatted != null && formatted.length() > 0) {
                return formatted;
            }
        } catch (Exception ignored) {
        }

        return number;
    }

    protected SQLiteDatabase openDatabase(File file) {
        Intrinsics.checkParameterIsNotNull(file, "file");
        // Opened read-only, so the copied file is never written. The caller
        // must close the database.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), (SQLiteDatabase.CursorFactory) null, SQLiteDatabase.OPEN_READONLY);
        Intrinsics.checkExpressionValueIsNotNull(database, "SQLiteDatabase.openDatab\u2026teDatabase.OPEN_READONLY)");
        return database;
    }

    protected void scanDatabase(Bundle savedInstanceState, boolean onlyRead) {
        // onlyRead and the saved state go to the job setup object, and runJob runs it as the
        // fragment's job.
        Function1 callback = new RestoreJobSetup(this, onlyRead, savedInstanceState);
        this.runJob(callback);
    }

    protected void startRestore(Bundle savedInstanceState) {
        // A resolved app goes straight to the database scan with onlyRead true; otherwise the
        // mount-point scan job runs with no volume list.
        if (this.isAppResolved(savedInstanceState)) {
            this.scanDatabase(savedInstanceState, true);
        } else {
            this.runJob(createScanCallback$default(this, null, 1));
        }

    }

    protected static Function1 createScanCallback$default(BaseRestoreSupportFragment fragmentRestoreSupport, List list, int mask) {
        // Bit 1 of mask means the list argument was not supplied, so null is passed: mask 1 gives
        // null, mask 0 passes the list through.
        return fragmentRestoreSupport.createScanCallback((mask & 1) != 0 ? null : list);
    }

    protected final Function1<JobFragment.Job, Unit> createScanCallback(List<? extends StorageVolume> mountPoints) {
        return new ScanJobConfigurer(this, mountPoints);
    }

    // Reference counting so a shared file system is closed only by its last user.
    protected final synchronized void acquireStorage(FileSystem fileSystem) {
        // A null file system is ignored. A missing entry counts as 0, so the first acquire stores
        // 1 and a second stores 2; synchronized keeps the read and write atomic against
        // releaseStorage.
        if (fileSystem != null) {
            Map<FileSystem, Integer> refCounts = this.getRefCounts();
            Integer current = this.getRefCounts().get(fileSystem);
            int count;
            if (current != null) {
                count = current.intValue();
            } else {
                count = 0;
            }
            count++;
            refCounts.put(fileSystem, Integer.valueOf(count));
        }

    }

    protected final synchronized void releaseStorage(FileSystem storage) {
        if (storage != null) {
            Integer current = this.getRefCounts().get(storage);
            // A missing entry is treated as 1, so a release with no matching acquire closes the
            // file system at once. Example: a stored 2 becomes 1 and is kept; a stored 1 becomes
            // 0, and the entry is removed before closing.
            int pendingRefs = (current != null ? current.intValue() : 1) - 1;
            if (AppLog.debug) {
                ActivityLog.log(this, "Current ref: " + pendingRefs, null);
            }

            if (pendingRefs == 0) {
                if (AppLog.debug) {
                    ActivityLog.log(this, "Closing fs", null);
                }

                this.getRefCounts().remove(storage);
                // Close failures are logged and not rethrown, so the caller's job continues.
                try {
                    storage.close();
                } catch (Exception closeError) {
                    ActivityLog.log(this, "Error", closeError);
                }
            } else {
                Map<FileSystem, Integer> refCounts = this.getRefCounts();
                refCounts.put(storage, Integer.valueOf(pendingRefs));
            }
        }

    }

    /**
     * Keeps the current file system open while a file found on it is scanned by its own job; the
     * job's finish block unmounts it again.
     */
    protected final void mountVolume(StorageVolume volume) {
        this.acquireStorage(this.storage);
    }

    /**
     * Pairs with mountVolume: it releases the current storage field and closes it when this is the
     * last reference.
     */
    protected final void unmountVolume(StorageVolume volume) {
        this.releaseStorage(this.storage);
    }

    /**
     * The contact name saved for a number, or null when there is none or contacts cannot be read.
     */
    protected String lookupDisplayName(String number) {
        Cursor cursor = null;
        try {
            // PhoneLookup matches the encoded number against saved contacts; only the display name
            // column is requested and the first match is used.
            cursor = this.getActivity().getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            // The cursor is closed on every path, including the early return and the exception
            // branch.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Keeps what the screen was started with, so a re-created screen scans the same way.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each getter is called with null, so the saved values are copies of the original
        // arguments.
        outState.putParcelable(AppExtras.instance.getExtraPackageInfo(), this.getPackageInfo(null));
        outState.putString(AppExtras.instance.getExtraAppName(), this.getAppName(null));
        outState.putBoolean(AppExtras.instance.getExtraAppResolved(), this.isAppResolved(null));
    }

    /** Another name of {@link #copyAppDatabase(Bundle)} (RestoreJobStart). */
    protected final File copyDatabase(Bundle savedInstanceState) throws Throwable {
        return this.copyAppDatabase(savedInstanceState);
    }

    /** Another name of {@link #openFileForPath(String)} (RestoreJobStart). */
    protected final ColumnPattern createPattern(String path) throws IOException {
        return this.openFileForPath(path);
    }

    /** The live rows of the copy, which the raw scan must not report: {@link #parseCells(Cursor)}, no selection. */
    protected final List<Row> readCells(Cursor cursor) {
        return this.parseCells(cursor);
    }

    /** Formats a number for display; another name of {@link #formatPhoneNumber(String)}. */
    protected final String formatNumber(String number) {
        return this.formatPhoneNumber(number);
    }

    /** Default-argument bridge of {@link #setStorage(FileSystem)}: mask bit 1 passes null. */
    protected static void setStorage$default(BaseRestoreSupportFragment fragment, FileSystem value, int mask) {
        fragment.setStorage((mask & 1) != 0 ? null : value);
    }

    /** Another name of {@link #createScanCallback$default(BaseRestoreSupportFragment, List, int)}: the deep-scan job. */
    protected static Function1 scanDatabase(BaseRestoreSupportFragment fragment, List list, int mask) {
        return createScanCallback$default(fragment, list, mask);
    }

    protected void scanFiles(ExecutorService executor, FileObject baseFile) {
        Intrinsics.checkParameterIsNotNull(executor, "executor");
        Intrinsics.checkParameterIsNotNull(baseFile, "file");

        // Kotlin Ref holders start empty and are handed to the job callback, which can assign them
        // inside its steps so later steps see the same descriptor, databases and reader.
        Ref.ObjectRef<ParcelFileDescriptor> baseFd = new Ref.ObjectRef<>();
        baseFd.element = null;
        Ref.ObjectRef<RemoteDatabase> remoteDb = new Ref.ObjectRef<>();
        remoteDb.element = null;
        Ref.ObjectRef<RemoteDatabase> scanDb = new Ref.ObjectRef<>();
        scanDb.element = null;
        Ref.ObjectRef<CellReader> reader = new Ref.ObjectRef<>();
        reader.element = null;
        Function1 callback = new ScanJobInitializer(this, scanDb, baseFile, reader, baseFd, remoteDb);
        // Runs on the given executor instead of the default runJob overload.
        this.runJob(executor, callback);
    }

    @Override
    public void onDestroy() {
        // Closes the current storage directly, bypassing the reference counts; errors are logged
        // so super.onDestroy always runs.
        try {
            FileSystem current = this.getStorage();
            if (current != null) {
                current.close();
            }
        } catch (Exception error) {
            ActivityLog.log(this, "Error", error);
        }

        super.onDestroy();
    }

    private final Map<FileSystem, Integer> getRefCounts() {
        Lazy<? extends ConcurrentHashMap<FileSystem, Integer>> delegate = this.storageRefCounts;
        // The property entry is read but does not take part in the result; the map comes from the
        // lazy delegate, built on first access.
        KProperty property = propertyRefs[0];
        return delegate.getValue();
    }
}
