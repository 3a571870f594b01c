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
  final int $paramId;

  @Override
  public Object invoke(Object receiver, Object value, Object property) {
        // The value must be a non-null Boolean: null fails on unboxing and any other type with
        // ClassCastException.
        setEnabled((TargetHost) receiver, ((Boolean) value).booleanValue(), (KProperty<?>) property);
        return Unit.INSTANCE;
  }

  public final void setEnabled(TargetHost $receiver, boolean value, KProperty<?> prop) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(prop, "prop");
        $receiver.setBoolean(this.$paramId, value);
  }

  PropertySetter(int paramId)
  {
    // Arity 3 matches the three arguments of Function3.
    super(3);
    this.$paramId = paramId;
  }
}
