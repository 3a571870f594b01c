package fennevio.apps.undelete.ui.fragments.restore;

import android.content.Context;
import android.widget.Toast;

import d.bf;

import fennevio.apps.undelete.R;

import tiny.lib.kt.android.net.HandlerContext;

/**
 * Shows export_success as a long toast (length 1 is LENGTH_LONG), with HandlerContext.instance as
 * the context.
 */
final class ExportSuccessToastAction extends d.c.b.k implements d.c.a.a_2 {
   public static final ExportSuccessToastAction INSTANCE = new ExportSuccessToastAction();

   @Override
   public Object a() {
      this.showToast();
      return bf.a;
   }

   public final void showToast() {
      Toast.makeText((Context)HandlerContext.instance, R.string.export_success, 1).show();
   }

   ExportSuccessToastAction() {
      super(0);
   }
}
