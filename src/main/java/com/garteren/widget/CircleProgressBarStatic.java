/*
 * Self-animating spinner. Each onDraw reads the animation clock, derives the arc's start angle and
 * colour from it, and draws a 270° arc. It then schedules the next frame, but only while the view
 * is shown. setColorSchemeResources swaps the colour list used on later frames.
 */
package com.garteren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Loading ring: an open arc that turns once a second and takes the next colour of the scheme on
 * every turn. It keeps redrawing itself only while it is shown.
 */
public class CircleProgressBarStatic extends View {

    /**
     * Length of one full revolution, which is also how long each colour lasts.
     */
    private static final int TURN_MILLIS = 1000;

    private Paint paint;
    private RectF oval = new RectF();
    private int[] colors = {0xFF999999};

    public CircleProgressBarStatic(Context context) {
        this(context, null);
    }

    public CircleProgressBarStatic(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBarStatic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * The ring goes through these colours in order, one per turn.
     */
    public void setColorSchemeResources(int... colorRes) {
        colors = new int[colorRes.length];
        for (int i = 0; i < colorRes.length; i++) {
            colors[i] = getResources().getColor(colorRes[i]);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // The stroke is one twelfth of the square side, e.g. a 48 px square gives a 4 px stroke.
        float stroke = size / 12f;
        paint.setStrokeWidth(stroke);
        // Centres the square inside the padded area along the longer axis.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        // Inset by a full stroke, because the stroke is centred on the oval's edge and the round
        // caps reach further out; a 48 px square with a 4 px stroke gives a 40 px oval.
        oval.set(left + stroke, top + stroke, left + size - stroke, top + size - stroke);

        long time = AnimationUtils.currentAnimationTimeMillis();
        // E.g. time 2500 with three colours: 2500 / 1000 = 2, and 2 % 3 = 2, so the third colour
        // is used.
        paint.setColor(colors[(int) (time / TURN_MILLIS % colors.length)]);
        // The remainder within the current turn maps to degrees, e.g. 2500 % 1000 = 500 gives
        // 180°.
        float start = (time % TURN_MILLIS) * 360f / TURN_MILLIS;
        canvas.drawArc(oval, start, 270, false, paint);

        // Once the view or an ancestor is hidden, the frame loop stops; it resumes only when
        // something draws the view again.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
