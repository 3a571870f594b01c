package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

// Reflected reference to WizardActivity.ViewHolder's image property.
final class WizardViewHolderImageProperty extends PropertyReference1Impl {
    public static final KProperty1 instance = Reflection.property1(new WizardViewHolderImageProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    WizardViewHolderImageProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(WizardActivity.ViewHolder.class);
    }

    @Override
    public String getName() {
        return "image";
    }

    @Override
    public String getSignature() {
        // JVM descriptor of the getter; a renamed getImage or a changed ImageView return type must
        // be mirrored here.
        return "getImage()Landroid/widget/ImageView;";
    }
}
