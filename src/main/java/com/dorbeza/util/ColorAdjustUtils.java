package com.dorbeza.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Colour adjustment of a bitmap through a colour matrix.
 */
public class ColorAdjustUtils {

    /**
     * Returns a new bitmap of the same size: hue rotated by rotate degrees about each colour axis,
     * saturation scaled (0 grey, 1 unchanged) and brightness added to each channel.
     */
    public static Bitmap adjustBitmap(Bitmap bitmap, float rotate, float brightness, float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setRotate(0, rotate);
        matrix.postConcat(rotation(1, rotate));
        matrix.postConcat(rotation(2, rotate));
        ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation(saturation);
        matrix.postConcat(saturationMatrix);
        matrix.postConcat(new ColorMatrix(new float[]{
                1, 0, 0, 0, brightness,
                0, 1, 0, 0, brightness,
                0, 0, 1, 0, brightness,
                0, 0, 0, 1, 0}));

        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    private static ColorMatrix rotation(int axis, float degrees) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setRotate(axis, degrees);
        return matrix;
    }
}
