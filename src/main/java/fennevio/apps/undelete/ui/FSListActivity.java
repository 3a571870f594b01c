/*
 * Browses a real directory on the device and lists its entries. onCreate takes the start path from
 * saved state or the intent extra, wires the list view to one lazily built loader, item manager
 * and adapter, then calls openDir. openDir records the previous path on a stack, clears the
 * adapter and posts a FileListLoader, which reads the current path and passes sorted FSFileObject
 * entries back on the UI thread. Tapping a folder opens it and keeps history, tapping a file asks
 * another app to view it, and Back or Up pop the stack until it is empty.
 */
package fennevio.apps.undelete.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.AdapterView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.LongRef;
import kotlin.properties.Delegates;
import kotlin.properties.ReadOnlyProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.storage.FileSystem;
import fennevio.apps.undelete.storage.FileType;
import fennevio.apps.undelete.storage.io.StoreSource;
import fennevio.apps.undelete.ui.base.AdActivity;
import fennevio.apps.undelete.ui.base.CustomToast;
import fennevio.apps.undelete.ui.items.FileObjectLoader;
import tiny.lib.kt.android.ActivityLog;
import tiny.lib.kt.android.IntentFactory;
import tiny.lib.kt.android.net.HandlerContext;
import tiny.lib.misc.annotation.LayoutBinding;
import tiny.lib.misc.app.ActivityKt;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Stack;

import org.jetbrains.annotations.NotNull;
import org.lucasr.smoothie.AsyncListView;
import org.lucasr.smoothie.ItemManager;

@LayoutBinding(value = "R.layout.fs_list_activity")
public final class FSListActivity extends AdActivity {

    /**
     * Wraps a java.io.File as a FileObject so the shared loader and adapter can show device files;
     * name, size and type are read once in the constructor, so later changes on disk are not
     * reflected.
     */
    public static final class FSFileObject extends FileObject
    {
        @NotNull
        private final File file;

        @NotNull
        public final File getFile()
        {
            return file;
        }

        // Folders go before files; entries of the same kind are ordered by name.
        public int compareByName(@NotNull FSFileObject other)
        {
            // Sorting trace: a folder "b" against a file "a.txt" gives -1, so the folder comes
            // first despite its name; the reverse pair reaches the last branch and gives 1; two
            // folders or two files use String.compareTo, which is case-sensitive, so "Zeta" sorts
            // before "alpha".
            return ( file.isDirectory() && !other.file.isDirectory() ) ?
                    -1
                    :
                    file.isDirectory() || !other.file.isDirectory() ?
                            file.getName().compareTo(other.file.getName())
                            :
                            1
            ;
        }

        @Override
        public int compareTo( FileObject other )
        {
            // The cast means only FSFileObject instances may be compared here; any other
            // FileObject subtype throws ClassCastException, which would surface from the sort in
            // FileListLoader.
            return compareByName( (FSFileObject) other );
        }

        @NotNull
        @Override
        public String resolvePath( String parent, String name, long modifiedTime )
        {
            // All three arguments are ignored: the result is always the wrapped file's absolute
            // path.
            return file.getAbsolutePath();
        }

        @Override
        protected void writeContents( Parcel dest, int flags )
        {
            // These objects cannot be written to a Parcel, so they must not be passed through an
            // Intent or saved state.
            throw new UnsupportedOperationException();
        }

        @Override
        public StoreSource openStream( @NotNull FileSystem fs )
        {
            try
            {
                // Opens the file read-only ("r"); any failure, such as a missing or unreadable
                // file, is logged and null is returned, so callers of openStream must handle null.
                return new RandomAccessStream( new RandomAccessFile( file, "r" ) );
            }
            catch( Exception e )
            {
                ActivityLog.logError( this, "Failed to create IO!", e );
                return null;
            }
        }

