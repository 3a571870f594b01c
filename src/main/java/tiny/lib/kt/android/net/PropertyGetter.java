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
  final int $paramId;
  final int $nameId;

  @Override
  public Object invoke(Object receiver, Object property) {
        // Arguments arrive untyped, so a receiver that is not a TargetHost fails with
        // ClassCastException.
        return check((TargetHost) receiver, (KProperty<?>) property);
  }

  public final boolean check(TargetHost $receiver, KProperty<?> it) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(it, "it");
        return $receiver.getBoolean(this.$paramId, this.$nameId);
  }

  PropertyGetter(int paramId, int nameId)
  {
    // Arity 2 matches the two arguments of Function2.
    super(2);
    this.$paramId = paramId;
    this.$nameId = nameId;
  }
}
