/*
 * Previews an audio file by preparing a MediaPlayer for it and showing playback controls over its
 * cover art. showPreview passes loadPreview a configurator that calls setLoaded(true), sets a load
 * function that reads the cover and returns a prepared player, and sets a result handler that
 * stores the player, attaches a MediaController and posts the control setup through asyncBlock.
 * The player field is shared by that handler and by onDetach and onDestroyView, which stop and
 * release it. The cover is decoded from the file's embedded picture and set on the image view
 * bound through propertyRefs[0].
 */
package fennevio.apps.undelete.ui.fragments.preview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import fennevio.apps.undelete.storage.FileObject;

import java.io.IOException;

import tiny.lib.kt.android.ActivityLog;
import tiny.lib.kt.android.AsyncKt;
import tiny.lib.misc.annotations.LayoutBinding;
import tiny.lib.misc.app.ActivityKt;

@LayoutBinding(value = "R.layout.preview_fragment_audio")
public final class AudioPreviewFragment extends PreviewFragment {
    /**
     * Holds the KProperty passed to the imageView delegate; getImageView reads index 0.
     */
    private static final KProperty[] propertyRefs;
    private final ReadOnlyProperty<? super AudioPreviewFragment, ? extends ImageView> imageView = ActivityKt.bindView(this, null, 1);
    /**
     * Null until a load succeeds and again after teardown; set by the result handler and released
     * by onDetach or onDestroyView.
     */
    private MediaPlayer player;

