/*
 * Describes the Kotlin property dismissDispatcher of ObservableProgressBuilder.ProgressController
 * as a property reference. Its getter signature returns an ExThreadsExtension Handler Dispatcher.
 * Reflection.property1 wraps one instance into the shared KProperty1 kept in instance.
 */
package tiny.lib.kt.android.net;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class DismissDispatcherProperty extends PropertyReference1 {
    public static final KProperty1 instance = Reflection.property1(new DismissDispatcherProperty());

    @Override
    public String getName() {
        return "dismissDispatcher";
    }

    @Override
    public String getSignature() {
        return "getDismissDispatcher()Ltiny/lib/kt/ext/ex/ExThreadsExtension$Handler$Dispatcher;";
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(Dialogs.ObservableProgressBuilder.ProgressController.class);
    }

    @Override
    public Object get(Object receiver) {
        // Reads the value by calling getDismissDispatcher reflectively on the receiver.
        return getGetter().call(receiver);
    }
}
