/*
 * Describes PreviewFragment's read-only textOverflow property, a TextView, as a shared KProperty1
 * singleton. PreviewFragment stores it at index 1 of previewViewRefs and passes it as the key when
 * getTextOverflow reads the bound view from its delegate.
 */
package fennevio.apps.undelete.ui.fragments.preview;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class TextOverflowProperty extends PropertyReference1 {
    public static final KProperty1 INSTANCE = Reflection.property1(new TextOverflowProperty());

    TextOverflowProperty() {
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PreviewFragment.class);
    }

    @Override
    public String getName() {
        return "textOverflow";
    }

    @Override
    public String getSignature() {
        return "getTextOverflow()Landroid/widget/TextView;";
    }

    @Override
    public Object get(Object receiver) {
        return getGetter().call(receiver);
    }
}
