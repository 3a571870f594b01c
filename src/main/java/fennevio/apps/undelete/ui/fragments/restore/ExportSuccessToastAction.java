/*
 * Stateless Function0 with one shared INSTANCE. invoke delegates to showToast and returns
 * Unit.INSTANCE, so it fits any callback typed as a no-argument Kotlin function.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import fennevio.apps.undelete.R;

import tiny.lib.kt.android.net.HandlerContext;

/**
 * Shows export_success as a long toast, with HandlerContext.instance as
 * the context.
 */
final class ExportSuccessToastAction extends Lambda implements Function0 {
   public static final ExportSuccessToastAction INSTANCE = new ExportSuccessToastAction();

   @Override
   public Object invoke() {
      this.showToast();
      return Unit.INSTANCE;
   }

   /**
    * Toast.makeText needs a thread with a Looper, so call this from one such as the main thread.
    */
   public final void showToast() {
      Toast.makeText(HandlerContext.instance, R.string.export_success, Toast.LENGTH_LONG).show();
   }

   ExportSuccessToastAction() {
      super(0);
   }
}
