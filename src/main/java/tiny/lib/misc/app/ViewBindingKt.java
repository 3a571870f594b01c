package tiny.lib.misc.app;

import android.support.v4.app.Fragment;
import android.view.View;

import kotlin.properties.ReadOnlyProperty;

/**
 * The name some Java fragments use for the view binding of ActivityKt.
 */
public final class ViewBindingKt {
    private ViewBindingKt() {
    }

    /** Same as ActivityKt.bindView(fragment, name, mask): bit 1 of mask takes the property's name. */
    public static <V extends View> ReadOnlyProperty<Fragment, V> bindView(Fragment fragment, String name, int mask) {
        return ActivityKt.bindView(fragment, name, mask);
    }
}
