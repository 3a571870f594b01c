/*
 * Draws a horizontal slider as a View: a bar, a filled part from the bar's left edge to the thumb,
 * and a thumb circle with a larger circle behind it. While a touch is down, both circles switch to
 * their active sizes and colours. Sizes, colours, range, start value, step and thumb mode come
 * from styled attributes, with resource defaults. onSizeChanged sets the bar rectangle that touch
 * handling and thumb placement both use, so positions computed before the first size change work
 * against a zero-width bar. A touch's x is mapped linearly onto [min, max], snapped to the step by
 * applyValue, stored, and reported to one optional listener. The setters take the same path with
 * fromUser false.
 */
package tiny.lib.views.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import tiny.lib.views.R;

public class ExSeekBar extends View {
    private OnSeekListener listener;

    /**
     * Bar fills. onDraw picks the disabled pair whenever isEnabled() is false, for both the plain
     * and the filled part.
     */
    protected Paint barPaint;
    protected Paint activeBarPaint;
    protected Paint disabledBarPaint;
    protected Paint disabledActiveBarPaint;

    /**
     * Thumb fills: thumbPaint when idle, activeThumbPaint while pressed, and disabledThumbPaint in
     * both states once the view is disabled.
     */
    protected Paint thumbPaint;
    protected Paint activeThumbPaint;
    protected Paint disabledThumbPaint;

    /**
     * Fills for the circle drawn under the thumb. backDisabledThumbPaint replaces both of the
     * others when the view is disabled.
     */
    protected Paint backThumbPaint;
    protected Paint backActiveThumbPaint;
    protected Paint backDisabledThumbPaint;

    /**
     * Bar rectangle in view pixels, set by onSizeChanged and all zeros until then.
     */
    protected final RectF bounds = new RectF();
    /**
     * Filled part of the bar, from bounds.left to the thumb centre, rebuilt whenever thumbPosition
     * changes.
     */
    private final RectF activeBounds = new RectF();
    /**
     * Radii are in pixels, and a radius of 0 means that circle is not drawn.
     */
    private int thumbRadius;
    private int activeThumbRadius;
    private int backThumbRadius;
    private int backActiveThumbRadius;
    private int barHeight;
    /**
     * An activeBarHeight of 0 turns off the separate filled part.
     */
    private int activeBarHeight;
    /**
     * When true, a touch places the thumb at the snapped value; when false, the thumb follows the
     * finger exactly.
     */
    private boolean alignThumb;
    /**
     * Tracks a drag started by ACTION_DOWN, separately from View's own pressed state. It selects
     * the active radii and gates the stop callback.
     */
    private boolean pressed;

    protected float value;
    /**
     * Thumb centre as a pixel offset from bounds.left.
     */
    private int thumbPosition;
    private float min;
    private float max;
    private float step;
    /**
     * Power of ten matching the step's decimal places, used to round off float error after
     * snapping.
     */
    private long stepScale;

    public interface OnSeekListener {

        /**
         * Метод вызывается в момент начала перетаскивания.
         */
        void onStartTracking(ExSeekBar seekBar);

        /**
         * Метод вызывается в момент окончания перетаскивания.
         */
        void onStopTracking(ExSeekBar seekBar);

        /**
         * Called after each applied value change. fromUser is true for touch input and false for
         * setValue, setMin, setMax and setStep.
         */
        void onValueChanged(ExSeekBar seekBar, float value, boolean fromUser);
    }

    public ExSeekBar(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ExSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ExSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        barPaint                  = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint                = new Paint(Paint.ANTI_ALIAS_FLAG);
        activeBarPaint            = new Paint(Paint.ANTI_ALIAS_FLAG);
        activeThumbPaint          = new Paint(Paint.ANTI_ALIAS_FLAG);
        backThumbPaint            = new Paint(Paint.ANTI_ALIAS_FLAG);
        backActiveThumbPaint      = new Paint(Paint.ANTI_ALIAS_FLAG);
        disabledBarPaint          = new Paint(Paint.ANTI_ALIAS_FLAG);
        disabledActiveBarPaint    = new Paint(Paint.ANTI_ALIAS_FLAG);
        disabledThumbPaint        = new Paint(Paint.ANTI_ALIAS_FLAG);
        backDisabledThumbPaint    = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The TypedArray must be recycled, which happens only after onInit has run.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExSeekBar, defStyle, 0);
        final Resources res = getResources();

