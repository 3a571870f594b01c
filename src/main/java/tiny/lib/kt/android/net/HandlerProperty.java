/*
 * Describes the Kotlin property handler of Dialogs.ObservableProgressBuilder as a property
 * reference. Its getter returns an ExThreadsExtension Handler, per the signature.
 * Reflection.property1 wraps one instance into the shared KProperty1 kept in instance.
 */
package tiny.lib.kt.android.net;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class HandlerProperty extends PropertyReference1 {
    public static final KProperty1 instance = Reflection.property1(new HandlerProperty());

    @Override
    public String getName() {
        return "handler";
    }

    @Override
    public String getSignature() {
        return "getHandler()Ltiny/lib/kt/ext/ex/ExThreadsExtension$Handler;";
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(Dialogs.ObservableProgressBuilder.class);
    }

    @Override
    public Object get(Object receiver) {
        // Reads the value by calling getHandler reflectively on the receiver.
        return getGetter().call(receiver);
    }
}
