package tiny.lib.kt.android.net;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * Property metadata for cached. The name and getter descriptor strings must match
 * ThreadPools.getCached.
 */
final class CachedProperty extends d.c.b.p {
    @Override
    public KClass a() {
        return Reflection.getOrCreateKotlinClass(ThreadPools.class);
    }

    @Override
    public String b() {
        return "cached";
    }

    @Override
    public String c() {
        return "getCached()Ljava/util/concurrent/ExecutorService;";
    }

    static {
        INSTANCE = Reflection.a(new CachedProperty());
    }

    public static final d.e.h INSTANCE;
}
