/*
 * A function object that reads a boolean from a TargetHost for a fixed key id and default id.
 * PropertyDelegates uses it as the read half of a delegate.
 */
package tiny.lib.kt.android.net;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;
import tiny.lib.misc.common.TargetHost;

final class PropertyGetter
  extends Lambda
  implements Function2
{
  final int keyId;
  final int defaultId;

  @Override
  public Object invoke(Object receiver, Object property) {
        // Casts the generic arguments, so a receiver that is not a TargetHost throws
        // ClassCastException.
        return getBoolean((TargetHost) receiver, (KProperty<?>) property);
  }

  public final boolean getBoolean(TargetHost host, KProperty<?> it) {
        Intrinsics.checkParameterIsNotNull(host, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        return host.getBoolean(this.keyId, this.defaultId);
  }

  PropertyGetter(int keyId, int defaultId)
  {
    // Arity 2 matches Function2: the receiver and the property.
    super(2);
    this.keyId = keyId;
    this.defaultId = defaultId;
  }
}
