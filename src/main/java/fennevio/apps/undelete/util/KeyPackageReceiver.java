package fennevio.apps.undelete.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import d.ab;
import d.ac;
import d.c.a.a_2;
import d.c.b.j;
import d.e.f_2;
import tiny.lib.ads.AdType;
import tiny.lib.log.AppLog;

/**
 * Calls refresh() on the resolver when the key package is added, removed, changed or replaced.
 */
public final class KeyPackageReceiver
    extends BroadcastReceiver {
  private static final f_2[] resolverTypes = {(f_2) ResolverPropertyReference.PROPERTY};
  /**
   * Built from a ResolverLookup tagged "rooted"; getResolver() reads it through resolverTypes[0].
   */
  private final ab<? extends AdType> resolverLazy = ac.a((a_2) (new ResolverLookup("rooted")));

  public void onReceive(Context context, Intent intent) {
    j.b(context, "context");
    j.b(intent, "intent");
    String action = intent.getAction();
    // Intents without an action are ignored.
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
        // For package broadcasts the data is a package: URI whose scheme-specific part is the
        // package name.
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
    return ac.a(resolverLazy, this, resolverTypes[0]);
  }
}
