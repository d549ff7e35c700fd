/*
 * Shows a bitmap inside a pointy-topped hexagon. onLayout caches the view size. setBitmap scales
 * the image to 160x160 and wraps it in a clamped shader on the fill paint. onDraw paints a black
 * background and a white hexagon outline, and when a bitmap is set it fills a smaller inner
 * hexagon through that shader, stretched back to the view size. toSixBitmap separately renders any
 * bitmap into a transparent square hexagon image sized from the cached width, so layout must have
 * run first.
 */
package com.garteren.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bm.yl.R;
import com.bm.yl.utils.Helpers;

public class SixImageView extends ImageView
{
	/**
	 * Cached in onLayout and read by onDraw and toSixBitmap; both stay 0 until the first layout
	 * pass.
	 */
	private int width;
	private int height;
	/**
	 * Reset to half the height at the start of every onDraw, so the outline inset subtracted later
	 * does not build up across frames.
	 */
	private float radius;
	private Paint paint;
	private Paint mPaint;
	private Bitmap mBitmap;
	private BitmapShader mShader;
	

	public SixImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public SixImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public SixImageView(Context context)
	{
		this(context, null, 0);
	}

	@Override
	public void setImageBitmap(Bitmap bm)
	{

	}

	private void init()
	{
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		paint.setColor(getResources().getColor(R.color.white));
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true); 
		mPaint.setStyle(Style.FILL);
	}
	
	public void setBitmap(Bitmap bitmap)
	{
		mBitmap = bitmap;
		if(bitmap == null)
		{
			mShader = null;
		}
		else
		{
			// The fixed 160x160 size is what the scale matrix in onDraw divides by; aspect ratio
			// is not kept, so a 320x160 source is squashed to a square.
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 160, 160, true);
			// createScaledBitmap may hand back the source itself when no scaling is needed
			if(scaledBitmap != bitmap)
			{
				// The caller's bitmap is recycled here, so it must not be drawn or reused after
				// this call unless it came back unscaled.
				bitmap.recycle();
			}
			
			// onDraw stretches the 160x160 image over the whole view with the shader's local matrix.
			mShader = new BitmapShader(scaledBitmap, TileMode.CLAMP, TileMode.CLAMP);
			mPaint.setShader(mShader);
		}
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);

		width = this.getWidth();
		height = this.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		canvas.drawColor(getResources().getColor(R.color.black));
		// Integer division happens before the float conversion, so an odd width such as 201 puts
		// the centre at 100.
		float widthSize = width/2;
		float heightSize = height/2;

		radius = heightSize;
		
		// Example: height 200 gives radius 100, side about 86.6 and shoulder 50, so the vertices
		// run (cx,0), (cx+86.6,50), (cx+86.6,150), (cx,200) and mirror back; the hexagon's size
		// depends on height only.
		float side = (float) (radius * Math.sin(Math.toRadians(60)));
		float shoulder = (float) (radius * Math.cos(Math.toRadians(60)));

		// outer hexagon outline
		Path path = new Path();
		path.moveTo(widthSize, 0);
		path.lineTo(widthSize + side, shoulder);
		path.lineTo(widthSize + side, heightSize + shoulder);
		path.lineTo(widthSize, height);
		path.lineTo(widthSize - side, heightSize + shoulder);
		path.lineTo(widthSize - side, shoulder);
		path.close();

		canvas.drawPath(path, paint);
		
		
		if(mBitmap != null)
		{
			float BITMAP_OUTLINE_WIDTH = Helpers.dpToPx(3.0F, getContext());
			
			// Shrinking by 3dp leaves a ring between outline and image; the inner top vertex sits
			// at the inset and the bottom one at height minus the inset.
			radius -= BITMAP_OUTLINE_WIDTH;

			float innerSide = (float) (radius * Math.sin(Math.toRadians(60)));
			float innerShoulder = (float) (radius * Math.cos(Math.toRadians(60)));

			// inner hexagon filled with the bitmap shader
			Path mPath = new Path();
			mPath.moveTo(widthSize, BITMAP_OUTLINE_WIDTH);
			mPath.lineTo(widthSize + innerSide, BITMAP_OUTLINE_WIDTH + innerShoulder);
			mPath.lineTo(widthSize + innerSide, radius + heightSize - innerShoulder);
			mPath.lineTo(widthSize, radius + heightSize);
			mPath.lineTo(widthSize - innerSide, radius + heightSize - innerShoulder);
			mPath.lineTo(widthSize - innerSide, BITMAP_OUTLINE_WIDTH + innerShoulder);
			mPath.close();
			
			Matrix matrix = new Matrix();
			// Maps the 160x160 shader image onto the full view, e.g. a 320x240 view scales by 2
			// and 1.5.
			matrix.setScale(width / 160f, height / 160f);
			mPaint.getShader().setLocalMatrix(matrix);
			canvas.drawPath(mPath, mPaint);
		}
	}

	public Bitmap toSixBitmap(Bitmap rawBitmap)
	{
		// Uses the cached width for both sides; before the first layout width is 0 and
		// createBitmap throws IllegalArgumentException.
		Bitmap output = Bitmap.createBitmap(width, width, Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		paint.setAntiAlias(true);

		// Starts fully transparent so everything outside the hexagon stays see-through.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// The raw bitmap is drawn at its own size from the origin with edge pixels clamped, not
		// scaled to the hexagon; this also replaces the mShader field.
		mShader = new BitmapShader(rawBitmap, TileMode.CLAMP, TileMode.CLAMP);
		paint.setShader(mShader);

		float widthSize = width/2;
		float heightSize = height/2;
		// Taking the smaller half keeps the hexagon, centred at (_radius, _radius), inside the
		// square output.
		float _radius = (widthSize <= heightSize ? widthSize : heightSize);

		float side = (float) (_radius * Math.sin(Math.toRadians(60)));
		float shoulder = (float) (_radius * Math.cos(Math.toRadians(60)));

		Path path = new Path();
		path.moveTo(_radius, 0);
		path.lineTo(_radius + side, shoulder);
		path.lineTo(_radius + side, _radius + shoulder);
		path.lineTo(_radius, 2 * _radius);
		path.lineTo(_radius - side, _radius + shoulder);
		path.lineTo(_radius - side, shoulder);
		path.close();

		canvas.drawPath(path, paint);

		return output;
	}
}
