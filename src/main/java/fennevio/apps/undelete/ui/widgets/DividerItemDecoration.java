/*
 * Draws the theme's listDivider between items of a RecyclerView laid out by a LinearLayoutManager.
 * getItemOffsets shifts every item after the first down (vertical) or right (horizontal) by the
 * divider's intrinsic size. onDrawOver then paints the divider over each child's leading edge less
 * its margin, spanning the list's padded cross extent. With no divider both steps do nothing; once
 * a divider exists they throw IllegalStateException under any other layout manager.
 */
package fennevio.apps.undelete.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class DividerItemDecoration
    extends RecyclerView.ItemDecoration {
  private Drawable divider;
  private boolean showLast = false;
  private boolean showFirst = false;
  
  public DividerItemDecoration(Context context, AttributeSet attrs) {
    TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.listDivider});
    this.divider = attributes.getDrawable(0);
    attributes.recycle();
  }
  
  /**
   * Subclasses of LinearLayoutManager also pass this instanceof check.
   */
  private int getOrientation(RecyclerView parent) {
    if ((parent.getLayoutManager() instanceof LinearLayoutManager)) {
      return ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
    }
    throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
  }
  
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // Adapter position 0 gets no offset, and neither does RecyclerView.NO_POSITION (-1).
    if ((this.divider == null) || (parent.getChildAdapterPosition(view) < 1)) {
      return;
    }
    if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
      outRect.top = this.divider.getIntrinsicHeight();
      return;
    }
    outRect.left = this.divider.getIntrinsicWidth();
  }
  
  public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    if (this.divider == null) {
      super.onDrawOver(canvas, parent, state);
      return;
    }
    int orientation = getOrientation(parent);
    int childCount = parent.getChildCount();
    int size;
    int left;
    int top;
    int right;
    int bottom;
    // A vertical list: dividers span the width and sit above each child
    if (orientation == LinearLayoutManager.VERTICAL) {
      size = this.divider.getIntrinsicHeight();
      left = parent.getPaddingLeft();
      right = parent.getWidth() - parent.getPaddingRight();
      top = 0;
      bottom = 0;
    } else {
      // Horizontal: dividers span the padded height, and left and right are set per child in the
      // loop.
      size = this.divider.getIntrinsicWidth();
      top = parent.getPaddingTop();
      bottom = parent.getHeight() - parent.getPaddingBottom();
      left = 0;
      right = 0;
    }
    // i counts attached child views, not adapter positions; with showFirst false the first
    // attached child gets no divider.
    for (int i = this.showFirst ? 0 : 1; i < childCount; i++) {
      View child = parent.getChildAt(i);
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      if (orientation == LinearLayoutManager.VERTICAL) {
        // Example: child top 100, top margin 4 and divider height 2 give bounds from y 96 to 98,
        // starting at the child's outer edge and extending downward.
        top = child.getTop() - params.topMargin;
        bottom = top + size;
      } else {
        left = child.getLeft() - params.leftMargin;
        right = left + size;
      }
      this.divider.setBounds(left, top, right, bottom);
      this.divider.draw(canvas);
    }
    // Draws one more divider just past the last attached child's trailing edge plus its margin;
    // childCount > 0 keeps getChildAt from receiving -1.
    if (this.showLast && childCount > 0) {
      View child = parent.getChildAt(childCount - 1);
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      if (orientation == LinearLayoutManager.VERTICAL) {
        top = child.getBottom() + params.bottomMargin;
        bottom = top + size;
      } else {
        left = child.getRight() + params.rightMargin;
        right = left + size;
      }
      this.divider.setBounds(left, top, right, bottom);
      this.divider.draw(canvas);
    }
  }
}
