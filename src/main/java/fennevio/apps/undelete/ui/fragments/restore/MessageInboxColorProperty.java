/*
 * Reflective handle to the read-only Int property inboxColor of
 * MessageRestoreFragment.RestoreAdapter. The property is given by its owner class, its name and
 * the getter descriptor getInboxColor()I.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class MessageInboxColorProperty extends PropertyReference1Impl {
    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(MessageRestoreFragment.RestoreAdapter.class);
    }

    @Override
    public final String getName() {
        return "inboxColor";
    }

    @Override
    public final String getSignature() {
        return "getInboxColor()I";
    }

    MessageInboxColorProperty() {
        super(MessageRestoreFragment.RestoreAdapter.class, "inboxColor", "getInboxColor()I", 0);
    }


    /**
     * One instance is built when the class initializes and is shared by every user. Keep the
     * overrides matching the constructor arguments.
     */
    public static final KProperty1 property;

    static {
        property = Reflection.property1(new MessageInboxColorProperty());
    }
}
