/*
 * ImageView clipped to a pointy-top hexagon. The path is rebuilt only on size changes and reused
 * in every onDraw, which clips, draws the image, restores the canvas, then strokes a 2 dp white
 * outline on the same path.
 */
package com.garteren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Avatar view: draws its image like any ImageView, cut to a pointy-top hexagon centred in the view
 * and as tall as the view's shorter side, with a thin white outline.
 */
public class HexagonImageView extends ImageView {

    private Path path = new Path();
    private Paint outlinePaint;

    public HexagonImageView(Context context) {
        this(context, null);
    }

    public HexagonImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HexagonImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(0xFFFFFFFF);
        outlinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cx = w / 2f;
        float cy = h / 2f;
        float radius = Math.min(w, h) / 2f;
        // side is the horizontal half-width, r·sin 60°, and shoulder the vertical offset of the
        // side corners, r·cos 60° = r/2; a 100×100 view gives r 50, side ≈ 43.3 and shoulder 25.
        float side = (float) (radius * Math.sin(Math.toRadians(60)));
        float shoulder = (float) (radius * Math.cos(Math.toRadians(60)));

        path.reset();
        path.moveTo(cx, cy - radius);
        path.lineTo(cx + side, cy - shoulder);
        path.lineTo(cx + side, cy + shoulder);
        path.lineTo(cx, cy + radius);
        path.lineTo(cx - side, cy + shoulder);
        path.lineTo(cx - side, cy - shoulder);
        path.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is saved and restored so the outline drawn afterwards is not clipped, letting
        // half of its stroke extend outside the hexagon.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
        canvas.drawPath(path, outlinePaint);
    }
}
