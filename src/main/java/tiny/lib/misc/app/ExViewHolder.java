/*
 * Ties a holder to its item view through the view's tag, so a recycled view gives back the holder
 * made for it.
 */
package tiny.lib.misc.app;

import android.view.View;

/**
 * A list item's view holder, kept in its root view's tag.
 */
public class ExViewHolder {
    private final View root;

    public ExViewHolder(View root) {
        this.root = root;
        root.setTag(this);
    }

    public final View getRoot() {
        return root;
    }

    /** The holder made for this view. */
    public static ExViewHolder obtain(View view) {
        // The cast fails if the tag holds something else; the result is null when no holder was
        // made.
        return (ExViewHolder) view.getTag();
    }
}
