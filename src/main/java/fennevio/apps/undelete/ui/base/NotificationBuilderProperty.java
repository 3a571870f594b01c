package fennevio.apps.undelete.ui.base;

import d.c.b.Reflection;

/**
 * Describes the notificationBuilder property of JobFragment.Job, read through a no-argument
 * getter; INSTANCE is built once, when this class is first loaded.
 */
final
class NotificationBuilderProperty extends d.c.b.m {
    public static final d.e.e_2 INSTANCE;

    // owner of the property
    @Override
    public d.e.c_2 a() {
        return Reflection.a(JobFragment.Job.class);
    }

    // property name
    @Override
    public String b() {
        return "notificationBuilder";
    }

    // JVM getter signature
    @Override
    public String c() {
        return "getNotificationBuilder()Lfahrbot/apps/undelete/ui/base/JobNotificationBuilder;";
    }

    static {
        d.e.e_2 reference = Reflection.a((d.c.b.m)(new NotificationBuilderProperty()));
        INSTANCE = reference;
    }
}
