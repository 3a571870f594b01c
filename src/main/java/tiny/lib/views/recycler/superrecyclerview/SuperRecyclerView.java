/*
 * Subclasses the library's SuperRecyclerView only to change showRecycler: with an adapter set it
 * defers to the library, and without one it hides the progress view and shows the inner
 * RecyclerView itself.
 */
package tiny.lib.views.recycler.superrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The served SuperRecyclerView under the name the restore screens import and their layout names.
 * The screens show the list before they give it an adapter; the served showRecycler needs one.
 */
public class SuperRecyclerView extends com.malinskiy.superrecyclerview.SuperRecyclerView {

    public SuperRecyclerView(Context context) {
        super(context);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void showRecycler() {
        // The adapter is null until the screen sets one, and that is the case the else branch
        // handles.
        if (getRecyclerView().getAdapter() != null) {
            super.showRecycler();
        } else {
            hideProgress();
            getRecyclerView().setVisibility(VISIBLE);
        }
    }
}
