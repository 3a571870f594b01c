/*
 * Overrides setPadding so that the base call, and the layout request it makes, is skipped when all
 * four values equal the current ones.
 */
package fennevio.apps.undelete.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Content frame beside a GrowingLayout. Padding changes that keep the same values do not request a
 * new layout, so the strip's size updates cost nothing while its height stays the same.
 */
public class SmartUpdateFrame extends FrameLayout {

	public SmartUpdateFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		// A change to any one side passes all four values through.
		if (left != getPaddingLeft() || top != getPaddingTop() || right != getPaddingRight() || bottom != getPaddingBottom())
			super.setPadding(left, top, right, bottom);
	}
}
