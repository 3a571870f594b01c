package fennevio.apps.undelete.ui.base;

import d.c.b.Reflection;

/**
 * Describes the pause property of JobFragment.JobIntents, read through a no-argument getter
 * returning PendingIntent; INSTANCE is built once, at class load.
 */
final
class PauseProperty extends d.c.b.m {
    public static final d.e.e_2 INSTANCE;

    // owner of the property
    @Override
    public d.e.c_2 a() {
        return Reflection.a(JobFragment.JobIntents.class);
    }

    // property name
    @Override
    public String b() {
        return "pause";
    }

    // JVM getter signature
    @Override
    public String c() {
        return "getPause()Landroid/app/PendingIntent;";
    }
    
    static {
        d.e.e_2 reference = Reflection.a((d.c.b.m)(new PauseProperty()));
        INSTANCE = reference;
    }
}
