/*
 * No-argument function that always returns null; as the default stream provider in
 * StreamCallbacks, it means there is no stream until one is set.
 */
package fennevio.apps.undelete.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NullStreamProvider
    extends Lambda
    implements Function0 {
  public static final NullStreamProvider INSTANCE = new NullStreamProvider();

  public final Void provideNull() {
    return null;
  }

  @Override
  public Object invoke() {
    return this.provideNull();
  }

  NullStreamProvider() {
    super(0);
  }
}
