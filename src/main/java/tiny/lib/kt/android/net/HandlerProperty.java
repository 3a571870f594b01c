package tiny.lib.kt.android.net;

import kotlin.jvm.internal.Reflection;

final class HandlerProperty extends d.c.b.p {
    public static final d.e.h instance = Reflection.a(new HandlerProperty());

    @Override
    public String b() {
        return "handler";
    }

    @Override
    public String c() {
        // Getter descriptor, which must stay in step with the name "handler".
        return "getHandler()Ltiny/lib/kt/ext/ex/ExThreadsExtension$Handler;";
    }

    @Override
    public d.e.c_2 a() {
        // The owner here is ObservableProgressBuilder itself, not its ProgressController as for
        // the dispatcher properties.
        return Reflection.a(Dialogs.ObservableProgressBuilder.class);
    }
}
