/*
 * Reacts to the positive button of the abort confirmation dialog by setting the host's abort flag
 * and showing the aborting title on its status presenter.
 */
package fennevio.apps.undelete.ui.base.wizard;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import fennevio.apps.undelete.R;

final class AbortConfirmListener extends Lambda implements Function1 {
   final WizardHost host;

   @Override
   public Object invoke(Object listener) {
      onConfirm((DialogInterface)listener);
      return Unit.INSTANCE;
   }

   public final void onConfirm(DialogInterface listener) {
      // A press while the flag is already set also clears the busy state and takes the status view
      // out of the growing layout; the title and flag are then set again.
      if (host.getAbortFlag().get()) {
         host.setBusy(false);
         host.getGrowingLayout().removeView(host.getStatusPresenter().getView());
      }

      host.getStatusPresenter().setTitle(R.string.message_aborting);
      host.getAbortFlag().set(true);
   }

   AbortConfirmListener(WizardHost host) {
      super(1);
      this.host = host;
   }
}
