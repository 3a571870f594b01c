/*
 * Plays a recovered video inside the preview frame. showPreview passes loadPreview a block that
 * sets CreatePlayer as the background load and adds a UI-thread handler. That handler stores the
 * prepared player, binds it to the ExVideoView's surface callback and anchors a MediaController to
 * the preview frame. The player field is shared between the handler and the teardown in onDetach
 * and onDestroyView, where whichever runs first stops and releases it.
 */
package fennevio.apps.undelete.ui.fragments.preview;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.MediaController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.ui.widgets.ExVideoView;

import tiny.lib.kt.android.ActivityLog;
import tiny.lib.kt.android.AsyncKt;
import tiny.lib.misc.annotations.LayoutBinding;
import tiny.lib.misc.app.ActivityKt;

@LayoutBinding("R.layout.preview_fragment_video")
public final class VideoPreviewFragment extends PreviewFragment
{
    private final ReadOnlyProperty<? super VideoPreviewFragment, ? extends ExVideoView> videoViewRef;
    /**
     * Written on the UI thread when a prepared player arrives. It is null before loading and after
     * either teardown has released it.
     */
    private MediaPlayer player;
    private static final KProperty[] propertyRefs = new KProperty[]{
        VideoCoverViewProperty.INSTANCE
    };

    public VideoPreviewFragment()
    {
        videoViewRef = ActivityKt.bindView(this, null, 1);
    }

    private ExVideoView getVideoView()
    {
        return videoViewRef.getValue(this, propertyRefs[0]);
    }

    @Override
    protected void showPreview(FileObject file)
    {
        loadPreview(file, new Function1<PreviewLoader<MediaPlayer>, Unit>() {
            @Override
            public Unit invoke(PreviewLoader<MediaPlayer> previewLoader)
            {
                prepareLoader(previewLoader);
                return Unit.INSTANCE;
            }

            /**
             * Only configures the loader; the file itself is opened later on a background thread.
             */
            private void prepareLoader(PreviewLoader<MediaPlayer> loader)
            {
                // Setting loaded to true makes loadPreview append the file details once this
                // handler has run.
                loader.setLoaded(true);
                // If CreatePlayer throws, for example on an unreadable file, this handler is never
                // called and loadPreview shows the generic failure message.
                loader.configureLoad(CreatePlayer.INSTANCE);

                loader.setResultHandler(new Function1<MediaPlayer, Unit>() {
                    @Override
                    public Unit invoke(MediaPlayer mediaPlayer)
                    {
                        attachPlayer(mediaPlayer);
                        return Unit.INSTANCE;
                    }

                    /**
                     * This is called back in the UI thread
                     */
                    private void attachPlayer(MediaPlayer nextPlayer)
                    {
                        // A null player leaves the views unchanged. loadPreview still shows the
                        // details and ends the loading state afterwards.
                        if (nextPlayer != null)
                        {
                            player = nextPlayer;
                            // The display is bound only when the video view reports a
                            // SurfaceHolder, not at this point. The callback binds that same
                            // player.
                            getVideoView().setCallback(new Function1<SurfaceHolder, Unit>(){
                                @Override
                                public Unit invoke(SurfaceHolder surfaceHolder)
                                {
                                    attachSurface(surfaceHolder);
                                    return Unit.INSTANCE;
                                }

                                private void attachSurface(SurfaceHolder it)
                                {
                                    Intrinsics.checkParameterIsNotNull(it, "it");
                                    nextPlayer.setDisplay(it);
                                }
                            });

                            getVideoView().setup(player);

                            // try to create a media controller to manage playback
                            final MediaController controller = new MediaController(getActivity(), false);
                            // Controls forward to the player. The buffer percentage is fixed at 0,
                            // and pausing and seeking in both directions are always reported as
                            // allowed.
                            controller.setMediaPlayer(new MediaController.MediaPlayerControl() {
                                @Override
                                public void start() {nextPlayer.start();}

                                @Override
                                public void pause() {nextPlayer.pause();}

                                @Override
                                public int getDuration() {return nextPlayer.getDuration();}

                                @Override
                                public int getCurrentPosition() {return nextPlayer.getCurrentPosition();}

                                @Override
                                public void seekTo(int pos) {nextPlayer.seekTo(pos);}

                                @Override
                                public boolean isPlaying() {return nextPlayer.isPlaying();}

                                @Override
                                public int getBufferPercentage() {return 0;}

                                @Override
                                public boolean canPause() {return true;}

                                @Override
                                public boolean canSeekBackward() {return true;}

                                @Override
                                public boolean canSeekForward() {return true;}

                                @Override
                                public int getAudioSessionId() {return nextPlayer.getAudioSessionId();}
                            });
                            // Hides any message and leaves the loading state before anchoring.
                            // loadPreview repeats both steps after the handler returns, which
                            // changes nothing.
                            showMessage(0);
                            setLoading(false);
                            controller.setAnchorView(getPreviewFrame());
                            // show(0) keeps the controller up with no timeout. Once it has been
                            // hidden, a tap on the video view or on the preview frame shows it
                            // again.
                            AsyncKt.asyncBlock(VideoPreviewFragment.this, new Function0<Unit>() {
                                @Override
                                public Unit invoke()
                                {
                                    showControls();
                                    return Unit.INSTANCE;
                                }

                                private void showControls() {
                                    controller.setEnabled(true);
                                    controller.show(0);
                                    getVideoView().setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public final void onClick(View view) {
                                            if (!controller.isShowing()) {
                                                controller.show(0);
                                            }
                                        }
                                    });
                                    getPreviewFrame().setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public final void onClick(View view) {
                                            if (!controller.isShowing()) {
                                                controller.show(0);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDetach()
    {
        try
        {
            // Stops only a player that is playing, then releases it; onDestroyView runs the same
            // steps.
            if (player != null && player.isPlaying())
            {
                player.stop();
            }
            if (player != null) player.release();
            // Released once: the other teardown finds no player.
            player = null;
        }
        catch (Exception e)
        {
            // Logging instead of rethrowing means a failed stop or release still lets
            // super.onDetach run.
            ActivityLog.error(this, "Error", e);
        }
        super.onDetach();
    }

    @Override
    public void onDestroyView()
    {
        try
        {
            // Same stop-and-release sequence as onDetach, run here so playback ends together with
            // the fragment's view.
            if (player != null && player.isPlaying())
            {
                player.stop();
            }
            if (player != null) player.release();
            // Released once: the other teardown finds no player.
            player = null;
        }
        catch (Exception e)
        {
            // Logged rather than thrown, so a failed stop or release still lets
            // super.onDestroyView run.
            ActivityLog.error(this, "Error", e);
        }
        super.onDestroyView();
    }
}
