package fennevio.apps.undelete.ui.fragments.preview;

import d.c.b.MutablePropertyReference1;
import d.c.b.Reflection;
import d.e.KDeclarationContainer;
import d.e.KMutableProperty1;

/**
 * Describes the mutable adapter property of EpubPreviewFragment. The signature gives the getter
 * name and its ExStatePagerAdapter type in JVM form.
 */
final class EpubAdapterProperty extends MutablePropertyReference1 {
    public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new EpubAdapterProperty());

    EpubAdapterProperty() {
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(EpubPreviewFragment.class);
    }

    @Override
    public String getName() {
        return "adapter";
    }

    @Override
    public String getSignature() {
        return "getAdapter()Ltiny/lib/misc/app/ExStatePagerAdapter;";
    }
}
