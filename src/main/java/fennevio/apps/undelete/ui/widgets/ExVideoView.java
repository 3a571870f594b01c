/*
 * A SurfaceView that takes a MediaPlayer's video size, keeps that aspect ratio when measured, and
 * passes its SurfaceHolder to a replaceable callback. setup(mp) does the wiring: it copies the
 * current video size, registers a holder callback that forwards surfaceCreated to the callback
 * field, and takes focus. It also listens for size changes, which store the new size and call
 * requestLayout so the view is measured again.
 */
package fennevio.apps.undelete.ui.widgets;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ExVideoView
    extends SurfaceView {
  /**
   * Read at surface creation rather than at setup, so whichever callback is set by then is the one
   * that runs; the default does nothing.
   */
  private Function1<? super SurfaceHolder, ? extends Unit> callback;
  private int videoWidth;
  private int videoHeight;

  /**
   * The anonymous listeners in setup use these static accessors to reach the private fields.
   */
  public static final Function1 getCallback(ExVideoView view) {
    return view.callback;
  }

  public static final void setVideoWidth(ExVideoView view, int width) {
    view.videoWidth = width;
  }

  public static final void setVideoHeight(ExVideoView view, int height) {
    view.videoHeight = height;
  }

  public ExVideoView(Context context) {
    super(context);
    this.callback = ExVideoViewDefaultCallback.INSTANCE;
  }

  public ExVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.callback = ExVideoViewDefaultCallback.INSTANCE;
  }

  public ExVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.callback = ExVideoViewDefaultCallback.INSTANCE;
  }

  public ExVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    this.callback = ExVideoViewDefaultCallback.INSTANCE;
  }

  public final void setCallback(Function1<? super SurfaceHolder, ? extends Unit> callback) {
    Intrinsics.checkNotNullParameter(callback, "callback");
    this.callback = callback;
  }

  /**
   * Each call adds one more holder callback and none is removed here, so calling it twice makes
   * the callback run twice per surface creation.
   */
  public final void setup(final MediaPlayer mp) {
    Intrinsics.checkNotNullParameter(mp, "mp");
    this.videoWidth = mp.getVideoWidth();
    this.videoHeight = mp.getVideoHeight();
    this.getHolder().addCallback(new SurfaceHolder.Callback() {
      public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Intrinsics.checkNotNullParameter(holder, "holder");
      }

      public void surfaceCreated(SurfaceHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ExVideoView.getCallback(ExVideoView.this).invoke(holder);
      }

      public void surfaceDestroyed(SurfaceHolder holder) {
      }
    });
    this.setFocusable(true);
    this.setFocusableInTouchMode(true);
    this.requestFocus();
    mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
      public final void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        ExVideoView.setVideoWidth(ExVideoView.this, player.getVideoWidth());
        ExVideoView.setVideoHeight(ExVideoView.this, player.getVideoHeight());
        ExVideoView.this.requestLayout();
      }
    });
  }

  // Fits the view to the measure specs while keeping the video's aspect ratio
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // getDefaultSize gives the video dimension under UNSPECIFIED and the spec size otherwise; that
    // result stands while either video dimension is zero.
    int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
    int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
    if (this.videoWidth > 0 && this.videoHeight > 0) {
      int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
      width = MeasureSpec.getSize(widthMeasureSpec);
      int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
      height = MeasureSpec.getSize(heightMeasureSpec);
      if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
        // Ratios are compared by cross-multiplying ints, with no division. Example: video
        // 1920x1080 in an exact 1000x1000 box gives 1920000 > 1080000, so height becomes
        // 1080*1000/1920 = 562.
        if (this.videoWidth * height < this.videoHeight * width) {
          width = this.videoWidth * height / this.videoHeight;
        } else if (this.videoWidth * height > this.videoHeight * width) {
          height = this.videoHeight * width / this.videoWidth;
        }
      } else if (widthSpecMode == MeasureSpec.EXACTLY) {
        // Example: 1920x1080 at an exact width of 640 gives height 360; under AT_MOST, a scaled
        // height above the limit is dropped and the limit is kept.
        int scaledHeight = this.videoHeight * width / this.videoWidth;
        if (heightSpecMode != MeasureSpec.AT_MOST || scaledHeight <= height) {
          height = scaledHeight;
        }
      } else if (heightSpecMode == MeasureSpec.EXACTLY) {
        int scaledWidth = this.videoWidth * height / this.videoHeight;
        if (widthSpecMode != MeasureSpec.AT_MOST || scaledWidth <= width) {
          width = scaledWidth;
        }
      } else {
        // Neither side is exact, so start from the video size and shrink to any AT_MOST limits.
        // Example: 1920x1080 with both limits at 1000 gives newWidth 1777 at height 1000; since
        // 1777 > 1000, height becomes 562 and the result is 1000x562.
        int newWidth = this.videoWidth;
        if (heightSpecMode == MeasureSpec.AT_MOST && this.videoHeight > height) {
          newWidth = this.videoWidth * height / this.videoHeight;
        } else {
          height = this.videoHeight;
        }
        if (widthSpecMode == MeasureSpec.AT_MOST && newWidth > width) {
          height = this.videoHeight * width / this.videoWidth;
        } else {
          width = newWidth;
        }
      }
    }

    this.setMeasuredDimension(width, height);
  }
}
