/*
 * Adapts Kotlin function blocks to the support ActionMode.Callback: the on… setters store a block,
 * and each framework callback invokes whichever block is stored. Setting a block again replaces
 * the earlier one.
 */
package tiny.lib.kt.android;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Action mode callbacks given as functions; a callback that is not set answers false (or does
 * nothing).
 */
public final class ActionModeBuilder implements ActionMode.Callback {
    /**
     * Each block stays null until its setter runs.
     */
    private Function2<? super ActionMode, ? super Menu, Boolean> create;
    private Function2<? super ActionMode, ? super Menu, Boolean> prepare;
    private Function1<? super ActionMode, Unit> destroy;
    private Function2<? super ActionMode, ? super MenuItem, Boolean> itemClick;

    public void onCreate(Function2<? super ActionMode, ? super Menu, Boolean> block) {
        create = block;
    }

    public void onPrepare(Function2<? super ActionMode, ? super Menu, Boolean> block) {
        prepare = block;
    }

    public void onDestroy(Function1<? super ActionMode, Unit> block) {
        destroy = block;
    }

    /** Another name of {@link #onItemClick(Function2)}. */
    public void onItemClicked(Function2<? super ActionMode, ? super MenuItem, Boolean> block) {
        onItemClick(block);
    }

    public void onItemClick(Function2<? super ActionMode, ? super MenuItem, Boolean> block) {
        itemClick = block;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Short-circuits, so with no create block the answer is false and the support library
        // aborts the mode instead of starting it.
        return create != null && create.invoke(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu was not changed; that is also the answer when no
        // prepare block is set.
        return prepare != null && prepare.invoke(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Answers false for every item when no click block is set.
        return itemClick != null && itemClick.invoke(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (destroy != null) destroy.invoke(mode);
    }
}