        public FSFileObject( @NotNull File file, long uid )
        {
            super( 0 );
            this.file = file;
            setName( file.getName() );
            setSize( file.length() );

            //NOTE: for fs files these are same.
            setAllocatedSize( file.length() );
            setType( FileType.fromFile( file ) );
            // The uid from FileListLoader's counter goes in the modified-time slot, not the file's
            // real timestamp, so each entry of one listing gets its own value.
            setModifiedTime( uid );
        }
    }

    /**
     * Adapts a RandomAccessFile to StoreSource; this object owns the file and releases it in
     * close.
     */
    private static final class RandomAccessStream extends StoreSource {
        @NotNull
        private final RandomAccessFile file;

        /**
         * Seek and read share the one file pointer and must run as a single step, hence
         * synchronized; the result is RandomAccessFile's count, which may be less than length, or
         * -1 at end of file.
         */
        @Override
        public synchronized int readAt(long position, @NotNull byte[] buf, int offset, int length) throws IOException {
            file.seek(position);
            // Records the position so a later read() starts from the same offset.
            pos = position;
            int read = file.read(buf, offset, length);
            return read;
        }

        @Override
        public synchronized int read() throws IOException {
            // Re-seeks to the stored pos before reading one byte, since another call may have
            // moved the file pointer; the byte comes back as 0 to 255, or -1 at end of file.
            file.seek(pos);
            return file.read();
        }

        @Override
        public void close() throws IOException {
            file.close();
        }

        public RandomAccessStream(@NotNull RandomAccessFile file) {
            super();
            this.file = file;
        }
    }

    /**
     * Holds the static helpers; its static initializer runs the private constructor, which
     * publishes the single instance through instance, and FSListActivity's Companion and companion
     * fields both copy that reference.
     */
    public static final class Companion {
        private Companion() {
            instance = this;
        }

        public final String getExtraDir() {
            return EXTRA_DIR;
        }

        @NotNull
        public final Intent createIntent(@NotNull String dir) {
            // The path goes under EXTRA_DIR, the same key onCreate reads and onSaveInstanceState
            // writes.
            Intent intent = IntentFactory.create(FSListActivity.class, null, 1).putExtra(this.getExtraDir(), dir);
            return intent;
        }

        public static Companion instance = null;
        static { new Companion(); }
    }

    /**
     * The intent that opens the folder browser on dir; Kotlin callers and the restore toasts use
     * this static form.
     */
    @NotNull
    public static Intent createIntent(@NotNull String dir) {
        return Companion.createIntent(dir);
    }

    /**
     * Index order matters: getListView reads slot 0 and the current-directory accessors read slot
     * 1.
     */
    private static final KProperty[] propertyDelegates = new KProperty[] { FSListListViewProperty.instance, FSListDirectoryProperty.instance, FSListLoaderProperty.instance, FSListManagerProperty.instance, FSListAdapterProperty.instance };

    /**
     * Key for both the intent extra and the saved-state entry that hold the directory path.
     */
    @NotNull
    public static String EXTRA_DIR = "dir";

    public static final FSListActivity.Companion Companion = FSListActivity.Companion.instance;
    /** Another name of Companion (PreviewActivity: FSListActivity.companion.createIntent(dir)). */
    public static final FSListActivity.Companion companion = FSListActivity.Companion.instance;

    @NotNull
    private final ReadOnlyProperty listViewDelegate = ActivityKt.bindView$default(this, null, 1);

    /**
     * Kotlin's notNull delegate throws IllegalStateException if read before the first set, so
     * getCurrentDir works only after openDir has run once.
     */
    @NotNull
    private final ReadWriteProperty currentDirDelegate = Delegates.INSTANCE.notNull();

    /**
     * Earlier directory paths, newest on top; it is not saved with the instance state, so after
     * the activity is recreated Back leaves the screen from the restored directory.
     */
    @NotNull
    private final Stack dirHistory = new Stack();

