package tiny.lib.kt.android.net;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * Property metadata for background. The name and getter descriptor strings must match
 * ThreadPools.getBackground.
 */
final class BackgroundProperty extends d.c.b.p {
    @Override
    public KClass a() {
        return Reflection.getOrCreateKotlinClass(ThreadPools.class);
    }

    @Override
    public String b() {
        return "background";
    }

    @Override
    public String c() {
        return "getBackground()Ljava/util/concurrent/ExecutorService;";
    }

    static {
        INSTANCE = Reflection.a(new BackgroundProperty());
    }

    public static final d.e.h INSTANCE;
}
