/*
 * Drives ExSeekBar both as a user and from code and records every listener call in one list. The
 * tests check that values snap to the step and are clamped to the range, and they check the order
 * of value, start and stop reports. layout() builds a bar with the range 0 to 10 at 240 pixels
 * wide, and touch() sends events along its vertical middle.
 */
package tiny.lib.views.widgets;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import tiny.lib.views.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode makes draw() paint real pixels into the bitmap, which the thumb colour
 * check reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExSeekBarTest {
    /**
     * The listener fills this list with "value user", "value code", "start" and "stop"; JUnit
     * creates a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private ExSeekBar layout(String step, boolean alignThumb) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.min, "0").addAttribute(R.attr.max, "10")
                .addAttribute(R.attr.step, step).addAttribute(R.attr.alignThumb, String.valueOf(alignThumb))
                .build();
        ExSeekBar bar = new ExSeekBar(activity, attrs);
        // An exact width of 240 with an unspecified height lets the bar choose its own height; the
        // tests then take touch positions from bounds after this layout.
        bar.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        bar.setOnChangeListener(new ExSeekBar.OnSeekListener() {
            public void onStartTracking(ExSeekBar seekBar) { events.add("start"); }
            public void onStopTracking(ExSeekBar seekBar) { events.add("stop"); }
            public void onValueChanged(ExSeekBar seekBar, float value, boolean fromUser) { events.add(value + (fromUser ? " user" : " code")); }
        });
        return bar;
    }

    private void touch(ExSeekBar bar, int action, float x) {
        // Both the down time and the event time are 0.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void dragSnapsToStepAndReportsEachChange() {
        ExSeekBar bar = layout("0.5", false);
        Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        // 0.33 of the track maps to 3.3 in the 0 to 10 range, and the 0.5 step rounds that to 3.5.
        float left = bar.bounds.left, width = bar.bounds.width(), x = left + width * 0.33f;
        touch(bar, MotionEvent.ACTION_DOWN, x);
        bar.draw(new Canvas(bitmap));
        // The pressed thumb is drawn in the active thumb colour.
        assertEquals(bar.getResources().getColor(R.color.esb_default_active_thumb_color),
                bitmap.getPixel(Math.round(x), Math.round(bar.bounds.centerY())));
        // Twice the track width lies past the right end, so the value is clamped to the maximum of
        // 10; releasing at the same spot reports no further value.
        touch(bar, MotionEvent.ACTION_MOVE, left + width * 2);
        touch(bar, MotionEvent.ACTION_UP, left + width * 2);

        assertEquals(10f, bar.getValue(), 0f);
        // The value of the press is reported before start, and the release adds only stop.
        assertEquals("[3.5 user, start, 10.0 user, stop]", events.toString());
    }

    @Test
    public void codeChangesSnapClampAndSkipNothing() {
        ExSeekBar bar = layout("0.25", true);
        // 3.3 snaps to the nearest multiple of 0.25, which is 3.25, and setValue is expected to
        // return true.
        assertTrue(bar.setValue(3.3f));
        assertEquals(3.25f, bar.getValue(), 0f);
        // Lowering the maximum below the current 3.25 clamps the value to 2, which is reported as
        // a change from code.
        bar.setMax(2f);
        assertEquals(2f, bar.getValue(), 0f);
        bar.setEnabled(false);
        // A disabled bar is expected to refuse the touch and to report nothing.
        assertFalse(bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)));
        assertEquals("[3.25 code, 2.0 code]", events.toString());
    }
}
