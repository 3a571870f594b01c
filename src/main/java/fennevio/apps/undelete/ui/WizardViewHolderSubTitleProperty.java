package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

// Reflected reference to WizardActivity.ViewHolder's subTitle property.
final class WizardViewHolderSubTitleProperty extends PropertyReference1Impl {
    public static final KProperty1 instance = Reflection.property1(new WizardViewHolderSubTitleProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    WizardViewHolderSubTitleProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(WizardActivity.ViewHolder.class);
    }

    @Override
    public String getName() {
        return "subTitle";
    }

    @Override
    public String getSignature() {
        // JVM descriptor string, not checked at compile time; update it if getSubTitle or its
        // TextView return type changes.
        return "getSubTitle()Landroid/widget/TextView;";
    }
}
