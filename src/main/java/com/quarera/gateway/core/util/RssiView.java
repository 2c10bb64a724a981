/*
 * Draws a signal meter that maps a value onto a level, normally 0 to 4. The level either lights
 * that many rising bars plus one or selects one drawable from a styled array. readAttributes sets
 * the range, colors, starting value and drawables once, and each layout resizes the bars.
 * calculateLevel updates the level and requests a redraw.
 */
package com.quarera.gateway.core.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.quarera.gateway.core.R;

public class RssiView extends View {
    private int minValue;
    private int maxValue;

    /**
     * Bars with an index up to level are active; in drawable mode level indexes drawables, and a
     * negative level draws nothing.
     */
    private int level;

    private int activeColor;
    private int inactiveColor;

    private Paint activePaint;
    private Paint inactivePaint;

    /**
     * Stays null unless the drawableArray attribute is set, which switches onDraw from bars to a
     * single centered drawable.
     */
    private Drawable[] drawables;

    private Rect[] segments = new Rect[4];

    public RssiView(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public RssiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public RssiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RssiView, defStyle, 0);

        minValue = a.getInt(R.styleable.RssiView_minValue, 0);
        maxValue = a.getInt(R.styleable.RssiView_maxValue, 100);
        activeColor = a.getColor(R.styleable.RssiView_activeSegmentColor, Color.DKGRAY);
        inactiveColor = a.getColor(R.styleable.RssiView_inactiveSegmentColor, Color.GRAY);

        int value = a.getInt(R.styleable.RssiView_value, 0);

        // Only starting values within 0..100 are kept; any other becomes 0 before it is mapped
        // against minValue and maxValue.
        if (value < 0 || value > 100) {
            value = 0;
        }

        if (a.hasValue(R.styleable.RssiView_drawableArray)) {
            int drawableId = a.getResourceId(R.styleable.RssiView_drawableArray, 0);
            TypedArray array = getContext().getResources().obtainTypedArray(drawableId);
            drawables = new Drawable[array.length()];

            for (int i = 0; i < array.length(); i++) {

                drawables[i] = AppCompatResources.getDrawable(getContext(), array.getResourceId(i, 0));
                // Tinting happens only for a non-default active color; with DKGRAY the drawables
                // keep their own colors.
                if (activeColor != Color.DKGRAY) {
                    drawables[i].setColorFilter(activeColor, PorterDuff.Mode.SRC_IN);
                }

                if (drawables[i] != null) {
                    // Bounds at intrinsic size put each drawable at the origin; onDraw then
                    // translates the canvas to center it.
                    drawables[i].setBounds(0, 0, drawables[i].getIntrinsicWidth(),
                            drawables[i].getIntrinsicHeight());
                }
            }

            array.recycle();
        }

        a.recycle();

        // Set up a default active and inactive paint
        activePaint = new Paint();
        activePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        activePaint.setColor(activeColor);

        inactivePaint = new Paint();
        inactivePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        inactivePaint.setColor(inactiveColor);

        computeLevelFromValue(value);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        layoutSegments();
    }

    /**
     * invalidate schedules onDraw so the new level shows. setLevel below skips this, so its change
     * waits for the next redraw.
     */
    public void calculateLevel(int value) {
        computeLevelFromValue(value);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawables == null) {
            for (int i = 0; i < segments.length; i++) {
                // At level 2, bars 0 to 2 use the active paint and bar 3 uses the inactive one.
                canvas.drawRect(segments[i], i <= level ? activePaint : inactivePaint);
            }

        } else {
            // Clamps the stored level itself to the last drawable: with 4 drawables, level 4
            // becomes 3.
            if (level >= drawables.length)
                level = drawables.length - 1;

            if (level >= 0) {
                canvas.save();
                // Centers by integer halves: a 100 px wide view and a 40 px drawable give a left
                // offset of 30.
                canvas.translate(getMeasuredWidth() / 2 - drawables[level].getIntrinsicWidth() / 2,
                        getMeasuredHeight() / 2 - drawables[level].getIntrinsicHeight() / 2);
                drawables[level].draw(canvas);
                canvas.restore();
            }
        }
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * With 0..100, value 50 gives 50 * 4 / 100 = 2, and value 100 gives 4, which lights every bar.
     * The value counts from minValue: with -100..0, value -50 gives 2 as well.
     */
    private void computeLevelFromValue(int value) {

        // Set up the meter mapping
        level = (value - minValue) * 4 / (maxValue - minValue);
    }

    private void layoutSegments() {
        // Calculate relative size and space
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();
        int width = getMeasuredWidth() - paddingLeft - paddingRight;
        int height = getMeasuredHeight() - paddingTop - paddingBottom;
        int segmentHeight = height / (4);
        int segmentWidth = width / (4);


        for (int i = 0; i < segments.length; i++) {
            // Each slot is a quarter of the padded width. A bar starts a sixth into its slot and
            // spans two thirds of it, so width 120 puts bar 0 at x 5 to 25.
            int left = i * segmentWidth + (segmentWidth / 6);
            // Bar i runs from (3 - i) quarter-heights down to the content height: with height 80,
            // bar 1 spans y 40 to 80.
            int bottom = (4 - i - 1) * segmentHeight;
            int right = left + (int) (segmentWidth / 1.5);
            int top = height;

            segments[i] = new Rect(left, bottom, right, top);
        }
    }
}
