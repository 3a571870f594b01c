/*
 * No-op end callback that SlidePresenter.showView$default puts in when the caller leaves onEnd
 * out; invoking it returns Unit.
 */
package fennevio.apps.undelete.ui.base.wizard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AddViewEndAction extends Lambda implements Function0 {
   public static final AddViewEndAction INSTANCE = new AddViewEndAction();

   @Override
   public Object invoke() {
      onEnd();
      return Unit.INSTANCE;
   }

   public final void onEnd() {
   }

   AddViewEndAction() {
      super(0);
   }
}
