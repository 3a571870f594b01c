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
        ActivityTracker.onActive(this);
        int layout = LayoutIds.layoutOf(getClass());
        if (layout != 0) {
            setContentView(layout);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onActive(this);
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.onDestroyed(this);
        super.onDestroy();
    }
}
