/*
 * Draws up to three page titles of an attached ViewPager and keeps its own copy of the current
 * page index. setViewPager registers this view as the pager's page-change listener and reads the
 * starting page. After that, onPageSelected updates the index and redraws, and every pager event
 * is forwarded to the one optional listener. onDraw reads titles from the pager's adapter on every
 * pass, and onTouchEvent splits the width into thirds to move one page back or forward. Nothing is
 * drawn, and no touch is consumed, until setViewPager has been called with a pager that has an
 * adapter.
 */
package tiny.lib.views.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the titles of a pager's pages (the adapter's page titles): the current one in the middle,
 * underlined, its neighbours at the sides. Tapping a side title moves to that page. Page changes
 * are passed on to the listener set with {@link #setOnPageChangeListener}.
 */
public class TitlePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    /**
     * Receives each page-change event after this view has handled it; null means nothing is
     * forwarded.
     */
    private ViewPager.OnPageChangeListener listener;
    /**
     * Index of the page whose title is drawn in the middle. It is set from the pager, changed by
     * onPageSelected, and clamped in onDraw when the adapter has shrunk.
     */
    private int current;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * Gap in pixels (8dp) used for the side margins, the space above the text and the extra height
     * below it.
     */
    private final float padding;

    public TitlePageIndicator(Context context) {
        this(context, null);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        padding = 8 * density;
        // The size is given in sp, so the text follows the user's font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        textPaint.setColor(Color.DKGRAY);
        linePaint.setColor(Color.rgb(0x33, 0xb5, 0xe5));
        linePaint.setStrokeWidth(3 * density);
    }

    public void setViewPager(ViewPager viewPager) {
        // Unregister from any earlier pager so that pager no longer moves this indicator.
        if (pager != null) {
            pager.removeOnPageChangeListener(this);
        }
        pager = viewPager;
        // viewPager must not be null, because it is dereferenced here.
        pager.addOnPageChangeListener(this);
        current = pager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
        listener = l;
    }

    private CharSequence title(PagerAdapter adapter, int position) {
        CharSequence t = adapter.getPageTitle(position);
        // Adapters may return null for a title. The empty string means the toString calls in
        // onDraw never receive null.
        return t != null ? t : "";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // One text line (descent minus ascent) plus three paddings: one above the text and two
        // below it, with the underline at the bottom edge. For example, a 20px line with 8px
        // padding gives 44px. resolveSize then gives way to an exact or at-most height spec, while
        // the width always takes the spec's size.
        int height = (int) (fm.descent - fm.ascent + 3 * padding);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PagerAdapter adapter = pager != null ? pager.getAdapter() : null;
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int count = adapter.getCount();
        // The adapter may now have fewer pages than when current was set, so current is clamped to
        // the last page: current 5 with 3 pages draws page 2. count is at least 1 here because of
        // the return above.
        if (current >= count) {
            current = count - 1;
        }
        float width = getWidth();
        // ascent is negative, so padding minus ascent puts the top of the text padding pixels
        // below the view's top.
        float baseline = padding - textPaint.getFontMetrics().ascent;
        String center = title(adapter, current).toString();
        // The centre title is measured and drawn in bold. The typeface is reset before the side
        // titles, so they draw in the regular face and the measureText for the right title uses
        // that face.
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        float cw = textPaint.measureText(center);
        float cx = (width - cw) / 2;
        canvas.drawText(center, cx, baseline, textPaint);
        // The underline spans exactly the centre title's width. It sits one stroke width above the
        // bottom edge, so the whole stroke stays inside the view.
        canvas.drawLine(cx, getHeight() - linePaint.getStrokeWidth(), cx + cw, getHeight() - linePaint.getStrokeWidth(), linePaint);
        textPaint.setTypeface(Typeface.DEFAULT);
        // Side titles appear only where a neighbouring page exists: the first page has none on the
        // left and the last page has none on the right.
        if (current > 0) {
            canvas.drawText(title(adapter, current - 1).toString(), padding, baseline, textPaint);
        }
        if (current < count - 1) {
            String next = title(adapter, current + 1).toString();
            // The title is right-aligned by its measured width, so it ends padding pixels from the
            // right edge.
            canvas.drawText(next, width - padding - textPaint.measureText(next), baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no pager or adapter the touch is not consumed and goes on to the views beneath.
        if (pager == null || pager.getAdapter() == null) {
            return false;
        }
        // Only the finger lift acts. Returning true for every event, including ACTION_DOWN, keeps
        // the rest of the gesture and its ACTION_UP coming to this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The left third goes back, the right third goes forward and the middle does nothing.
            // With a 300px width, x below 100 goes back and x above 200 goes forward, always
            // within the first and last page. current is not changed here; it changes later
            // through onPageSelected.
            float third = getWidth() / 3f;
            if (event.getX() < third && current > 0) {
                pager.setCurrentItem(current - 1);
            } else if (event.getX() > 2 * third && current < pager.getAdapter().getCount() - 1) {
                pager.setCurrentItem(current + 1);
            }
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // current is stored before the redraw, so the next onDraw centres the newly selected page.
        current = position;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
