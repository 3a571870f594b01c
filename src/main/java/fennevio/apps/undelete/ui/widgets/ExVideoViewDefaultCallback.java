package fennevio.apps.undelete.ui.widgets;

import android.view.SurfaceHolder;

import d.bf;
import d.c.a.b_2;
import d.c.b.j;
import d.c.b.k;

/**
 * Default surface callback for ExVideoView; it takes the holder and leaves the surface as it is.
 */
final class ExVideoViewDefaultCallback
    extends k
    implements b_2 {
  public static final ExVideoViewDefaultCallback INSTANCE = new ExVideoViewDefaultCallback();

  public final void acceptHolder(SurfaceHolder it) {
    j.b(it, "it");
  }

  @Override
  public Object a(Object holder) {
    this.acceptHolder((SurfaceHolder) holder);
    return bf.a;
  }

  ExVideoViewDefaultCallback() {
    super(1);
  }
}
