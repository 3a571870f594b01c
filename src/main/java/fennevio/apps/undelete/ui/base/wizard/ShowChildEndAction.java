/*
 * No-op end callback that SlidePresenter.showChild and slideToNext hand to showView$default;
 * invoking it returns Unit.
 */
package fennevio.apps.undelete.ui.base.wizard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ShowChildEndAction extends Lambda implements Function0 {
   public static final ShowChildEndAction INSTANCE = new ShowChildEndAction();

   @Override
   public Object invoke() {
      onEnd();
      return Unit.INSTANCE;
   }

   public final void onEnd() {
   }

   ShowChildEndAction() {
      super(0);
   }
}
