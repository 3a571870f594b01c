package fennevio.apps.undelete.ui.fragments.restore;

import android.content.Context;
import android.widget.Toast;

import d.bf;
import d.c.a.a_2;
import d.c.b.k;
import fennevio.apps.undelete.R;
import tiny.lib.kt.android.net.HandlerContext;

final class ExportSuccessToast
    extends k
    implements a_2 {
  /**
   * One shared instance; it holds no state, so every call reuses it.
   */
  public static final ExportSuccessToast INSTANCE = new ExportSuccessToast();

  @Override
  public Object a() {
    showExportSuccess();
    return bf.a;
  }

  public final void showExportSuccess() {
    // Duration 1 is Toast.LENGTH_LONG; the context comes from HandlerContext.instance, not from
    // the caller.
    Toast.makeText((Context) HandlerContext.instance, R.string.export_success, 1).show();
  }

  ExportSuccessToast() {
    super(0);
  }
}
