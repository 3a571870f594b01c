package fennevio.apps.undelete.ui.base;

import d.c.b.Reflection;

/**
 * Describes the nm property of JobFragment itself, read through a no-argument getter returning
 * NotificationManagerCompat; INSTANCE is built once, at class load.
 */
final
class NmProperty extends d.c.b.p {
    public static final d.e.h INSTANCE;

    // owner of the property
    @Override
    public d.e.c_2 a() {
        return Reflection.a(JobFragment.class);
    }

    // property name
    @Override
    public String b() {
        return "nm";
    }

    // JVM getter signature
    @Override
    public String c() {
        return "getNm()Landroid/support/v4/app/NotificationManagerCompat;";
    }

    static {
        d.e.h reference = Reflection.a((d.c.b.p)(new NmProperty()));
        INSTANCE = reference;
    }
}
