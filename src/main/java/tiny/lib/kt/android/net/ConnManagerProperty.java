/*
 * Describes the Kotlin property connManager of Connectivity as a property reference: its name, the
 * JVM signature of its getter and its owning class. Reflection.property1 turns one instance into
 * the shared KProperty1 held in instance.
 */
package tiny.lib.kt.android.net;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class ConnManagerProperty extends PropertyReference1 {
    public static final KProperty1 instance = Reflection.property1(new ConnManagerProperty());

    @Override
    public String getName() {
        return "connManager";
    }

    @Override
    public String getSignature() {
        return "getConnManager()Landroid/net/ConnectivityManager;";
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(Connectivity.class);
    }

    @Override
    public Object get(Object receiver) {
        // Reads the value by calling the getConnManager getter reflectively on the receiver.
        return getGetter().call(receiver);
    }
}
