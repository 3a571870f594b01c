package tiny.lib.kt.android.net;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * Property metadata for ui. The name and getter descriptor strings must match ThreadPools.getUi.
 */
final class UiProperty extends d.c.b.p {
    @Override
    public KClass a() {
        return Reflection.getOrCreateKotlinClass(ThreadPools.class);
    }

    @Override
    public String b() {
        return "ui";
    }

    @Override
    public String c() {
        return "getUi()Ljava/util/concurrent/ExecutorService;";
    }

    static {
        INSTANCE = Reflection.a(new UiProperty());
    }

    public static final d.e.h INSTANCE;
}
