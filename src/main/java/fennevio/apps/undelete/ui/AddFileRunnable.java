/*
 * run reaches the adapter through the loader's activity at the moment it runs, so the entry goes
 * to whichever adapter the activity holds then.
 */
package fennevio.apps.undelete.ui;

/**
 * Posted by FileListLoader for each listed entry: adds the entry to the browser's adapter on the UI
 * thread.
 */
final class AddFileRunnable implements Runnable
{
    private final FSListActivity.FSFileObject file;
    private final FileListLoader loader;

    @Override
    public void run()
    {
        loader.activity.getAdapter().add( file );
    }

    AddFileRunnable( FSListActivity.FSFileObject file, FileListLoader loader )
    {
        this.file = file;
        this.loader = loader;
    }
}
