/*
 * Represents ZipPreviewFragment's listView property as a Kotlin KProperty1, built once into the
 * shared PROPERTY. The owner, name and JVM signature identify the getter, and get reads the value
 * through it.
 */
package fennevio.apps.undelete.ui.fragments.preview;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class ListViewProperty extends PropertyReference1 {
    public static final KProperty1 PROPERTY = Reflection.property1(new ListViewProperty());

    ListViewProperty() {
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ZipPreviewFragment.class);
    }

    @Override
    public String getName() {
        // Matches the getter name without get.
        return "listView";
    }

    @Override
    public String getSignature() {
        return "getListView()Landroid/widget/ListView;";
    }

    @Override
    public Object get(Object receiver) {
        // Invokes the resolved getter on the receiver, so the receiver has to be a
        // ZipPreviewFragment.
        return getGetter().call(receiver);
    }
}