    /**
     * LazyThreadSafetyMode.NONE builds each value on first access without locking, so these three
     * must first be touched from one thread; the item manager and adapter both call getLoader, so
     * all three share one FileObjectLoader.
     */
    @NotNull
    private final Lazy loaderDelegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new LoaderInitializer());

    @NotNull
    private final Lazy itemManagerDelegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ItemManagerInitializer());

    @NotNull
    private final Lazy adapterDelegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new AdapterInitializer());

    private final class LoaderInitializer extends Lambda implements Function0
    {
        @Override
        public Object invoke()
        {
            return create();
        }

        public final FileObjectLoader create()
        {
            return new FileObjectLoader( FSListActivity.this );
        }

        LoaderInitializer()
        {
            super( 0 );
        }
    }

    private final class ItemManagerInitializer extends Lambda implements Function0
    {
        @Override
        public Object invoke()
        {
            return create();
        }

        public final ItemManager create()
        {
            // Preloading is off with a count of 0, and a pool of four threads serves item loading.
            return new ItemManager.Builder( FSListActivity.this.getLoader() )
                    .setPreloadItemsEnabled( false ).setPreloadItemsCount( 0 ).setThreadPoolSize( 4 ).build();
        }

        ItemManagerInitializer()
        {
            super( 0 );
        }
    }

    private final class AdapterInitializer extends Lambda implements Function0
    {
        @Override
        public Object invoke()
        {
            return create();
        }

        public final FileObjectLoader.FileObjectAdapter create()
        {
            // Starts from an empty list, which openDir clears before each listing.
            return FileObjectLoader.createAdapter( FSListActivity.this.getLoader(), new ArrayList(), null, null, 6 );
        }

        AdapterInitializer()
        {
            super( 0 );
        }
    }

    @NotNull
    public final AsyncListView getListView()
    {
        return (AsyncListView)this.listViewDelegate.getValue(this, propertyDelegates[0]);
    }

    /**
     * @param dir
     * @param pushToHistory
     * @param flags when bit 2 is set, the current directory is pushed to the history
     */
    public static void openDirWithDefaults( fennevio.apps.undelete.ui.FSListActivity receiver, String dir, boolean pushToHistory, int flags )
    {
        // Value 2 in flags forces a push whatever pushToHistory says; the folder click passes
        // (false, 2), so (2 & 2) != 0 and the current path is pushed, while flags 0 leaves
        // pushToHistory as given.
        receiver.openDir(dir, (flags & 2) != 0 ? true : pushToHistory);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        Bundle extras = null;
        // Saved state wins over the intent because onSaveInstanceState stores the directory being
        // browsed under the same key, so a recreated screen reopens that directory rather than the
        // one it started with.
        if( null == savedInstanceState )
        {
            Intent intent = getIntent();
            if( null != intent )
                extras = intent.getExtras();
        }
        else
        {
            extras = savedInstanceState;
        }

        final String startDir = ( extras != null ) ? extras.getString( FSListActivity.Companion.getExtraDir() ) : null;
        if( null != startDir )
        {
            final ActionBar actionBar = getSupportActionBar();
            if( null != actionBar )
                actionBar.setDisplayHomeAsUpEnabled( true );

            this.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Object adapterItem = getAdapter().getItem(position);
                    // Any item that is not an FSFileObject, including null, is ignored.
                    FSFileObject item = ( adapterItem instanceof FSFileObject ) ? (FSFileObject) adapterItem : null;
                    if( null == item )
                        return;

                    FileType type = item.getType();

                    switch (type) {
                    // Folders open in place, and flag 2 pushes the current path so Back returns to
                    // it.
                    case FOLDER:
                        // open it.
                        FSListActivity.openDirWithDefaults( FSListActivity.this, item.getFile().getAbsolutePath(), false, 2 );

                        break;
                    default:
                        // Other types go to any app that handles ACTION_VIEW for the file URI and
                        // MIME type; any exception from building or starting the intent, including
                        // no matching app, shows a short toast instead.
                        try
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW)
                                    .setDataAndType(Uri.fromFile(item.getFile()), item.getMimeType());

                            startActivity( intent );
                        }
                        catch( Exception e )
                        {
                            CustomToast.Companion.makeText( FSListActivity.this, R.string.no_app_found_to_show_file, CustomToast.LENGTH_SHORT, DoNothing.INSTANCE).show();
                        }
                    }
                }
            });

            // The adapter and item manager are attached before the first openDir so the listing
            // has a target; pushToHistory is false because no current directory exists yet, and
            // reading one would throw.
            this.getListView().setAdapter(this.getAdapter());
            this.getListView().setItemManager( this.getItemManager() );
            this.openDir( startDir, false );
        }
        else
        {
            // Without a directory there is nothing to list, so the screen closes at once.
            this.finish();
        }
    }

    @Override
    protected void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );
        outState.putString( FSListActivity.Companion.getExtraDir(), this.getCurrentDir() );
    }

    public final void openDir( @NotNull String newDir, boolean pushToHistory )
    {
        // The old path is pushed before setCurrentDir replaces it.
        if (pushToHistory)
            this.dirHistory.push( this.getCurrentDir() );
        setCurrentDir( newDir );
        // Clearing first keeps the previous directory's entries out of the new list; the subtitle
        // then shows the full path.
        this.getAdapter().clear();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setSubtitle( getCurrentDir() );
        }

        // ids handed to the loaded entries start at 1
        LongRef uid = new LongRef();
        uid.element = 1L;
        // The task reads getCurrentDir when it runs, not newDir, and gets the counter so it can
        // number entries 1, 2, 3 in the order listFiles returns them.
        final FileListLoader listTask = new FileListLoader( this, uid );
        HandlerContext.Companion.getHandlerHolder().post(listTask);
    }

    /**
     * Returns true when there is nowhere to go back to (empty history or a null entry), so the
     * caller should leave, and false after reopening the previous directory. Trace: history
     * [/sdcard] while showing /sdcard/DCIM pops /sdcard, opens it and returns false; the next call
     * finds the stack empty and returns true.
     */
    public final boolean navigateBack()
    {
        boolean result;
        if (this.dirHistory.isEmpty())
        {
            result = true;
        }
        else
        {
            String topDir = (String) this.dirHistory.pop();
            if ( topDir != null )
            {
                // Pushing here would put the current path back on the stack, and Back would never
                // empty it.
                this.openDir( topDir, false );
                result = false;
            }
            else
            {
                result = true;
            }
        }

        return result;
    }

    @Override
    public boolean onNavigateUp()
    {
        boolean result;
        // Up walks back through the history like Back; only when the history is used up does it
        // finish and report true.
        if( navigateBack() )
        {
            this.finish();
            result = true;
        }
        else
        {
            result = false;
        }

        return result;
    }

    @Override
    public void onBackPressed()
    {
        // Default Back handling runs only once the history is empty.
        if( navigateBack() )
            super.onBackPressed();
    }

    public final void setCurrentDir( @NotNull String dir )
    {
        this.currentDirDelegate.setValue( this, propertyDelegates[1], dir );
    }

    @NotNull
    public final String getCurrentDir()
    {
        return (String) this.currentDirDelegate.getValue( this, propertyDelegates[1] );
    }

    @NotNull
    public final FileObjectLoader getLoader()
    {
        // The first call builds the loader; later calls return the same instance.
        return (FileObjectLoader) this.loaderDelegate.getValue();
    }

    @NotNull
    public final ItemManager getItemManager()
    {
        return (ItemManager) this.itemManagerDelegate.getValue();
    }

    @NotNull
    public final FileObjectLoader.FileObjectAdapter getAdapter()
    {
        return (FileObjectLoader.FileObjectAdapter) this.adapterDelegate.getValue();
    }
}
