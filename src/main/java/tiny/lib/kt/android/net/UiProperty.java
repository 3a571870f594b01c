/*
 * Kotlin property reference describing the ui property of ThreadPools, whose getter is getUi();
 * ThreadPools keeps INSTANCE at index 2 of its properties array.
 */
package tiny.lib.kt.android.net;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.PropertyReference1;
import kotlin.reflect.KProperty1;

final class UiProperty extends PropertyReference1 {
    @Override
    public KClass getOwner() {
        return Reflection.getOrCreateKotlinClass(ThreadPools.class);
    }

    @Override
    public String getName() {
        return "ui";
    }

    @Override
    public String getSignature() {
        return "getUi()Ljava/util/concurrent/ExecutorService;";
    }

    static {
        INSTANCE = Reflection.property1(new UiProperty());
    }

    public static final KProperty1 INSTANCE;

    @Override
    public Object get(Object receiver) {
        // Reads the value by calling the getter reflectively on the receiver, which should be a
        // ThreadPools.
        return getGetter().call(receiver);
    }
}
