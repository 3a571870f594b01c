/*
 * A RelativeLayout that is Checkable and shows its checked flag in one of two ways. If the styled
 * attributes supply a marker drawable, it is painted over the whole clip area before the children,
 * so the children draw on top of it. Without a marker, the flag is published as state_checked in
 * the drawable state, where state-list backgrounds can react to it. setChecked picks the path:
 * invalidate when there is a marker, refreshDrawableState when there is none.
 */
package fennevio.apps.undelete.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import fennevio.apps.undelete.R;

public class CheckedRelativeLayout
    extends RelativeLayout
    implements Checkable {
  private static final String TAG = CheckedRelativeLayout.class.getSimpleName();
  private static final int[] checkedState = new int[]{android.R.attr.state_checked};
  /**
   * Reused by every dispatchDraw to receive the canvas clip bounds.
   */
  private final Rect clipRect = new Rect();
  private Drawable checkMarker;
  private boolean checked;
  
  /**
   * No attributes here, so checkMarker stays null and only the drawable-state path is used.
   */
  public CheckedRelativeLayout(Context context) {
    super(context);
    this.checked = false;
  }
  
  public CheckedRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.checked = false;
    loadAttributes(context, attrs);
  }
  
  public CheckedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.checked = false;
    loadAttributes(context, attrs);
  }
  
  private void loadAttributes(Context context, AttributeSet attrs) {
    TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CheckedRelativeLayout);
    this.checkMarker = attributes.getDrawable(0);
    attributes.recycle();
  }
  
  public boolean isChecked() {
    return this.checked;
  }
  
  public void setChecked(boolean checked) {
    this.checked = checked;
    if (this.checkMarker == null) {
      refreshDrawableState();
      return;
    }
    invalidate();
  }
  
  protected void dispatchDraw(Canvas canvas) {
    if ((this.checked) && (this.checkMarker != null)) {
      canvas.getClipBounds(this.clipRect);
      this.checkMarker.setBounds(this.clipRect);
      this.checkMarker.draw(canvas);
    }
    super.dispatchDraw(canvas);
  }
  
  protected int[] onCreateDrawableState(int extraSpace) {
    // One extra slot is reserved so mergeDrawableStates has room to append state_checked.
    int[] state = super.onCreateDrawableState(extraSpace + 1);
    if (isChecked()) {
      mergeDrawableStates(state, checkedState);
    }
    return state;
  }
  
  public void toggle() {
    setChecked(!this.checked);
  }
}
