/*
 * Describes the rootRequested boolean property of UndeletePrefs as a Kotlin property reference,
 * passed as the KProperty argument when the preference delegate is read or written. The shared
 * instance is registered through Reflection, and get and set call the property's own getter and
 * setter reflectively.
 */
package fennevio.apps.undelete.util;

import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

final class RootRequestedProperty extends MutablePropertyReference1 {
    public static final KMutableProperty1 instance = Reflection.mutableProperty1(new RootRequestedProperty());

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(UndeletePrefs.class);
    }

    @Override
    public String getName() {
        return "rootRequested";
    }

    @Override
    public String getSignature() {
        // JVM descriptor for a no-argument getter returning boolean.
        return "getRootRequested()Z";
    }

    @Override
    public Object get(Object receiver) {
        return getGetter().call(receiver);
    }

    @Override
    public void set(Object receiver, Object value) {
        getSetter().call(receiver, value);
    }
}
