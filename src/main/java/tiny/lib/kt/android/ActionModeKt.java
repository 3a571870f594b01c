/*
 * Starts a support action mode whose callbacks come from a configuration block.
 */
package tiny.lib.kt.android;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Starts a support action mode configured through an {@link ActionModeBuilder}.
 */
public final class ActionModeKt {
    private ActionModeKt() {
    }

    public static ActionMode startActionMode(AppCompatActivity activity, Function1<? super ActionModeBuilder, Unit> configure) {
        ActionModeBuilder builder = new ActionModeBuilder();
        // Runs before the mode starts, so every block it sets is in place when onCreateActionMode
        // is called.
        configure.invoke(builder);
        return activity.startSupportActionMode(builder);
    }
}
