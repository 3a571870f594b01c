/*
 * Describes the Kotlin property titleDispatcher of ObservableProgressBuilder.ProgressController as
 * a property reference. Its getter signature returns an ExThreadsExtension Handler Dispatcher.
 * Reflection.property1 wraps one instance into the shared KProperty1 kept in instance.
 */
package tiny.lib.kt.android.net;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class TitleDispatcherProperty extends PropertyReference1 {
    public static final KProperty1 instance = Reflection.property1(new TitleDispatcherProperty());

    @Override
    public String getName() {
        return "titleDispatcher";
    }

    @Override
    public String getSignature() {
        return "getTitleDispatcher()Ltiny/lib/kt/ext/ex/ExThreadsExtension$Handler$Dispatcher;";
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(Dialogs.ObservableProgressBuilder.ProgressController.class);
    }

    @Override
    public Object get(Object receiver) {
        // Reads the value by calling getTitleDispatcher reflectively on the receiver.
        return getGetter().call(receiver);
    }
}
