/*
 * Keeps a neighbour view's bottom padding equal to this strip's visible height. The strip shows
 * itself when a child is added, hides itself and clears the padding when the last child goes, and
 * passes each new height on through onSizeChanged.
 */
package fennevio.apps.undelete.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical strip for progress views that grows with each view added and is hidden while empty. The
 * neighbour view (the content beside it) takes the strip's height as bottom padding, so nothing of
 * the content stays hidden under the strip.
 */
public class GrowingLayout extends LinearLayout {
	private View neighbourView;

	public GrowingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setVisibility(GONE);
	}

	public final void setNeighbourView(View view) {
		neighbourView = view;
		// A neighbour set while the strip is hidden gets 0, so padding left from before is
		// cleared.
		updateNeighbour(getVisibility() == VISIBLE ? getHeight() : 0);
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		setVisibility(VISIBLE);
	}

	@Override
	public void onViewRemoved(View child) {
		super.onViewRemoved(child);
		if (getChildCount() == 0) {
			setVisibility(GONE);
			// The padding is cleared here directly instead of being left to onSizeChanged.
			updateNeighbour(0);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateNeighbour(h);
	}

	private void updateNeighbour(int height) {
		if (neighbourView != null)
			neighbourView.setPadding(neighbourView.getPaddingLeft(), neighbourView.getPaddingTop(), neighbourView.getPaddingRight(), height);
	}
}
