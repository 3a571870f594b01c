/*
 * Default no-op surface callback for ExVideoView: invoke casts its argument to SurfaceHolder,
 * rejects null through the Kotlin parameter check and returns Unit. Arity 1 is passed to the
 * Lambda base.
 */
package fennevio.apps.undelete.ui.widgets;

import android.view.SurfaceHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ExVideoViewDefaultCallback
    extends Lambda
    implements Function1 {
  public static final ExVideoViewDefaultCallback INSTANCE = new ExVideoViewDefaultCallback();

  public final void acceptHolder(SurfaceHolder it) {
    Intrinsics.checkNotNullParameter(it, "it");
  }

  @Override
  public Object invoke(Object holder) {
    this.acceptHolder((SurfaceHolder) holder);
    return Unit.INSTANCE;
  }

  ExVideoViewDefaultCallback() {
    super(1);
  }
}
