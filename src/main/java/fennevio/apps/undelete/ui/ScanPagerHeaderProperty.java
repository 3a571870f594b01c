package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

// Reflected reference to ScanActivity's pagerHeader property.
final class ScanPagerHeaderProperty extends PropertyReference1Impl {
    public static final KProperty1 instance = Reflection.property1(new ScanPagerHeaderProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    ScanPagerHeaderProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ScanActivity.class);
    }

    @Override
    public String getName() {
        return "pagerHeader";
    }

    @Override
    public String getSignature() {
        // Descriptor naming TitlePageIndicator; change it together with getPagerHeader's return
        // type or name.
        return "getPagerHeader()Ltiny/lib/views/viewpager/TitlePageIndicator;";
    }
}
