package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

// Reflected reference to PreviewActivity's noPreviewText property.
final class PreviewNoPreviewTextProperty extends PropertyReference1Impl {
    public static final KProperty1 INSTANCE = Reflection.property1(new PreviewNoPreviewTextProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    PreviewNoPreviewTextProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PreviewActivity.class);
    }

    @Override
    public String getName() {
        return "noPreviewText";
    }

    @Override
    public String getSignature() {
        // Getter descriptor as a literal; renaming noPreviewText or its getter needs matching
        // edits to getName() and here.
        return "getNoPreviewText()Landroid/widget/TextView;";
    }
}
