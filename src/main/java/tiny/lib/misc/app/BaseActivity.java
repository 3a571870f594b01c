/*
 * Activity base that, in onCreate, sets the content layout resolved from the class annotations and
 * keeps ActivityTracker pointing at itself from onCreate and onResume until onDestroy.
 */
package tiny.lib.misc.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity base: sets the content layout named by the class's @LayoutBinding or @ContentView,
 * and reports itself to {@link ActivityTracker}.
 */
public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity reports itself already in onCreate, so dialogs built while it is being
        // created use it as their context.
        ActivityTracker.onActive(this);
        int layout = LayoutIds.layoutOf(getClass());
        // 0 means no annotation was found on the class or its superclasses; the subclass then sets
        // its own content view.
        if (layout != 0) {
            setContentView(layout);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onActive(this);
    }

    /** Kotlin subclasses override these with nullable parameters. */
    @Override
    protected void onSaveInstanceState(@android.support.annotation.Nullable Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(@android.support.annotation.Nullable android.view.MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @android.support.annotation.Nullable
    @Override
    public android.support.v7.view.ActionMode startSupportActionMode(@android.support.annotation.Nullable android.support.v7.view.ActionMode.Callback callback) {
        return super.startSupportActionMode(callback);
    }

    @Override
    protected void onDestroy() {
        // Deregistered before super.onDestroy, so getTopActivity stops returning this activity
        // before it tears down.
        ActivityTracker.onDestroyed(this);
        super.onDestroy();
    }
}