        // region Styles initialization
        barHeight = a.getDimensionPixelSize(
                R.styleable.ExSeekBar_barHeight,
                res.getDimensionPixelSize(R.dimen.esb_default_bar_height));
        activeBarHeight = a.getDimensionPixelSize(
                R.styleable.ExSeekBar_activeBarHeight,
                res.getDimensionPixelSize(R.dimen.esb_default_active_bar_height));
        thumbRadius = a.getDimensionPixelSize(R.styleable.ExSeekBar_thumbRadius,
                res.getDimensionPixelSize(R.dimen.esb_default_thumb_radius));
        activeThumbRadius = a.getDimensionPixelSize(
                R.styleable.ExSeekBar_activeThumbRadius,
                res.getDimensionPixelSize(R.dimen.esb_default_active_thumb_radius));
        backThumbRadius = a.getDimensionPixelSize(
                R.styleable.ExSeekBar_backThumbRadius,
                res.getDimensionPixelSize(R.dimen.esb_default_back_thumb_radius));
        backActiveThumbRadius = a.getDimensionPixelSize(
                R.styleable.ExSeekBar_backActiveThumbRadius,
                res.getDimensionPixelSize(R.dimen.esb_default_back_active_thumb_radius));

        barPaint.setColor(a.getColor(
                R.styleable.ExSeekBar_barColor,
                res.getColor(R.color.esb_default_bar_color)));
        activeBarPaint.setColor(a.getColor(
                R.styleable.ExSeekBar_activeBarColor,
                res.getColor(R.color.esb_default_active_bar_color)));

        disabledBarPaint.setColor(a.getColor(
                R.styleable.ExSeekBar_disabledBarColor,
                res.getColor(R.color.esb_default_disabled_bar_color)));
        disabledActiveBarPaint.setColor(a.getColor(
                R.styleable.ExSeekBar_disabledActiveBarColor,
                res.getColor(R.color.esb_default_disabled_active_bar_color)));

        thumbPaint.setColor(a.getColor(
                R.styleable.ExSeekBar_thumbColor,
                res.getColor(R.color.esb_default_thumb_color)));
        activeThumbPaint.setColor(a.getColor(
                R.styleable.ExSeekBar_activeThumbColor,
                res.getColor(R.color.esb_default_active_thumb_color)));
        
        disabledThumbPaint.setColor(a.getColor(
                R.styleable.ExSeekBar_disabledThumbColor,
                res.getColor(R.color.esb_default_disabled_thumb_color)));

        backThumbPaint.setColor(a.getColor(
                R.styleable.ExSeekBar_backThumbColor,
                res.getColor(R.color.esb_default_back_thumb_color)));
        backActiveThumbPaint.setColor(a.getColor(
                R.styleable.ExSeekBar_backActiveThumbColor,
                res.getColor(R.color.esb_default_back_active_thumb_color)));
        
        backDisabledThumbPaint.setColor(a.getColor(
                R.styleable.ExSeekBar_backDisabledThumbColor,
                res.getColor(R.color.esb_default_back_disabled_thumb_color)));
        // endregion

        // region Options initialization
        alignThumb = a.getBoolean(
                R.styleable.ExSeekBar_alignThumb,
                res.getBoolean(R.bool.esb_default_align_thumb));
        // The start value is not clamped to [min, max] here; it is only snapped when setStep runs
        // below.
        min   = a.getFloat(R.styleable.ExSeekBar_min, 0);
        max   = a.getFloat(R.styleable.ExSeekBar_max, 100);
        value = a.getFloat(R.styleable.ExSeekBar_value, 0);
        // setStep runs last so that it snaps the value already read. Its setValue call positions
        // the thumb against the still-empty bounds and runs the onValueChanged hook before onInit.
        // No listener hears it, since none can be set yet.
        setStep(a.getFloat(R.styleable.ExSeekBar_step, 0));
        // endregion

