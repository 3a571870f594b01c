/*
 * Shared zero-argument function that builds a new RecoveryManager. RecoveryManager wraps it in a
 * synchronized Kotlin lazy, so it runs once for the shared instance.
 */
package fennevio.apps.undelete.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ManagerFactory extends Lambda implements Function0 {
    public static final ManagerFactory INSTANCE = new ManagerFactory();

    @Override
    public Object invoke() {
        return this.createManager();
    }

    public final RecoveryManager createManager() {
        return new RecoveryManager();
    }

    ManagerFactory() {
        super(0);
    }
}
