/*
 * Kotlin property reference describing the cached property of ThreadPools, whose getter is
 * getCached(); ThreadPools keeps INSTANCE at index 0 of its properties array.
 */
package tiny.lib.kt.android.net;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.PropertyReference1;
import kotlin.reflect.KProperty1;

final class CachedProperty extends PropertyReference1 {
    @Override
    public KClass getOwner() {
        return Reflection.getOrCreateKotlinClass(ThreadPools.class);
    }

    @Override
    public String getName() {
        return "cached";
    }

    @Override
    public String getSignature() {
        return "getCached()Ljava/util/concurrent/ExecutorService;";
    }

    static {
        INSTANCE = Reflection.property1(new CachedProperty());
    }

    public static final KProperty1 INSTANCE;

    @Override
    public Object get(Object receiver) {
        // Reads the value by calling the getter reflectively on the receiver, which should be a
        // ThreadPools.
        return getGetter().call(receiver);
    }
}
