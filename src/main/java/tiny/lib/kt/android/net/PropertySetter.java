/*
 * A function object that writes a boolean to a TargetHost under a fixed key id. PropertyDelegates
 * uses it as the write half of a delegate.
 */
package tiny.lib.kt.android.net;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;
import tiny.lib.misc.common.TargetHost;

final class PropertySetter
  extends Lambda
  implements Function3
{
  final int keyId;

  @Override
  public Object invoke(Object receiver, Object value, Object property) {
        // Unboxing means a null value throws NullPointerException before setBoolean runs.
        setBoolean((TargetHost) receiver, ((Boolean) value).booleanValue(), (KProperty<?>) property);
        // Function3 must return a value, so Unit.INSTANCE stands for "no result".
        return Unit.INSTANCE;
  }

  public final void setBoolean(TargetHost host, boolean value, KProperty<?> prop) {
        Intrinsics.checkParameterIsNotNull(host, "$receiver");
        Intrinsics.checkParameterIsNotNull(prop, "prop");
        host.setBoolean(this.keyId, value);
  }

  PropertySetter(int keyId)
  {
    // Arity 3 matches Function3: the receiver, the value and the property.
    super(3);
    this.keyId = keyId;
  }
}
