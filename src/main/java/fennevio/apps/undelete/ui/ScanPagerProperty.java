package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

// Reflected reference to ScanActivity's pager property.
final class ScanPagerProperty extends PropertyReference1Impl {
    public static final KProperty1 instance = Reflection.property1(new ScanPagerProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    ScanPagerProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ScanActivity.class);
    }

    @Override
    public String getName() {
        return "pager";
    }

    @Override
    public String getSignature() {
        // ViewPager from support-v4; moving to another pager class means editing this descriptor.
        return "getPager()Landroid/support/v4/view/ViewPager;";
    }
}
