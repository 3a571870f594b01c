/*
 * No-argument function returning 0L, boxed as a Long by invoke; StreamCallbacks uses it as the
 * default length provider.
 */
package fennevio.apps.undelete.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ZeroLengthProvider
    extends Lambda
    implements Function0 {
  public static final ZeroLengthProvider INSTANCE = new ZeroLengthProvider();

  public final long provideZero() {
    return 0L;
  }

  @Override
  public Object invoke() {
    return this.provideZero();
  }

  ZeroLengthProvider() {
    super(0);
  }
}
