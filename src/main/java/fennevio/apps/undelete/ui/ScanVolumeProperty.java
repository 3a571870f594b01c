/*
 * Mutable counterpart of ScanGrowingProgressProperty, for ScanActivity's volume property. It is a
 * stateless singleton handed through Reflection.mutableProperty1, with owner, name and JVM getter
 * descriptor supplied by the overridden getters.
 */
package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

/**
 * Describes the volume property of ScanActivity: its name and the JVM signature of its
 * StorageVolume getter.
 */
final class ScanVolumeProperty extends MutablePropertyReference1Impl {
    public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new ScanVolumeProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    ScanVolumeProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ScanActivity.class);
    }

    @Override
    public String getName() {
        return "volume";
    }

    @Override
    public String getSignature() {
        // Like the other reference's descriptor, this is a plain string the compiler never checks
        // against the real getter.
        return "getVolume()Lfahrbot/apps/undelete/storage/StorageVolume;";
    }
}