    @Override
    protected void showPreview(final FileObject file) {
        // Applied by loadPreview to the PreviewLoader; the 1 given to Lambda is the argument
        // count.
        final class ConfigureLoader extends Lambda implements Function1 {
            ConfigureLoader() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                this.configure((PreviewFragment.PreviewLoader) o);
                return Unit.INSTANCE;
            }

            public final void configure(final PreviewFragment.PreviewLoader<MediaPlayer> loader) {
                loader.setLoaded(true);
                // Turns the file into a ready player or throws; an Exception while reading the
                // cover is only logged.
                final class LoadPlayer extends Lambda<MediaPlayer> implements Function1<FileObject, MediaPlayer> {
                    LoadPlayer() {
                        super(1);
                    }

                    @Override
                    public final MediaPlayer invoke(FileObject it) {
                        try {
                            try {
                                // Cover art comes first, and its Exceptions are caught and logged,
                                // so a file without readable art still gets a player.
                                AudioPreviewFragment.loadEmbeddedPictureOf(AudioPreviewFragment.this, it);
                            } catch (Exception e) {
                                ActivityLog.error(loader, "Error", e);
                            }

                            MediaPlayer localPlayer = new MediaPlayer();
                            // The descriptor is needed only for setDataSource and prepare, and the
                            // finally block closes it on success and on failure alike.
                            ParcelFileDescriptor pfd = it.openFileDescriptor();

                            try {
                                localPlayer.setDataSource(pfd.getFileDescriptor());
                                // prepare is the blocking form, so the player returned is ready to
                                // start.
                                localPlayer.prepare();
                                localPlayer.setLooping(false);
                            } catch (Exception e) {
                                localPlayer.release();
                                throw e;
                            } finally {
                                pfd.close();
                            }

                            return localPlayer;
                        } catch (Throwable thrown) {
                            // Every throwable is rethrown unchanged; sneakyThrow itself always
                            // throws, and its RuntimeException return type only lets it sit after
                            // throw.
                            throw sneakyThrow(thrown);
                        }
                    }

                    // Lets checked exceptions of the descriptor calls pass through the unchecked interface method.
                    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                }

                loader.configureLoad(new LoadPlayer());
                // Result handler: a null player leaves the UI as it is.
                final class ShowPlayer extends Lambda implements Function1 {
                    ShowPlayer() {
                        super(1);
                    }

                    public final void showPlayer(final MediaPlayer localPlayer) {
                        if (localPlayer != null) {
                            // Stored first so the teardown callbacks can stop and release it.
                            AudioPreviewFragment.this.player = localPlayer;
                            // Passing false means the controller shows no fast-forward or rewind
                            // buttons.
                            final MediaController controller = new MediaController(AudioPreviewFragment.this.getActivity(), false);
                            controller.setMediaPlayer((MediaController.MediaPlayerControl)(new MediaController.MediaPlayerControl() {
                                // Pausing is offered only while sound is playing.
                                public boolean canPause() {
                                    return localPlayer.isPlaying();
                                }

                                // Seeking is refused: both checks return false and seekTo below
                                // ignores the position.
                                public boolean canSeekBackward() {
                                    return false;
                                }

                                public boolean canSeekForward() {
                                    return false;
                                }

                                public int getAudioSessionId() {
                                    return 0;
                                }

                                // Reports a full buffer; the source is an open file descriptor,
                                // not a stream.
                                public int getBufferPercentage() {
                                    return 100;
                                }

                                public int getCurrentPosition() {
                                    return localPlayer.getCurrentPosition();
                                }

                                public int getDuration() {
                                    return localPlayer.getDuration();
                                }

                                public boolean isPlaying() {
                                    return localPlayer.isPlaying();
                                }

                                public void pause() {
                                    if (localPlayer.isPlaying()) {
                                        localPlayer.pause();
                                    }
                                }

                                public void seekTo(int pos) {
                                }

                                public void start() {
                                    // Start while playing restarts: at 5000 ms it seeks to 0 and
                                    // starts again, while after a pause playback resumes where it
                                    // stopped.
                                    if (localPlayer.isPlaying() && localPlayer.getCurrentPosition() > 0) {
                                        localPlayer.seekTo(0);
                                    }

                                    localPlayer.start();
                                }
                            }));
                            AudioPreviewFragment.this.showMessage(0);
                            AudioPreviewFragment.this.setLoading(false);
                            // Anchoring to the cover image places the controller relative to it.
                            controller.setAnchorView(AudioPreviewFragment.imageViewOf(AudioPreviewFragment.this));
                            final class ShowControls extends Lambda implements Function0 {
                                ShowControls() {
                                    super(0);
                                }

                                public final void show() {
                                    controller.setEnabled(true);
                                    // A timeout of 0 keeps the controller showing until it is
                                    // hidden.
                                    controller.show(0);
                                    // Clicks on the cover or on the preview frame bring the
                                    // controller back once it has hidden; each view gets its own
                                    // listener with the same check.
                                    View.OnClickListener listener = (View.OnClickListener)(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View it) {
                                            if (!controller.isShowing()) {
                                                controller.show(0);
                                            }

                                        }
                                    });
                                    AudioPreviewFragment.imageViewOf(AudioPreviewFragment.this).setOnClickListener(listener);
                                    listener = (View.OnClickListener)(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View it) {
                                            if (!controller.isShowing()) {
                                                controller.show(0);
                                            }

                                        }
                                    });
                                    AudioPreviewFragment.this.getPreviewFrame().setOnClickListener(listener);
                                }

                                @Override
                                public Object invoke() {
                                    this.show();
                                    return Unit.INSTANCE;
                                }
                            }

                            // The control setup is posted through asyncBlock rather than run
                            // inline in the handler.
                            AsyncKt.asyncBlock(AudioPreviewFragment.this, new ShowControls());
                        }
                    }

                    @Override
                    public Object invoke(Object o) {
                        this.showPlayer((MediaPlayer)o);
                        return Unit.INSTANCE;
                    }
                }

                // The result handler receives what the load function returned.
                loader.setResultHandler(new ShowPlayer());
            }
        }

        loadPreview(file, new ConfigureLoader());
    }

    @Override
    public void onDetach() {
        // Stop only when playing, then release; whatever throws is logged and super.onDetach still
        // runs.
        try {
            if (this.player != null && this.player.isPlaying()) {
                this.player.stop();
            }

            if (this.player != null) {
                this.player.release();
            }
            // Released once: the other teardown finds no player.
            this.player = null;
        } catch (Exception e) {
            ActivityLog.error(this, "Error", e);
        }

        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Same teardown as onDetach. If stop or release throws, the field is not cleared and the
        // other callback tries again.
        try {
            if (this.player != null && this.player.isPlaying()) {
                this.player.stop();
            }

            if (this.player != null) {
                this.player.release();
            }
            // Released once: the other teardown finds no player.
            this.player = null;
        } catch (Exception e) {
            ActivityLog.error(this, "Error", e);
        }

        super.onDestroyView();
    }

    /**
     * Reads the embedded picture. When the file has none, the image view is left unchanged. The
     * retriever and descriptor are released after the bitmap is decoded, or when reading fails.
     */
    private final void loadEmbeddedPicture(FileObject object) throws RemoteException, IOException {
        MediaMetadataRetriever localRetriever = new MediaMetadataRetriever();
        ParcelFileDescriptor pfd = object.openFileDescriptor();
        try {
            localRetriever.setDataSource(pfd.getFileDescriptor());
            byte[] localArtBytes = localRetriever.getEmbeddedPicture();
            final Bitmap bitmap;
            if (localArtBytes != null) {
                // decodeByteArray returns null for bytes it cannot decode, and that null goes to
                // setImageBitmap as is.
                bitmap = BitmapFactory.decodeByteArray(localArtBytes, 0, localArtBytes.length);
                final class SetCover extends Lambda implements Function0 {
                    SetCover() {
                        super(0);
                    }

                    public final void setBitmap() {
                        AudioPreviewFragment.imageViewOf(AudioPreviewFragment.this).setImageBitmap(bitmap);
                    }

                    @Override
                    public Object invoke() {
                        this.setBitmap();
                        return Unit.INSTANCE;
                    }
                }

                // The bitmap is fully decoded before this is posted, so closing the retriever and
                // descriptor in finally does not affect it.
                AsyncKt.asyncBlock(this, new SetCover());
            }
        } finally {
            localRetriever.release();
            pfd.close();
        }
    }

    /**
     * Reads the bound view through the delegate, with propertyRefs[0] as its KProperty.
     */
    private final ImageView getImageView() {
        return imageView.getValue(this, propertyRefs[0]);
    }

    /**
     * Static accessors through which the nested lambdas reach private members; LoadPlayer calls
     * loadEmbeddedPictureOf and the handlers call imageViewOf.
     */
    public static final ImageView imageViewOf(AudioPreviewFragment fragment) {
        return fragment.getImageView();
    }

    public static final void assignPlayer(AudioPreviewFragment fragment, MediaPlayer player) {
        fragment.player = player;
    }

    public static final MediaPlayer playerOf(AudioPreviewFragment fragment) {
        return fragment.player;
    }

    public static final void loadEmbeddedPictureOf(AudioPreviewFragment fragment, FileObject object) throws RemoteException, IOException {
        fragment.loadEmbeddedPicture(object);
    }

    static {
        // Built at class load, before any instance can read imageView.
        propertyRefs = new KProperty[]{CoverViewProperty.INSTANCE};
    }
}
