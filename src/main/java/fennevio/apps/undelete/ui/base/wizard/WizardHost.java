/*
 * Describes the host of a wizard operation, with its abort flag, busy switch, status presenter and
 * layout; AbortDialogs asks the user to confirm an abort, and AbortConfirmListener acts on the
 * host.
 */
package fennevio.apps.undelete.ui.base.wizard;

import android.support.v7.view.ActionMode;


import fennevio.apps.undelete.R;
import fennevio.apps.undelete.ui.base.ProgressNotifier;
import fennevio.apps.undelete.ui.widgets.GrowingLayout;

import java.util.concurrent.atomic.AtomicBoolean;

import tiny.lib.kt.android.net.Dialogs;
import tiny.lib.kt.android.net.HandlerContext;

public interface WizardHost {
   ActionMode getActionMode();

   AtomicBoolean getAbortFlag();

   GrowingLayout getGrowingLayout();

   boolean isAbortable();

   void setBusy(boolean busy);

   ProgressNotifier getStatusPresenter();

   public static final class AbortDialogs {

      /**
       * Returns true when the host is not abortable, so the caller can go on at once; otherwise
       * shows the confirmation dialog and returns false, leaving the abort to its positive button.
       */
      static public final boolean confirmAbort(WizardHost host) {
         boolean result;
         if (!host.isAbortable()) {
            result = true;
         } else {
            HandlerContext.instance.prepare();
            Dialogs.AlertBuilder builder = new Dialogs.AlertBuilder();
            builder.setTitle(R.string.confirmAbort);
            builder.setMessage(R.string.abortRestore);
            builder.setPositiveButton(R.string.abort, new AbortConfirmListener(host));
            builder.setNegativeText(R.string.no);
            builder.create().show();
            result = false;
         }

         return result;
      }
   }
}
