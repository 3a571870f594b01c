package fennevio.apps.undelete.ui.base;

import d.c.b.Reflection;

/**
 * Describes the progressView property of JobFragment itself, read through a no-argument getter
 * returning ViewGroup; INSTANCE is built once, at class load.
 */
final
class ProgressViewProperty extends d.c.b.p {
    public static final d.e.h INSTANCE;

    // owner of the property
    @Override
    public d.e.c_2 a() {
        return Reflection.a(JobFragment.class);
    }

    // property name
    @Override
    public String b() {
        return "progressView";
    }

    // JVM getter signature
    @Override
    public String c() {
        return "getProgressView()Landroid/view/ViewGroup;";
    }

    static {
        d.e.h reference = Reflection.a((d.c.b.p)(new ProgressViewProperty()));
        INSTANCE = reference;
    }
}
