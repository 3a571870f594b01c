/*
 * Represents TextPreviewFragment's textPreview property as a Kotlin KProperty1, wrapped once into
 * the static PROPERTY for reuse. The owner class, name and JVM signature together let Kotlin
 * reflection find the getter.
 */
package fennevio.apps.undelete.ui.fragments.preview;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class TextPreviewProperty extends PropertyReference1 {
    public static final KProperty1 PROPERTY = Reflection.property1(new TextPreviewProperty());

    TextPreviewProperty() {
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(TextPreviewFragment.class);
    }

    @Override
    public String getName() {
        return "textPreview";
    }

    @Override
    public String getSignature() {
        return "getTextPreview()Landroid/widget/ListView;";
    }

    @Override
    public Object get(Object receiver) {
        // Reads the value by calling that getter on the given receiver.
        return getGetter().call(receiver);
    }
}
