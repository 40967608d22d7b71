/*
 * An ImageView that hands touches to ImageTouchListener and rescales each bitmap it is given so
 * that it covers its layout box.
 */
package com.dorbeza.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorbeza.util.ImageTouchListener;

public class FitBitmapImageView extends ImageView {

    public FitBitmapImageView(Context context) {
        super(context);
        // 统一使用Matrix来表示图片变换
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new ImageTouchListener(this));
    }

    public FitBitmapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new ImageTouchListener(this));
    }

    public FitBitmapImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new ImageTouchListener(this));
    }

    /**
     * Uses the larger of the two axis ratios so that the bitmap fills both sides and overflows on
     * one. For example, with params of 200x100 and a 400x100 bitmap, the ratios are 0.5 and 1.0,
     * so the scale is 1.0 and the bitmap stays 400x100, fitting the height and overflowing the
     * width. Precondition: the layout params must be RelativeLayout params whose width and height
     * hold pixel sizes.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        float scaleWidth = (float) params.width / bitmap.getWidth();
        float scaleHeight = (float) params.height / bitmap.getHeight();
        float scale = scaleWidth > scaleHeight ? scaleWidth : scaleHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        super.setImageBitmap(newBitmap);
    }
}
