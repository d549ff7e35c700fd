/*
 * Reuses the parent's measuring, centring and colouring, and changes only the mark sizes and
 * shape.
 */
package com.garteren.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Like {@link CircleIndicator}, with a short bar for each page instead of a dot.
 */
public class RectIndicator extends CircleIndicator {

    public RectIndicator(Context context) {
        this(context, null);
    }

    public RectIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These run after the parent constructor and overwrite its defaults; at density 2 each bar
        // is 32 by 6 px with 8 px gaps.
        float density = getResources().getDisplayMetrics().density;
        markWidth = (int) (16 * density);
        markHeight = (int) (3 * density);
        gap = (int) (4 * density);
    }

    @Override
    protected void drawMark(Canvas canvas, float left, float top) {
        // The bar fills the whole mark box given by onDraw.
        canvas.drawRect(left, top, left + markWidth, top + markHeight, paint);
    }
}
