/*
 * Creates Kotlin read/write property delegates backed by boolean settings on a TargetHost.
 * createBooleanProperty, also reachable as booleanPref, puts a PropertyGetter and a PropertySetter
 * for the same key id into a DelegateProperty. The DelegateProperty forwards each property read or
 * write to them. The single instance is made in the static block and published as INSTANCE and
 * ALT_INSTANCE.
 */
package tiny.lib.kt.android.net;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import tiny.lib.misc.common.TargetHost;

public final class PropertyDelegates {
    public static PropertyDelegates ALT_INSTANCE;
    public static PropertyDelegates INSTANCE;

    static {
        new PropertyDelegates();
    }

    /** Another name of createBooleanProperty (UndeletePrefs). */
    public final <R extends TargetHost> ReadWriteProperty<R, Boolean> booleanPref(int keyId, int defaultId) {
        return createBooleanProperty(keyId, defaultId);
    }

    /**
     * Reads go through getBoolean with both ids, while writes go through setBoolean with keyId
     * alone, so defaultId matters only when reading.
     */
    public final <R extends TargetHost> ReadWriteProperty<R, Boolean> createBooleanProperty(int keyId, int defaultId) {
        return new DelegateProperty<>(new PropertyGetter(keyId, defaultId), new PropertySetter(keyId));
    }

    /**
     * Adapts two function objects to ReadWriteProperty and keeps no value of its own. Every read
     * asks the getter afresh, and every write goes straight to the setter.
     */
    private static final class DelegateProperty<R extends TargetHost, T> implements ReadWriteProperty<R, T> {
        private final Function2<? super R, ? super KProperty<?>, ? extends T> getter;
        private final Function3<? super R, ? super T, ? super KProperty<?>, ? extends Unit> setter;

        public DelegateProperty(Function2<? super R, ? super KProperty<?>, ? extends T> getter,
                                final Function3<? super R, ? super T, ? super KProperty<?>, ? extends Unit> setter) {
            // Both functions are required; a null one throws here rather than on first use.
            Intrinsics.checkParameterIsNotNull(getter, "getter");
            Intrinsics.checkParameterIsNotNull(setter, "setter");
            this.getter = getter;
            this.setter = setter;
        }

        @Override
        public void setValue(R thisRef, KProperty<?> property, T value) {
            Intrinsics.checkParameterIsNotNull(thisRef, "thisRef");
            Intrinsics.checkParameterIsNotNull(property, "property");
            // The setter takes (thisRef, value, property), an order that differs from this
            // method's parameters. Writing true to a booleanPref(k, d) property ends in
            // host.setBoolean(k, true).
            this.setter.invoke(thisRef, value, property);
        }

        @Override
        public T getValue(R thisRef, KProperty<?> property) {
            Intrinsics.checkParameterIsNotNull(thisRef, "thisRef");
            Intrinsics.checkParameterIsNotNull(property, "property");
            // Reading that same property ends in host.getBoolean(k, d) through PropertyGetter.
            return this.getter.invoke(thisRef, property);
        }


    }

    /**
     * Private so the static block's instance is the only one.
     */
    private PropertyDelegates() {
        super();
        INSTANCE = this;
        ALT_INSTANCE = this;
    }

}
