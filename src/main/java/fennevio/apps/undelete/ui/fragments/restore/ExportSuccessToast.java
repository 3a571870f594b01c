/*
 * A shared no-argument function object: invoke shows the export-success string as a long toast and
 * returns Unit, so it fits any Kotlin () -> Unit slot.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import fennevio.apps.undelete.R;
import tiny.lib.kt.android.net.HandlerContext;

final class ExportSuccessToast
    extends Lambda
    implements Function0 {
  public static final ExportSuccessToast INSTANCE = new ExportSuccessToast();

  @Override
  public Object invoke() {
    showExportSuccess();
    return Unit.INSTANCE;
  }

  public final void showExportSuccess() {
    // The context comes from HandlerContext.instance, not from
    // the caller.
    Toast.makeText(HandlerContext.instance, R.string.export_success, Toast.LENGTH_LONG).show();
  }

  ExportSuccessToast() {
    // Arity 0 tells the Kotlin Lambda base how many arguments invoke takes.
    super(0);
  }
}
