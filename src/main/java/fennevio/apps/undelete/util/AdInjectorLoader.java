package fennevio.apps.undelete.util;

/**
 * Supplies the AdInjector looked up with the key held here. UndeletePrefs builds it with "rooted".
 */
public final class AdInjectorLoader extends d.c.b.k implements d.c.a.a_2 {
    final Object key;

    @Override
    public final Object a() {
        f.a.a.a.b_2 injector = (f.a.a.a.b_2) f.a.a.a_2.a();
        f.a.a.a.h token = (f.a.a.a.h) (f.a.a.a.a_2) new AdInjectorType();
        Object tag = this.key;
        return injector.a(token.a(), tag);
    }

    AdInjectorLoader(Object key) {
        super(0);
        this.key = key;
    }
}
