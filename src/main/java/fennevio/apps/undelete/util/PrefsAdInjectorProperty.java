/*
 * Kotlin property reference for UndeletePrefs.adInjector; its owner, name and JVM signature
 * identify a no-argument getter that returns tiny.lib.ads.AdInjector.
 */
package fennevio.apps.undelete.util;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

/**
 * Names the adInjector property of UndeletePrefs. UndeletePrefs keeps it at propertyDelegates[0].
 */
final class PrefsAdInjectorProperty extends PropertyReference1 {
    public static final KProperty1 instance = Reflection.property1(new PrefsAdInjectorProperty());

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(UndeletePrefs.class);
    }

    @Override
    public String getName() {
        return "adInjector";
    }

    @Override
    public String getSignature() {
        return "getAdInjector()Ltiny/lib/ads/AdInjector;";
    }

    @Override
    public Object get(Object receiver) {
        // Reads through the reflective getter, so the receiver should be an UndeletePrefs.
        return getGetter().call(receiver);
    }
}
