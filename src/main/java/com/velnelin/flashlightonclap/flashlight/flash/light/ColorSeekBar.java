/*
 * A horizontal colour picker that draws a rounded bar filled with a left-to-right gradient of
 * colour stops, and a round thumb filled with the colour under it. Touch moves store the raw
 * finger x and request a redraw. onDraw clamps that x to the padded span, gets the colour from
 * colorAt and stores it in thumbPaint, which getColor reads back. The gradient depends on width,
 * so it is built in onSizeChanged. The view height is fixed in the constructor from the thumb
 * size.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {

    /**
     * Seven default stops, kept unless the colors attribute names a resource.
     */
    private int[] colors = {
            Color.parseColor("#FFFFFF"),
            Color.parseColor("#FF5252"),
            Color.parseColor("#FFEB3B"),
            Color.parseColor("#00C853"),
            Color.parseColor("#00B0FF"),
            Color.parseColor("#D500F9"),
            Color.parseColor("#FF000000")
    };

    RectF barBounds = new RectF();
    float barCornerRadius;
    LinearGradient gradient;
    Paint barPaint = new Paint();
    int barHeight;

    int borderColor;
    Paint thumbBorderPaint = new Paint();
    float thumbBorderWidth;
    Paint thumbPaint = new Paint();
    /**
     * The unpressed radii are kept so that a press can scale them by 1.5 and a release can restore
     * them exactly.
     */
    float thumbRadius, baseThumbRadius, baseBorderRadius;
    /**
     * Starts left of paddingStart (30), so the first draw clamps the thumb to the bar start, where
     * it shows colors[0].
     */
    private float thumbBorderRadius, thumbX = 24;
    final float minRadius = 16;
    /**
     * Fixed view height, three times the border radius, so the enlarged thumb of a press (1.5
     * times) still fits.
     */
    int measuredHeight;
    float centerY;

    /**
     * The gradient and colorAt both use these insets, so the colour under the thumb matches the
     * bar drawn beneath it.
     */
    float paddingStart = 30;
    float paddingEnd = 30;


    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorSeekBar);

        // A result of 0 means the attribute was not set, and the default stops stay.
        int colorsResId = a.getResourceId(R.styleable.ColorSeekBar_colors, 0);
        if (colorsResId != 0) {
            colors = loadColors(colorsResId);
        }

        // getDimension returns pixels, and these defaults are returned unconverted, as pixels.
        barCornerRadius = a.getDimension(R.styleable.ColorSeekBar_cornerRadius, 8);
        barHeight = (int) a.getDimension(R.styleable.ColorSeekBar_barHeight, 20);

        thumbBorderWidth = a.getDimension(R.styleable.ColorSeekBar_thumbBorderWidth, 4);
        borderColor = a.getColor(R.styleable.ColorSeekBar_borderColor, Color.BLACK);

        a.recycle();

        barPaint.setAntiAlias(true);

        thumbBorderPaint.setAntiAlias(true);
        thumbBorderPaint.setColor(borderColor);

        thumbPaint.setAntiAlias(true);

        // Example: barHeight 20 gives radius 10, which is raised to 16. A border width of 4 gives
        // 20, so the height is 60 and centerY is 30.
        thumbRadius = barHeight / 2f;
        thumbRadius = Math.max(thumbRadius, minRadius);

        thumbBorderRadius = thumbRadius + thumbBorderWidth;

        measuredHeight = (int) (thumbBorderRadius * 3);
        centerY = measuredHeight / 2f;

        baseThumbRadius = thumbRadius;
        baseBorderRadius = thumbBorderRadius;
    }

    /**
     * In layout preview the array is read as hex strings and parsed. At runtime each entry is
     * resolved as a colour, with black for an entry that is not one.
     */
    private int[] loadColors(int colorsResId) {
        if (isInEditMode()) {
            String[] hexColors = getResources().getStringArray(colorsResId);

            int[] colors = new int[hexColors.length];
            for (int i = 0; i < hexColors.length; i++) {
                colors[i] = Color.parseColor(hexColors[i]);
            }

            return colors;
        } else {
            TypedArray colorsArray = getResources().obtainTypedArray(colorsResId);

            int[] colors = new int[colorsArray.length()];
            for (int i = 0; i < colorsArray.length(); i++) {
                colors[i] = colorsArray.getColor(i, Color.BLACK);
            }

            colorsArray.recycle();

            return colors;
        }
    }

    /**
     * Linear blend of one channel. For example, a=255, b=0 and f=0.25 give 255 + round(-63.75) =
     * 191.
     */
    private int interpolate(int a, int b, float f) {
        return a + Math.round((b - a) * f);
    }

    // Maps a horizontal position on the bar to a colour blended between the two nearest gradient stops.
    private int colorAt(float x, int width) {
        // Example: width 360 gives a span of 300, so x=180 gives fraction 0.5. With 7 stops, t=3,
        // i=3 and localT=0, which returns colors[3]. Fractions of 1 or more return earlier, so i+1
        // stays in range when there are at least two stops. Color.rgb makes the result opaque.
        float fraction = (x - paddingStart) / (width - paddingStart - paddingEnd);

        if (fraction <= 0) {
            return colors[0];

        } else if (fraction >= 1) {
            return colors[colors.length - 1];

        } else {
            float t = fraction * (colors.length - 1);
            int i = (int) t;
            float localT = t - i;

            int c0 = colors[i];
            int c1 = colors[i + 1];

            return Color.rgb(
                    interpolate(Color.red(c0), Color.red(c1), localT),
                    interpolate(Color.green(c0), Color.green(c1), localT),
                    interpolate(Color.blue(c0), Color.blue(c1), localT)
            );
        }
    }

    /**
     * Returns the colour set by the last onDraw, or the initial colour of the Paint before the
     * first draw.
     */
    public int getColor() {
        return thumbPaint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float barStart = paddingStart;
        float barEnd = getWidth() - paddingEnd;

        // The bar is centred vertically in the fixed height, on the same centre line as the thumb.
        barBounds.set(barStart, measuredHeight / 2f - barHeight / 2f, barEnd, measuredHeight / 2f + barHeight / 2f);
        canvas.drawRoundRect(barBounds, barCornerRadius, barCornerRadius, barPaint);


        // The clamped value is written back, so the stored position stays on the bar even after a
        // drag past either end.
        if (thumbX < barStart) {
            thumbX = barStart;

        } else if (thumbX > barEnd) {
            thumbX = barEnd;
        }

        int color = colorAt(thumbX, getWidth());

        thumbPaint.setColor(color);

        // The border circle is drawn first and the fill is drawn over it, so only a ring as wide
        // as the border shows.
        canvas.drawCircle(thumbX, centerY, thumbBorderRadius, thumbBorderPaint);
        canvas.drawCircle(thumbX, centerY, thumbRadius, thumbPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width follows the parent, but the height ignores heightMeasureSpec and is always the
        // fixed value.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Stop positions are in pixels, so the gradient is rebuilt on every size change. Null
        // positions spread the stops evenly over the padded span that colorAt maps.
        gradient = new LinearGradient(
                paddingStart,
                0,
                w - paddingEnd,
                0,
                colors,
                null,
                Shader.TileMode.CLAMP
        );

        barPaint.setShader(gradient);
    }

    @Override

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // Keeps a scrolling parent from taking over the drag once the finger moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                thumbX = event.getX();
                invalidate();
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // Enlarge the thumb while it is pressed.
                thumbBorderRadius = baseBorderRadius * 1.5f;
                // There is no redraw here, so the larger size appears at the next redraw, usually
                // the first move.
                thumbRadius = baseThumbRadius * 1.5f;
                break;
            }
            case MotionEvent.ACTION_UP: {
                thumbBorderRadius = baseBorderRadius;
                thumbRadius = baseThumbRadius;
                invalidate();
                // Lets the touch count as a click, which is how the framework's click handling is
                // reached for this view.
                performClick();
                break;
            }
        }

        // Every event is consumed, so the view keeps receiving the move and up events of the
        // gesture.
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
    }

    public interface OnColorChangeListener {
    }
}
