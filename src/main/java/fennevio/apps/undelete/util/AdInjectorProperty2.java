package fennevio.apps.undelete.util;

/**
 * Names the adInjector property of UndeletePrefs. UndeletePrefs keeps it at propertyDelegates[0].
 */
final class AdInjectorProperty2 extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new AdInjectorProperty2());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(UndeletePrefs.class);
    }

    @Override
    public String b() {
        return "adInjector";
    }

    @Override
    public String c() {
        return "getAdInjector()Ltiny/lib/ads/AdInjector;";
    }
}
