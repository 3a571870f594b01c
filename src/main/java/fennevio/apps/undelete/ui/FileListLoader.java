/*
 * Lists the directory the activity names at run time, wraps each entry as an FSFileObject numbered
 * from the shared counter, sorts them with folders first and then by name, and hands each to the
 * UI thread through AddFileRunnable. It returns Unit after that, or null when the directory cannot
 * be read.
 */
package fennevio.apps.undelete.ui;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.LongRef;

import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class FileListLoader extends Lambda implements Function0
{
    final LongRef counter;
    final FSListActivity activity;

    @Override
    public Object invoke()
    {
        return this.loadFiles();
    }

    @Nullable
    public final Unit loadFiles()
    {
        final String path = activity.getCurrentDir();

        // listFiles returns null when the path is not a directory or cannot be read, which leads
        // to the null result.
        final File[] files = new File( path ).listFiles();
        if( null != files )
        {
            Collection fileObjects = new ArrayList( files.length );
            for( int i = 0; i < files.length; i++ )
            {
                File entry = files[i];
                // Post-increment: with the counter at 1 and three entries, they get 1, 2 and 3 in
                // listFiles order, before sorting, and the counter ends at 4.
                long uid = counter.element++;
                fileObjects.add( new FSListActivity.FSFileObject( entry, uid ) );
            }
            List objects = CollectionsKt.sorted( fileObjects );
            if( null != objects )
            {
                for( FSListActivity.FSFileObject file : (List<FSListActivity.FSFileObject>) objects )
                {
                    // Posts one runnable per entry in sorted order.
                    activity.runOnUiThread( new AddFileRunnable( file, this ) );
                }

                return Unit.INSTANCE;
            }
        }

        return null;
    }

    FileListLoader( fennevio.apps.undelete.ui.FSListActivity activity, LongRef uid )
    {
        super( 0 );

        this.activity = activity;
        this.counter = uid;
    }
}
