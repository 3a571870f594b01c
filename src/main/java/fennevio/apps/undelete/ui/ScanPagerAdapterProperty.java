package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

// Reflected reference to ScanActivity's mutable pagerAdapter property.
final class ScanPagerAdapterProperty extends MutablePropertyReference1Impl {
    public static final KMutableProperty1 instance = Reflection.mutableProperty1(new ScanPagerAdapterProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    ScanPagerAdapterProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ScanActivity.class);
    }

    @Override
    public String getName() {
        return "pagerAdapter";
    }

    @Override
    public String getSignature() {
        // Must follow getPagerAdapter's return type, ExPagerAdapter; a literal the compiler does
        // not check.
        return "getPagerAdapter()Ltiny/lib/misc/app/ExPagerAdapter;";
    }
}
