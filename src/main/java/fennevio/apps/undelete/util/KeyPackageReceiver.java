/*
 * Listens for package added, removed, changed and replaced broadcasts. When the affected package
 * is the one named by the literal below, it calls refresh() on an AdType fetched lazily from the
 * Injekt container under the tag "rooted". Other or missing actions return at once, and any
 * exception from the lookup or the refresh is logged rather than thrown.
 */
package fennevio.apps.undelete.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import tiny.lib.ads.AdType;
import tiny.lib.log.AppLog;

public final class KeyPackageReceiver
    extends BroadcastReceiver {
  private static final KProperty[] resolverTypes = {(KProperty) ResolverPropertyReference.PROPERTY};
  private final Lazy<? extends AdType> resolverLazy = LazyKt.lazy((Function0) (new ResolverLookup("rooted")));

  public void onReceive(Context context, Intent intent) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(intent, "intent");
    String action = intent.getAction();
    if (action != null) {
      switch (action) {
        case "android.intent.action.PACKAGE_REPLACED":
        case "android.intent.action.PACKAGE_CHANGED":
        case "android.intent.action.PACKAGE_REMOVED":
        case "android.intent.action.PACKAGE_ADDED":
          break;
        default:
          return;
      }
      try {
        // For package broadcasts the data URI has the form package:<name>, so its decoded
        // scheme-specific part is the package name.
        Uri data = intent.getData();
        if (data != null
            && "fennevio.apps.undelete.key"
            .equals(Uri.decode(data.getEncodedSchemeSpecificPart()))) {
          this.getResolver().refresh();
        }
      } catch (Exception e) {
        AppLog.error("safeCall", (Throwable) e, new Object[0]);
      }
    }
  }

  protected final AdType getResolver() {
    return resolverLazy.getValue();
  }
}
