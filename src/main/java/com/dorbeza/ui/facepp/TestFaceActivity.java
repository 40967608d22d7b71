/*
 * Takes the bitmap shown in iv_img, draws it rotated 30 degrees counter-clockwise about its
 * top-left corner onto a blank RGB_565 bitmap of the same size, and shows that bitmap instead.
 */
package com.dorbeza.ui.facepp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbeza.R;

public class TestFaceActivity extends Activity {

    @Bind(R.id.iv_img)
    ImageView iv_img;
    @Bind(R.id.btn_share)
    Button btn_share;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_face);
        ButterKnife.bind(this);

        Drawable drawable = iv_img.getDrawable();
        // The cast needs the layout's drawable to be a BitmapDrawable; any other drawable type
        // throws ClassCastException.
        Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();

        //旋转
        Bitmap bitmapNew = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas newCanvas = new Canvas(bitmapNew);
        Matrix matrix = new Matrix();
        // The pivot is (0,0), so parts swing outside the canvas and are clipped, and areas left
        // uncovered stay black because RGB_565 has no alpha.
        matrix.setRotate(-30f, 0, 0);
        newCanvas.drawBitmap(bitmap,matrix,new Paint());
        //设置
        iv_img.setImageBitmap(bitmapNew);
    }

    @OnClick(R.id.btn_share)
    public void onClick() {
    }
}
