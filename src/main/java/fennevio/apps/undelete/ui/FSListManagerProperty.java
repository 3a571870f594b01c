package fennevio.apps.undelete.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

// Reflected reference to FSListActivity's manager property.
final class FSListManagerProperty extends PropertyReference1Impl {
    public static final KProperty1 instance = Reflection.property1(new FSListManagerProperty());

    // The overridden getters below give the owner, name and signature; the base class keeps none.
    FSListManagerProperty() {
        super(null, null, null, 0);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(FSListActivity.class);
    }

    @Override
    public String getName() {
        return "manager";
    }

    @Override
    public String getSignature() {
        // Refers to smoothie's ItemManager; this text must change if getManager's return type or
        // name does.
        return "getManager()Lorg/lucasr/smoothie/ItemManager;";
    }
}
