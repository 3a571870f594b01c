/*
 * Posts data through a CallbackHandler dispatcher, so its callback later runs on that handler's
 * looper thread.
 */
package tiny.lib.kt.android.net;

import kotlin.jvm.internal.Intrinsics;

public final class HandlerDispatchKt {
    public static final <T> void dispatch(T data, ThreadPools.CallbackHandler.Dispatcher<T> dispatcher) {
        Intrinsics.checkParameterIsNotNull(dispatcher, "dispatcher");
        dispatcher.post(data);
    }
}
