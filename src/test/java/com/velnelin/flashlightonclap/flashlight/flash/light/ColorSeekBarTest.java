/*
 * Lays out a ColorSeekBar 360 pixels wide, drags its thumb to chosen x positions and checks the
 * color it reports after each drag. Together the assertions place red at the start of the track,
 * green at the middle and blue at the end.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorSeekBarTest {

    @Test
    public void draggedThumbTakesTheBlendOfTheNearestStopsAndTheEndStopsPastEitherEnd() {
        ColorSeekBar bar = new ColorSeekBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.colors, "@array/color_seek_bar_colors").build());
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(bar);
        bar.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(360, bar.getMeasuredWidthAndState());
        bar.layout(0, 0, 360, 60);

        // Padding 30 on each side: x = 105 is a quarter of the bar, halfway from red to green.
        assertEquals(Color.rgb(128, 128, 0), dragTo(bar, 105));
        // x = 180 gives (180 - 30) / 300 = 0.5, which lands exactly on the green stop. The
        // positions 500 and -20 lie past the two ends of the track.
        assertEquals(Color.rgb(0, 255, 0), dragTo(bar, 180));
        assertEquals(Color.BLUE, dragTo(bar, 500));
        assertEquals(Color.RED, dragTo(bar, -20));
    }

    private int dragTo(ColorSeekBar bar, float x) {
        // Each drag is a full down, move and up gesture at y = 30, the middle of the 60-pixel
        // height, and a draw pass runs before the color is read.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 30, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 30, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 30, 0));
        bar.draw(new Canvas(Bitmap.createBitmap(360, 60, Bitmap.Config.ARGB_8888)));
        return bar.getColor();
    }
}
