/*
 * Kotlin property reference for KeyPackageReceiver.resolver; its JVM signature names a no-argument
 * getter that returns tiny.lib.ads.AdType.
 */
package fennevio.apps.undelete.util;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

/**
 * Names the resolver property of KeyPackageReceiver. KeyPackageReceiver keeps it at resolverTypes[0].
 */
final class ResolverPropertyReference extends PropertyReference1 {
    public static final KProperty1 PROPERTY = Reflection.property1(new ResolverPropertyReference());

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(KeyPackageReceiver.class);
    }

    @Override
    public String getName() {
        return "resolver";
    }

    @Override
    public String getSignature() {
        return "getResolver()Ltiny/lib/ads/AdType;";
    }

    @Override
    public Object get(Object receiver) {
        // Calls the getter directly instead of through reflection; a receiver of another type
        // fails the cast.
        return ((KeyPackageReceiver) receiver).getResolver();
    }
}
