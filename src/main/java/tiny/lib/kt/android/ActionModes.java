package tiny.lib.kt.android;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Another name of {@link ActionModeKt#startActionMode(AppCompatActivity, Function1)}.
 */
public final class ActionModes {
    private ActionModes() {
    }

    public static ActionMode startActionMode(AppCompatActivity activity, Function1<? super ActionModeBuilder, Unit> configure) {
        return ActionModeKt.startActionMode(activity, configure);
    }
}
