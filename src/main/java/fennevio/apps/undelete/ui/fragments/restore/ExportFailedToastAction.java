package fennevio.apps.undelete.ui.fragments.restore;

import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import fennevio.apps.undelete.R;

import tiny.lib.kt.android.net.HandlerContext;

/**
 * Shows export_failed as a long toast. It uses HandlerContext.instance
 * as the context rather than a fragment.
 */
final class ExportFailedToastAction extends Lambda implements Function0 {
   public static final ExportFailedToastAction INSTANCE = new ExportFailedToastAction();

   @Override
   public Object invoke() {
      this.showToast();
      return Unit.INSTANCE;
   }

   public final void showToast() {
      Toast.makeText(HandlerContext.instance, R.string.export_failed, Toast.LENGTH_LONG).show();
   }

   ExportFailedToastAction() {
      super(0);
   }
}
