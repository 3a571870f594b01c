package fennevio.apps.undelete.ui.fragments.preview;

import d.c.b.MutablePropertyReference1;
import d.c.b.Reflection;
import d.e.KDeclarationContainer;
import d.e.KMutableProperty1;

/**
 * Only entry of PreviewLoader.loadPropertyRefs. It is passed to the load delegate on every getLoad
 * and setLoad.
 */
final class LoadProperty extends MutablePropertyReference1 {
    public static final KMutableProperty1 INSTANCE = Reflection.mutableProperty1(new LoadProperty());

    LoadProperty() {
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PreviewFragment.PreviewLoader.class);
    }

    @Override
    public String getName() {
        return "load";
    }

    @Override
    public String getSignature() {
        return "getLoad()Lkotlin/jvm/functions/Function1;";
    }
}
