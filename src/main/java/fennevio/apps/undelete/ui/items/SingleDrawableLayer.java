/*
 * A LayerDrawable whose only layer is the given drawable, or which has no layers when given null.
 */
package fennevio.apps.undelete.ui.items;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public final class SingleDrawableLayer
    extends LayerDrawable {
  public SingleDrawableLayer(Drawable drawable) {
    super(drawable == null ? new Drawable[0] : new Drawable[]{drawable});
  }
}
