/*
 * Describes AudioPreviewFragment's read-only coverView property, an ImageView, as a shared
 * KProperty1 singleton. INSTANCE can be passed as the property key of a view delegate, and get
 * reads the value by calling the property's getter through Kotlin reflection.
 */
package fennevio.apps.undelete.ui.fragments.preview;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class CoverViewProperty extends PropertyReference1 {
    public static final KProperty1 INSTANCE = Reflection.property1(new CoverViewProperty());

    CoverViewProperty() {
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(AudioPreviewFragment.class);
    }

    @Override
    public String getName() {
        return "coverView";
    }

    @Override
    public String getSignature() {
        return "getCoverView()Landroid/widget/ImageView;";
    }

    @Override
    public Object get(Object receiver) {
        return getGetter().call(receiver);
    }
}
