package tiny.lib.kt.android.net

import android.os.Looper

/** A callback handler on the main looper (the Kotlin form of createCallbackHandler$default). */
fun ThreadPools.createCallbackHandler(): ThreadPools.CallbackHandler = createCallbackHandler(Looper.getMainLooper())

/** Posts this value through [dispatcher] (the Kotlin form of HandlerDispatchKt.dispatch). */
fun <T> T.dispatch(dispatcher: ThreadPools.CallbackHandler.Dispatcher<T>) = dispatcher.post(this)
