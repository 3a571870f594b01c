/*
 * No-op end callback that SlidePresenter.hideChild hands to showView$default; invoking it returns
 * Unit.
 */
package fennevio.apps.undelete.ui.base.wizard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HideChildEndAction extends Lambda implements Function0 {
   public static final HideChildEndAction INSTANCE = new HideChildEndAction();

   @Override
   public Object invoke() {
      onEnd();
      return Unit.INSTANCE;
   }

   public final void onEnd() {
   }

   HideChildEndAction() {
      super(0);
   }
}
