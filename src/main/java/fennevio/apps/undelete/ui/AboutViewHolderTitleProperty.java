package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

// Reflected reference to AboutActivity.ViewHolder's title property.
final class AboutViewHolderTitleProperty extends PropertyReference1Impl {
    public static final KProperty1 instance = Reflection.property1(new AboutViewHolderTitleProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    AboutViewHolderTitleProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(AboutActivity.ViewHolder.class);
    }

    @Override
    public String getName() {
        return "title";
    }

    @Override
    public String getSignature() {
        // Descriptor text matches the WizardActivity.ViewHolder one; only the class returned by
        // getOwner() differs.
        return "getTitle()Landroid/widget/TextView;";
    }
}
