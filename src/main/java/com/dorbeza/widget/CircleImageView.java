/*
 * Image view that draws its drawable cropped to a circle, surrounded by a ring and an optional
 * progress arc. The constructor reads styleable attributes by index: when attribute 0 is true,
 * which is the default, border width, color, extra gap, arc color and progress are applied, and
 * attribute 3 turns on a drop shadow. onDraw turns the drawable into a bitmap on every draw,
 * scales it to the canvas's shorter side and paints it through a BitmapShader, then strokes the
 * ring and the arc. Measuring takes the parent's size when one is given and otherwise falls back
 * to the diameter of the last draw.
 */
package com.dorbeza.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorbeza.R;

/**
 * Custom ImageView
 */
public class CircleImageView extends ImageView {

	/**
	 * Stroke width for both ring paints; it is copied into the paints only when a color setter
	 * runs, so a later width change keeps the old stroke until the colors are set again.
	 */
	private int borderWidth;

	/**
	 * Shorter side of the canvas at the last draw; it is 0 before the first draw, so an
	 * unspecified measure gives width 0 and height 2.
	 */
	private int diameter;

	private Paint fillPaint = new Paint();

	private int borderExtra;

	private Paint borderPaint;

	private Bitmap sourceBitmap;

	/**
	 * Percent of a full turn for the arc; 0 draws no arc, 25 sweeps 90 degrees.
	 */
	private float borderFrontProgress;

	private Paint borderFrontPaint;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.circleImageViewStyle);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		fillPaint.setAntiAlias(true);

		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);

		borderFrontPaint = new Paint();
		borderFrontPaint.setStyle(Paint.Style.STROKE);
		borderFrontPaint.setAntiAlias(true);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CircleImageView, defStyle, 0);
		if (a.getBoolean(0, true)) {
			// 4 dp rounded to pixels: at density 2.0, 8.0 + 0.5 truncates to 8.
			int defaultDiffWidth = (int) (4.0f
					* getContext().getResources().getDisplayMetrics().density + 0.5f);
			// Width is set before the colors because both color setters read borderWidth into
			// their paints.
			setBorderWidth(a.getDimensionPixelOffset(
					1, defaultDiffWidth));
			setBorderColor(a.getColor(2, context
					.getResources().getColor(android.R.color.transparent)));
			setBorderExtra(a.getDimensionPixelOffset(
					4, defaultDiffWidth));
			setBorderFrontColor(a.getColor(
					5, Color.LTGRAY));
			setBorderFrontProgress(a.getFloat(
					6, 0));
		}

		if (a.getBoolean(3, false)) {
			enableShadow();
		}
		a.recycle();
	}

	public void setBorderWidth(int width) {
		this.borderWidth = width;
		requestLayout();
		invalidate();
	}

	public void setBorderColor(int color) {
		if (borderPaint != null) {
			borderPaint.setColor(color);
			borderPaint.setStrokeWidth(borderWidth);
		}
		invalidate();
	}

	public void setBorderExtra(int borderExtra) {
		this.borderExtra = borderExtra;
		requestLayout();
		invalidate();
	}

	public void setBorderFrontProgress(float progress) {
		this.borderFrontProgress = progress;
		requestLayout();
		invalidate();
	}

	public void setBorderFrontColor(int color) {
		if (borderFrontPaint != null) {
			borderFrontPaint.setColor(color);
			borderFrontPaint.setStrokeWidth(borderWidth);
		}
		invalidate();
	}

	/**
	 * The view gets a software layer with borderPaint so the shadow set on that paint is rendered.
	 */
	public void enableShadow() {
		setLayerType(LAYER_TYPE_SOFTWARE, borderPaint);
		borderPaint.setShadowLayer(4.0f, 0.0f, 2.0f, Color.BLACK);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// load the bitmap
		sourceBitmap = drawableToBitmap(getDrawable());

		// init shader
		if (sourceBitmap != null) {
			diameter = canvas.getWidth();
			if (canvas.getHeight() < diameter) {
				diameter = canvas.getHeight();
			}

			final BitmapShader shader = new BitmapShader(
					Bitmap.createScaledBitmap(sourceBitmap, diameter, diameter,
							false), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			fillPaint.setShader(shader);

			// With diameter 100, borderWidth 8 and borderExtra 8: radius (100 − 32) / 2 = 34, so
			// cx = cy = 50 and outerRadius = 34 + 16 − 4 = 46.
			int radius = (diameter - (borderWidth + borderExtra) * 2) / 2;
			float cx = borderWidth + radius + borderExtra;
			float cy = radius + borderWidth + borderExtra;

			float outerRadius = (diameter - (borderWidth + borderExtra) * 2) / 2
					+ borderWidth + borderExtra - 4.0f;

			// The image circle has radius outerRadius − 16 = 30 in that example, leaving a gap
			// inside the ring, whose stroke is centered on 46.
			canvas.drawCircle(cx, cy, outerRadius - borderWidth
					- borderExtra, fillPaint);

			canvas.drawCircle(cx, cy, outerRadius,
					borderPaint);

			if (borderFrontProgress != 0) {
				RectF rectF = new RectF();
				// The bounds run from 4 to 2 × outerRadius + 4, here 4 to 96, so the arc is
				// centered on 50 like the ring.
				rectF.set(4.0f, 4.0f,
						outerRadius * 2 + 4.0f, outerRadius * 2
								+ 4.0f);

				// The sweep starts at the top (270 degrees) and goes clockwise by progress percent
				// of 360.
				canvas.drawArc(rectF, 270.0f,
						360 * borderFrontProgress / 100.0f, false,
						borderFrontPaint);
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	private int measureWidth(int measureSpec) {
		int result;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		// EXACTLY and AT_MOST both take the full spec size; only an unspecified spec uses
		// diameter.
		if (specMode == MeasureSpec.EXACTLY
				|| specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		} else {
			result = diameter;
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY
				|| specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		} else {
			result = diameter;
		}
		// Height is reported 2 px larger than the chosen size.
		return result + 2;
	}

	/**
	 * A BitmapDrawable hands back its own bitmap; any other drawable is drawn at its intrinsic
	 * size into a new ARGB_8888 bitmap.
	 */
	public Bitmap drawableToBitmap(Drawable d) {
		if (d == null) {
			return null;
		} else if (d instanceof BitmapDrawable) {
			return ((BitmapDrawable) d).getBitmap();
		}

		Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(),
				d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		d.draw(canvas);

		return bitmap;
	}

}
