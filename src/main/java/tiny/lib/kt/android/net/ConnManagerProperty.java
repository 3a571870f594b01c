package tiny.lib.kt.android.net;

import kotlin.jvm.internal.Reflection;

final class ConnManagerProperty extends d.c.b.p {
    public static final d.e.h instance = Reflection.a(new ConnManagerProperty());

    @Override
    public String b() {
        return "connManager";
    }

    @Override
    public String c() {
        // Getter descriptor returning ConnectivityManager, which must match connManager.
        return "getConnManager()Landroid/net/ConnectivityManager;";
    }

    @Override
    public d.e.c_2 a() {
        // The owner is Connectivity.
        return Reflection.a(Connectivity.class);
    }
}
