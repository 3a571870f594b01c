/*
 * Fragment base that inflates the layout resolved from the class annotations without attaching it
 * to the container, or keeps the default Fragment view (null) when no layout is found.
 */
package tiny.lib.misc.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment base: its view is the layout named by the class's @LayoutBinding.
 */
public abstract class ExKtFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = LayoutIds.layoutOf(getClass());
        if (layout == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layout, container, false);
    }
}
