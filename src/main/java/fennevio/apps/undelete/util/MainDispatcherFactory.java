/*
 * Zero-argument function object whose invoke returns a callback handler bound to a looper that
 * HandlerContext's handler holder starts.
 */
package fennevio.apps.undelete.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import tiny.lib.kt.android.net.HandlerContext;
import tiny.lib.kt.android.net.ThreadPools;


/**
 * Builds the handler that RecoveryManager uses as its main dispatcher: a handler on a looper that
 * the shared handler holder starts on a thread of its own, created once through its lazy.
 */
final class MainDispatcherFactory extends Lambda implements Function0 {
    public static final MainDispatcherFactory INSTANCE = new MainDispatcherFactory();

    @Override
    public Object invoke() {
        return this.createMainHandler();
    }

    public final ThreadPools.CallbackHandler createMainHandler() {
        // With mask 1, startLooper$default uses the default for its first parameter, so the null
        // passed there is ignored.
        return HandlerContext.instance.getHandlerHolder()
                .createCallbackHandler(ThreadPools.startLooper$default(HandlerContext.instance.getHandlerHolder(), null, 1));
    }

    MainDispatcherFactory() {
        super(0);
    }
}
