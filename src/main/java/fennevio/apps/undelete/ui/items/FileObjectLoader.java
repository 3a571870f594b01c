/*
 * Bridges FileObject lists to a list view with deferred thumbnails. The loader fetches each row's
 * FileObject from the adapter, decodes a square thumbnail for qualifying files and sets it on the
 * row's icon. The inner adapter builds rows from the list it holds, and because it is an inner
 * class it uses the loader's context to inflate rows and format sizes. No memory cache is kept, so
 * a thumbnail is decoded again each time its row is loaded.
 */
package fennevio.apps.undelete.ui.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lucasr.smoothie.ItemLoader;

import java.util.List;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.storage.StorageVolume;
import fennevio.apps.undelete.util.FileThumbnails;

/**
 * Loads the thumbnails of file rows off the UI thread (smoothie's AsyncListView asks for them as
 * rows come into view), and makes the adapter that shows a list of FileObjects as rows: icon,
 * name, and size with type.
 */
public final class FileObjectLoader extends ItemLoader<FileObject, Bitmap>
{
    @NotNull
    private final Context context;
    private final int thumbnailSize;

    public FileObjectLoader( @NotNull Context context )
    {
        this.context = context;
        // Read once from the dimension resource; the same value is used for width and height, so
        // thumbnails are decoded to a square of the icon size.
        this.thumbnailSize = context.getResources().getDimensionPixelSize( R.dimen.file_list_icon_size );
    }

    /**
     * The rows of list, which is read as it is at each redraw. onClick, when given, gets the
     * position of a row whose icon was tapped; a tap elsewhere on the row is left to the list.
     */
    @NotNull
    public final FileObjectAdapter createAdapter( @Nullable List<? extends FileObject> list, @Nullable StorageVolume volume,
                                                  @Nullable Function1<? super Integer, Unit> onClick )
    {
        return new FileObjectAdapter( list, volume, onClick );
    }

    /**
     * createAdapter with defaults: each set bit of mask (2 volume, 4 onClick) leaves that argument
     * null.
     */
    @NotNull
    public static FileObjectAdapter createAdapter( @NotNull FileObjectLoader loader, @Nullable List list, @Nullable StorageVolume volume,
                                                   @Nullable Function1 onClick, int mask )
    {
        // Follows the Kotlin default-argument convention. For example mask 6 sets both bits and
        // gives createAdapter(list, null, null), while mask 0 passes every argument through.
        return loader.createAdapter( list, ( mask & 2 ) != 0 ? null : volume, ( mask & 4 ) != 0 ? null : onClick );
    }

    @Override
    public FileObject getItemParams( Adapter adapter, int position )
    {
        // Hands the adapter's item at position to loadItemPart as its parameter;
        // FileObjectAdapter.getItem gives null outside the list, and loadItemPart turns that into
        // no thumbnail.
        return (FileObject) adapter.getItem( position );
    }

    /** Only images get a thumbnail; null leaves the row's icon as it is. */
    @Override
    public Bitmap loadItemPart( FileObject file, int part )
    {
        // A null file or any category other than 1 yields no bitmap, so nothing is decoded.
        if( file == null || file.getType().category != 1 )
            return null;
        return FileThumbnails.decodeThumbnail( file, thumbnailSize, thumbnailSize );
    }

    @Override
    public Bitmap loadItemPartFromMemory( FileObject file, int part )
    {
        // Always null, so no cached thumbnail is ever reported and each one comes from
        // loadItemPart.
        return null;
    }

    @Override
    public void displayItemPart( View view, Bitmap bitmap, int part, boolean fromMemory )
    {
        // A null bitmap leaves the default icon that getView set.
        if( bitmap != null )
            ( (ImageView) view.findViewById( R.id.icon ) ).setImageBitmap( bitmap );
    }

    public final class FileObjectAdapter extends BaseAdapter
    {
        @Nullable
        private final List list;
        @Nullable
        private final StorageVolume volume;
        @Nullable
        private final Function1<? super Integer, Unit> onClick;

        FileObjectAdapter( @Nullable List list, @Nullable StorageVolume volume, @Nullable Function1<? super Integer, Unit> onClick )
        {
            // A null list becomes a fresh empty list, so getCount, clear and add need no null
            // checks.
            this.list = list != null ? list : new java.util.ArrayList();
            this.volume = volume;
            this.onClick = onClick;
        }

        @Nullable
        public final StorageVolume getVolume()
        {
            return volume;
        }

        @Override
        public int getCount()
        {
            return list.size();
        }

        @Nullable
        @Override
        public FileObject getItem( int position )
        {
            // Bounds-checked, so an out-of-range position such as -1 or the list size gives null
            // instead of an exception.
            return position >= 0 && position < list.size() ? (FileObject) list.get( position ) : null;
        }

        @Override
        public long getItemId( int position )
        {
            // The position doubles as the id, so an id follows the position and not the file when
            // the list changes.
            return position;
        }

        public final void clear()
        {
            list.clear();
            // Both mutators notify at once, so every single add is followed by its own refresh of
            // the list view.
            notifyDataSetChanged();
        }

        @SuppressWarnings( "unchecked" )
        public final void add( @NotNull FileObject file )
        {
            list.add( file );
            notifyDataSetChanged();
        }

        @Override
        public View getView( final int position, View convertView, ViewGroup parent )
        {
            // Reuses a recycled row when one is given; otherwise it inflates without attaching,
            // because the list attaches rows itself.
            View view = convertView != null ? convertView
                    : LayoutInflater.from( context ).inflate( R.layout.file_list_item, parent, false );
            FileObject file = getItem( position );
            ImageView icon = (ImageView) view.findViewById( R.id.icon );
            // Resets the icon first, so a recycled row does not keep the previous file's thumbnail
            // until the new one is loaded.
            icon.setImageResource( R.drawable.ic_file_type );
            // The listener is set at each bind so it captures this row's position; on a recycled
            // view it replaces the listener from the earlier position.
            if( onClick != null )
                icon.setOnClickListener( new View.OnClickListener()
                    {
                    @Override
                    public void onClick( View v )
                        {
                        // Reports the adapter position captured when the row was bound.
                        onClick.invoke( position );
                        }
                    } );
            // Title and subtitle are set only when there is an item; the subtitle joins the
            // formatted size and the type's chooser name with two spaces.
            if( file != null )
            {
                ( (TextView) view.findViewById( R.id.title ) ).setText( file.getFileName() );
                ( (TextView) view.findViewById( R.id.subtitle ) ).setText(
                        FileThumbnails.formatFileSize( context, null, file.getSize(), true ) + "  " + file.getType().chooserName );
            }
            return view;
        }
    }
}
