/*
 * A zero-arity Function0 singleton. invoke delegates to showToast, which shows the export_failed
 * string as a long toast against HandlerContext.instance, and then returns Unit.INSTANCE.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import fennevio.apps.undelete.R;

import tiny.lib.kt.android.net.HandlerContext;

final class ExportFailedRetryToastAction extends Lambda implements Function0 {
   public static final ExportFailedRetryToastAction INSTANCE = new ExportFailedRetryToastAction();

   @Override
   public Object invoke() {
      this.showToast();
      return Unit.INSTANCE;
   }

   /**
    * Toast.makeText needs a thread with a Looper, so call this from one such as the main thread.
    */
   public final void showToast() {
      Toast.makeText(HandlerContext.instance, R.string.export_failed, Toast.LENGTH_LONG).show();
   }

   ExportFailedRetryToastAction() {
      super(0);
   }
}
