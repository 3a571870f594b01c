package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

// Reflected reference to FSListActivity's listView property.
final class FSListListViewProperty extends PropertyReference1Impl {
    public static final KProperty1 instance = Reflection.property1(new FSListListViewProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    FSListListViewProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(FSListActivity.class);
    }

    @Override
    public String getName() {
        return "listView";
    }

    @Override
    public String getSignature() {
        // Return type is smoothie's AsyncListView; changing the list view type requires editing
        // this string.
        return "getListView()Lorg/lucasr/smoothie/AsyncListView;";
    }
}
