package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

// Reflected reference to WizardActivity.ViewHolder's title property.
final class WizardViewHolderTitleProperty extends PropertyReference1Impl {
    public static final KProperty1 instance = Reflection.property1(new WizardViewHolderTitleProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    WizardViewHolderTitleProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(WizardActivity.ViewHolder.class);
    }

    @Override
    public String getName() {
        return "title";
    }

    @Override
    public String getSignature() {
        // Plain string, so renaming getTitle or changing its return type leaves this stale without
        // any error.
        return "getTitle()Landroid/widget/TextView;";
    }
}
