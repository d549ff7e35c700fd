/*
 * Draws one mark per page of the attached pager, each sized from dp at construction, and sizes
 * itself to fit them. setViewPager must come first: until then the count is 0, so the view
 * measures to its padding and draws nothing. The page-change listener only schedules a redraw, and
 * onDraw reads the current item from the pager. Subclasses change the three size fields after this
 * constructor and override drawMark to change the shape.
 */
package com.garteren.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager, centred in the view; the current page's dot is
 * coloured. It reads the pager's adapter count and current item, so with a {@link LoopViewPager}
 * it shows the real page.
 */
public class CircleIndicator extends View {

    /**
     * ARGB colours with full alpha: the first for the marks of other pages, the second for the
     * current page's mark.
     */
    private static final int COLOR = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFFE53935;

    private ViewPager viewPager;
    protected Paint paint;
    // 单个标记的宽和高, 以及标记之间的间距
    protected int markWidth;
    protected int markHeight;
    protected int gap;

    /**
     * Kept in a field so that the same instance can be removed from an earlier pager when another
     * one is set.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The position argument is ignored; onDraw asks the pager for its current item, so
            // with a LoopViewPager the mark follows the real page.
            invalidate();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are in dp and converted here; the int cast truncates, so at density 1.5 a 6 dp
        // mark is 9 px.
        float density = getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markWidth = (int) (6 * density);
        markHeight = markWidth;
        gap = (int) (6 * density);
    }

    /**
     * The pager must not be null, since the listener is added to it unconditionally.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The measured width depends on the page count, so layout is requested as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Returns 0 when there is no pager or the pager has no adapter, which makes onMeasure and
     * onDraw treat it as empty.
     */
    private int getCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Math.max keeps the gap count at zero for no pages. With 3 pages, a 12 px mark and a 12
        // px gap, the width is 3*12 + 2*12 = 60 px plus padding.
        int width = getPaddingLeft() + getPaddingRight() + count * markWidth + Math.max(0, count - 1) * gap;
        int height = getPaddingTop() + getPaddingBottom() + markHeight;
        // resolveSize keeps this wish under AT_MOST and gives way to an EXACTLY size from the
        // parent.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        int current = viewPager.getCurrentItem();
        // Centres the row in whatever width the view got: 3 marks of 12 px with 12 px gaps in a
        // 100 px view start at (100 - 36 - 24) / 2 = 20, so the marks sit at 20, 44 and 68.
        float left = (getWidth() - count * markWidth - (count - 1) * gap) / 2f;
        float top = (getHeight() - markHeight) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? COLOR_SELECTED : COLOR);
            drawMark(canvas, left + i * (markWidth + gap), top);
        }
    }

    /**
     * Draws one mark with its top-left corner here, in the paint's colour.
     */
    protected void drawMark(Canvas canvas, float left, float top) {
        // The radius comes from markWidth alone; markHeight only moves the centre, so the circle
        // fills the box when the two are equal.
        canvas.drawCircle(left + markWidth / 2f, top + markHeight / 2f, markWidth / 2f, paint);
    }
}
