package tiny.lib.kt.android.net;

import kotlin.jvm.internal.Reflection;

final class TitleDispatcherProperty extends d.c.b.p {
    /**
     * Built once, when the class loads, from a fresh instance describing titleDispatcher.
     */
    public static final d.e.h instance = Reflection.a(new TitleDispatcherProperty());

    @Override
    public String b() {
        return "titleDispatcher";
    }

    @Override
    public String c() {
        // JVM getter name and descriptor, which must stay in step with the property name above.
        return "getTitleDispatcher()Ltiny/lib/kt/ext/ex/ExThreadsExtension$Handler$Dispatcher;";
    }

    @Override
    public d.e.c_2 a() {
        return Reflection.a(Dialogs.ObservableProgressBuilder.ProgressController.class);
    }
}