        onInit(context, attrs, defStyle);

        a.recycle();
    }

    /**
     * Hook for subclasses, run after all attributes are read and before the TypedArray is
     * recycled.
     */
    protected void onInit(Context context, AttributeSet attrs, int defStyle) {}

    /**
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // size is the largest of the four radii plus one pixel, so a circle at either end of the
        // bar stays inside the padding. For example, radii 10, 14, 6 and 0 give size 15.
        int size = Math.max(backThumbRadius, Math.max(backActiveThumbRadius, Math.max(thumbRadius, activeThumbRadius))) + 1;
        // The bar is centred on the thumb's centre line at paddingTop + size. With paddingTop 4,
        // size 15 and barHeight 6 it spans y 16 to 22. An odd height loses a pixel to integer
        // division, so a height of 5 spans 17 to 21.
        bounds.set(
                getPaddingLeft() + size,
                getPaddingTop() + size - barHeight / 2,
                w - getPaddingRight() - size,
                size + (getPaddingTop() + barHeight / 2));

        // The subclass hook sees the new bounds before the thumb and filled part move to match the
        // current value.
        onLayoutChanged();
        updateThumbPosition();
    }

    /**
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int size = Math.max(backThumbRadius, Math.max(backActiveThumbRadius, Math.max(thumbRadius, activeThumbRadius))) + 1;
        // Height is always twice size plus the vertical padding; the height spec is not consulted.
        int h = size * 2 + getPaddingTop() + getPaddingBottom();
        // The desired width fits only one thumb. EXACTLY replaces it, AT_MOST can only shrink it,
        // and any other mode keeps it.
        int w = size * 2 + getPaddingLeft() + getPaddingRight();

        final int modeW = MeasureSpec.getMode(widthMeasureSpec);
        final int specW = MeasureSpec.getSize(widthMeasureSpec);
        switch (modeW) {
            case MeasureSpec.EXACTLY:
                w = specW;
                break;
            case MeasureSpec.AT_MOST:
                w = Math.min(w, specW);
                break;
            default:
                // Keep the desired width.
                break;
        }

        setMeasuredDimension(w, h);
    }

    /**
     * @see View#onDraw(Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        boolean enabled = isEnabled();
        // cy and cx are the bar's height and width. r is half the height, so bounds.top + r is the
        // thumb's centre line.
        float cy = bounds.height(), cx = bounds.width();
        float r = cy / 2;

        if (cy > 0 && cx > 0) {
             // When there is a filled part, the plain bar is drawn only to its right, so the two
             // rectangles never overlap.
             if (activeBarHeight != 0) {
                 float acx = activeBounds.width(), acy = activeBounds.height();
                 // Inactive bar side, right of the active part
                 float lx = activeBounds.right, r0 = bounds.right;
                 float t0 = bounds.top, b0 = bounds.bottom;
                 canvas.drawRect(lx, t0, r0, b0, enabled ? barPaint : disabledBarPaint);

                 // Active bar side
                 if (acx > 0 && acy > 0)
                     canvas.drawRect(activeBounds, enabled ? activeBarPaint : disabledActiveBarPaint);
             } else {
                 canvas.drawRect(bounds, enabled ? barPaint : disabledBarPaint);
             }
        }

        // The back circle is drawn before the thumb so the thumb sits on top of it.
        if (pressed) {
            if (backActiveThumbRadius != 0) {
                canvas.drawCircle(
                        bounds.left + thumbPosition,
                        bounds.top + r,
                        backActiveThumbRadius,
                        enabled ? backActiveThumbPaint : backDisabledThumbPaint);
            }
            if (activeThumbRadius != 0) {
                canvas.drawCircle(
                        bounds.left + thumbPosition,
                        bounds.top + r,
                        activeThumbRadius,
                        enabled ? activeThumbPaint : disabledThumbPaint);
            }
        } else {
            if (backThumbRadius != 0) {
                canvas.drawCircle(
                        bounds.left + thumbPosition,
                        bounds.top + r,
                        backThumbRadius,
                        enabled ? backThumbPaint : backDisabledThumbPaint);
            }
            if (thumbRadius != 0) {
                canvas.drawCircle(
                        bounds.left + thumbPosition,
                        bounds.top + r,
                        thumbRadius,
                        enabled ? thumbPaint : disabledThumbPaint);
            }
        }
    }

    /**
     * Clamps value to the range [start, end].
     * @return start if value is below start, end if value is above end, value otherwise
     */
    protected static float clamp(float value, float start, float end) {
        if (value < start)
            return start;
        if (value > end)
            return end;
        return value;
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // A disabled view returns false, so the event is not consumed and no tracking starts.
        if (!isEnabled())
            return handled;

        // x is measured from the bar's left edge and clamped to its width, so a touch past either
        // end pins the thumb to that end.
        float x = event.getX() - bounds.left, width = bounds.width();
        float position = clamp(x, 0, width);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                // Keeps scrolling parents from taking over the gesture while the thumb is dragged.
                disallowParentIntercept();
                pressed = true;
                setPointerPosition(Math.round(position));
                // The listener gets onValueChanged for the touch point before onStartTracking.
                notifyStartTracking();
                handled = true;
                break;

            case MotionEvent.ACTION_MOVE:
                disallowParentIntercept();
                // Each move re-applies the position. applyValue skips an unchanged snapped value,
                // so the listener hears only real changes.
                setPointerPosition(Math.round(position));
                handled = true;
                break;

            case MotionEvent.ACTION_UP:
                // Only a drag begun here reports onStopTracking, and the final position is applied
                // before that callback.
                if (pressed) {
                    pressed = false;
                    setPressed(false);
                    setPointerPosition(Math.round(position));
                    notifyStopTracking();
                }
                handled = true;
                break;

            // CANCEL is handled like UP, including applying the last touch position.
            case MotionEvent.ACTION_CANCEL:
                if (pressed) {
                    pressed = false;
                    setPressed(false);
                    setPointerPosition(Math.round(position));
                    notifyStopTracking();
                }
                handled = true;
                break;

            default:
                handled = true;
                break;
        }

        return handled;
    }

    /**
     * getParent() is null while the view is detached, and then nothing is requested.
     */
    private void disallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent == null)
            return;
        parent.requestDisallowInterceptTouchEvent(true);
    }

    /**
     * px lies in 0..bounds.width(). Example with width 200, range 0..100, step 10 and px 50: norm
     * 0.25 gives 25, which snaps to 30. With alignThumb the thumb is redrawn at 60; otherwise it
     * stays at 50 while the value is 30.
     */
    private void setPointerPosition(int px) {
        if(alignThumb) {
            float width = bounds.width();
            float norm = px / width;
            float v = min + (max - min) * norm;
            applyValue(v, true, true, true, true);
        } else {
            thumbPosition = px;

            // y0 and y1 both fall on the bar's centre line, so the filled part is activeBarHeight
            // tall around it, one pixel less when that height is odd.
            float y0 = bounds.top + barHeight / 2;
            float y1 = bounds.bottom - barHeight / 2;
            activeBounds.set(
                    bounds.left,
                    y0 - activeBarHeight / 2,
                    thumbPosition + bounds.left,
                    y1 + activeBarHeight / 2);

            float scale = bounds.width();
            float norm = thumbPosition / scale;
            float v = min + (max - min) * norm;
            // anchorThumb is false so that snapping the value does not pull the thumb away from
            // the finger.
            applyValue(v, true, false, true, true);
        }
    }

    /**
     * Inverse of the touch mapping: value 30 in 0..100 on a 200-pixel bar gives thumbPosition 60.
     * With zero width the result is 0.
     */
    protected void updateThumbPosition() {
        float scale = bounds.width();
        thumbPosition = Math.round(((value - min) / (max - min)) * scale);

        float y0 = bounds.top + barHeight / 2;
        float y1 = bounds.bottom - barHeight / 2;
        activeBounds.set(
                bounds.left,
                y0 - activeBarHeight / 2,
                thumbPosition + bounds.left,
                y1 + activeBarHeight / 2);
    }

    protected void onLayoutChanged() {}

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
        // The current value is pulled into the new range and re-applied through setValue, which
        // snaps it and notifies the listener even if it did not change.
        float v = clamp(this.value, this.min, this.max);
        setValue(v);
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
        float v = clamp(this.value, this.min, this.max);
        setValue(v);
    }

    public float getValue() {
        return value;
    }

    /**
     * Applies the value without skipping an equal one, moves the thumb, and reports fromUser
     * false. The value is snapped but not clamped to [min, max].
     */
    public boolean setValue(float value) {
        return applyValue(value, false, true, true, false);
    }

    /**
     * Snaps the value to the step and stores it.
     *
     * @return {@code true} if the value was applied
     */
    protected boolean applyValue(float value, boolean input, boolean anchorThumb, boolean notifyListener, boolean skipEqual) {
        // Snapping uses multiples of step counted from zero, not from min. Example with step 0.1
        // and value 0.37: 3.7 rounds to 4, 4 times 0.1f may carry float error, and scaling by
        // stepScale 10, rounding and dividing back gives 0.4.
        if(step != 0) {
            float sv = Math.round(value / step) * step;
            sv *= stepScale;
            value = (float) Math.round(sv) / stepScale;
        }

        // Do not set if it equals to previous value...
        if(skipEqual && this.value == value)
            return false;

        // The value is stored before the thumb moves and the hooks run, so updateThumbPosition,
        // onValueChanged and the listener all read the new value.
        this.value = value;
        if(anchorThumb)
            updateThumbPosition();

        onValueChanged(this.value);

        if(notifyListener)
            notifyValueChanged(input);

        // A redraw is requested even when anchorThumb is false, because a touch may have moved the
        // thumb directly.
        invalidate();
        return true;
    }

    /**
     * Subclass hook, run on every applied change before the listener call, whether or not that
     * call happens.
     */
    protected void onValueChanged(float value) {}

    /**
     * Задаёт шаг изменений, с которым значение seek bar'a изменяется.
     *
     * @param step Шаг в единицах измерения шкалы. Если значение равно {@code 0} то точность
     *             ползунка ничем не ограничена, а положение ползунка зависит только от размеров
     *             шкалы.
     */
    public void setStep(float step) {
        // stepScale is 10 raised to the number of decimal places of step. For example, 0.25 gives
        // 100, 0.01 gives 100, 5 gives 1 and 50 gives 1. With step 0 the old stepScale is kept but
        // never used, because applyValue skips snapping.
        if(step != 0)
            this.stepScale = Math.round(Math.pow(10.0, Math.max(0, new java.math.BigDecimal(Float.toString(step)).stripTrailingZeros().scale())));

        // The step is stored before setValue, so the current value is re-snapped to it at once and
        // reported with fromUser false.
        this.step = step;
        setValue(this.value);
    }

    public float getStep() {
        return step;
    }

    /**
     * Задаёт способ позиционирования ползунка при касании.
     *
     * @param value {@code true} ползунок ставится по значению с учётом шага; {@code false}
     *              ползунок следует точно за точкой касания.
     */
    public void setAlignThumb(boolean value) {
        // Takes effect on the next touch; the current thumb position is not recomputed.
        alignThumb = value;
    }

    // region Listener methods

    public OnSeekListener getOnChangeListener() {
        return listener;
    }

    public void setOnChangeListener(OnSeekListener listener) {
        this.listener = listener;
    }

    private void notifyStartTracking() {
        // Listener calls are skipped while no listener is set.
        if(listener != null)
            listener.onStartTracking(this);
    }

    private void notifyStopTracking() {
        if(listener != null)
            listener.onStopTracking(this);
    }

    private void notifyValueChanged(boolean userInput) {
        if(listener != null)
            listener.onValueChanged(this, value, userInput);
    }
    
    // endregion
}
