package tiny.lib.kt.android.net;

import kotlin.jvm.internal.Reflection;

final class ProgressDispatcherProperty extends d.c.b.p {
    /**
     * Built once, when the class loads, from a fresh instance describing the progressDispatcher
     * property.
     */
    public static final d.e.h instance = Reflection.a(new ProgressDispatcherProperty());

    @Override
    public String b() {
        return "progressDispatcher";
    }

    @Override
    public String c() {
        // JVM name and descriptor of the getter, which must stay in step with the name above.
        return "getProgressDispatcher()Ltiny/lib/kt/ext/ex/ExThreadsExtension$Handler$Dispatcher;";
    }

    @Override
    public d.e.c_2 a() {
        return Reflection.a(Dialogs.ObservableProgressBuilder.ProgressController.class);
    }
}
