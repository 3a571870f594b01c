/*
 * Turns a FileObject into a prepared, non-looping MediaPlayer. It opens the file's descriptor,
 * gives it to the player as the data source and calls prepare(). Because prepare() blocks,
 * VideoPreviewFragment installs this as the loader's load function, which loadPreview runs on a
 * background thread. The descriptor is closed on both success and failure. Exceptions, including
 * checked I/O ones, leave unchanged through rethrow.
 */
package fennevio.apps.undelete.ui.fragments.preview;

import android.media.MediaPlayer;
import android.os.ParcelFileDescriptor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import fennevio.apps.undelete.storage.FileObject;

final class CreatePlayer extends Lambda<MediaPlayer> implements Function1<FileObject, MediaPlayer> {
    public static final CreatePlayer INSTANCE = new CreatePlayer();

    CreatePlayer() {
        super(1);
    }

    @Override
    public final MediaPlayer invoke(FileObject it) {
        try {
            Intrinsics.checkParameterIsNotNull(it, "it");
            MediaPlayer player = new MediaPlayer();
            ParcelFileDescriptor descriptor = it.openDescriptor();
            try {
                player.setDataSource(descriptor.getFileDescriptor());
                player.prepare();
                player.setLooping(false);
                return player;
            } catch (Exception e) {
                // Frees a player whose setup or preparation failed before the exception goes on,
                // since the caller never receives this instance.
                player.release();
                throw e;
            } finally {
                descriptor.close();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // passes checked I/O exceptions on without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
