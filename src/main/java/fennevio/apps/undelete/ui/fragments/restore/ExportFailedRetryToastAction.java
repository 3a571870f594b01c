package fennevio.apps.undelete.ui.fragments.restore;

import android.content.Context;
import android.widget.Toast;

import d.bf;

import fennevio.apps.undelete.R;

import tiny.lib.kt.android.net.HandlerContext;

/**
 * Shows the same export_failed long toast as ExportFailedToastAction. Changing that message means
 * changing each such class.
 */
final class ExportFailedRetryToastAction extends d.c.b.k implements d.c.a.a_2 {
   public static final ExportFailedRetryToastAction INSTANCE = new ExportFailedRetryToastAction();

   @Override
   public Object a() {
      this.showToast();
      return bf.a;
   }

   public final void showToast() {
      Toast.makeText((Context)HandlerContext.instance, R.string.export_failed, 1).show();
   }

   ExportFailedRetryToastAction() {
      super(0);
   }
}
