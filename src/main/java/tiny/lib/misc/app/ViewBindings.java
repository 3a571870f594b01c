package tiny.lib.misc.app;

import android.support.v4.app.Fragment;
import android.view.View;

import kotlin.properties.ReadOnlyProperty;

/**
 * Another name of the Java form of bindView (ActivityKt.bindView(fragment, name, mask)).
 */
public final class ViewBindings {
    private ViewBindings() {
    }

    public static <V extends View> ReadOnlyProperty<Fragment, V> bindView(Fragment fragment, String name, int mask) {
        return ActivityKt.bindView(fragment, name, mask);
    }
}
