/*
 * No-op callback that SlidePresenter holds as onEnd until the first showView call replaces it;
 * invoking it returns Unit.
 */
package fennevio.apps.undelete.ui.base.wizard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DefaultEndAction extends Lambda implements Function0 {
   public static final DefaultEndAction INSTANCE = new DefaultEndAction();

   @Override
   public Object invoke() {
      onEnd();
      return Unit.INSTANCE;
   }

   public final void onEnd() {
   }

   DefaultEndAction() {
      super(0);
   }
}
