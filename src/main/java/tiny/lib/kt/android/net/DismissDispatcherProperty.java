package tiny.lib.kt.android.net;

import kotlin.jvm.internal.Reflection;

final class DismissDispatcherProperty extends d.c.b.p {
    /**
     * Built once, when the class loads, from a fresh instance describing the dismissDispatcher
     * property.
     */
    public static final d.e.h instance = Reflection.a(new DismissDispatcherProperty());

    @Override
    public String b() {
        return "dismissDispatcher";
    }

    @Override
    public String c() {
        // JVM name and descriptor of the property's getter, which must stay in step with the name
        // returned above.
        return "getDismissDispatcher()Ltiny/lib/kt/ext/ex/ExThreadsExtension$Handler$Dispatcher;";
    }

    @Override
    public d.e.c_2 a() {
        return Reflection.a(Dialogs.ObservableProgressBuilder.ProgressController.class);
    }
}
