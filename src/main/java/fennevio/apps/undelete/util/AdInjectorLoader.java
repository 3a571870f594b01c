/*
 * Supplies the lazily created ad injector: invoke asks the global Injekt registry for the
 * AdInjector registered under the key given at construction, using AdInjectorType to name the
 * requested type.
 */
package fennevio.apps.undelete.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import uy.kohesive.injekt.InjektKt;
import uy.kohesive.injekt.api.InjektFactory;
import uy.kohesive.injekt.api.TypeReference;

public final class AdInjectorLoader extends Lambda implements Function0 {
    final Object key;

    @Override
    public final Object invoke() {
        InjektFactory injector = InjektKt.getInjekt();
        TypeReference token = new AdInjectorType();
        return injector.getKeyedInstance(token.getType(), this.key);
    }

    AdInjectorLoader(Object key) {
        super(0);
        this.key = key;
    }
}
