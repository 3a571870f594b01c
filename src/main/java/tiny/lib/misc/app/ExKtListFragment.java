/*
 * List fragment base that inflates its annotated layout, or lets ListFragment build its standard
 * list view when no layout is found.
 */
package tiny.lib.misc.app;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * List fragment base: its view is the layout named by the class's @LayoutBinding (holding a list
 * with the id android.R.id.list), or the standard list layout when none is given.
 */
public abstract class ExKtListFragment extends ListFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = LayoutIds.layoutOf(getClass());
        if (layout == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // A custom layout must contain a ListView with the id android.R.id.list; otherwise
        // ListFragment throws once the view is created.
        return inflater.inflate(layout, container, false);
    }
}
