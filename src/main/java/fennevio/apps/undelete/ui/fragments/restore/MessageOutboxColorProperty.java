/*
 * Reflective handle to the read-only Int property outboxColor of
 * MessageRestoreFragment.RestoreAdapter. The property is given by its owner class, its name and
 * the getter descriptor getOutboxColor()I.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class MessageOutboxColorProperty extends PropertyReference1Impl {
    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(MessageRestoreFragment.RestoreAdapter.class);
    }

    @Override
    public final String getName() {
        return "outboxColor";
    }

    @Override
    public final String getSignature() {
        return "getOutboxColor()I";
    }

    MessageOutboxColorProperty() {
        super(MessageRestoreFragment.RestoreAdapter.class, "outboxColor", "getOutboxColor()I", 0);
    }


    /**
     * One instance is built at class initialization and shared. Keep the overrides matching the
     * constructor arguments.
     */
    public static final KProperty1 property;

    static {
        property = Reflection.property1(new MessageOutboxColorProperty());
    }
}
