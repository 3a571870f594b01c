/*
 * When invoked, asks the global Injekt container for the instance keyed by the AdType type token
 * and the tag given at construction. Each call repeats the lookup; KeyPackageReceiver wraps it in
 * lazy.
 */
package fennevio.apps.undelete.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import uy.kohesive.injekt.InjektKt;
import uy.kohesive.injekt.api.FullTypeReference;
import uy.kohesive.injekt.api.InjektFactory;
import uy.kohesive.injekt.api.TypeReference;

public final class ResolverLookup
    extends Lambda
    implements Function0 {
  final Object value;

  @Override
  public final Object invoke() {
    InjektFactory container = (InjektFactory) InjektKt.getInjekt();
    TypeReference token = (TypeReference) (FullTypeReference) new ResolverTypeToken();
    Object tag = value;
    return container.getKeyedInstance(token.getType(), tag);
  }

  ResolverLookup(Object value) {
    super(0);
    this.value = value;
  }
}
