// Stand-in for gelitenight's WaveView (not served): draws two sine lines, the behind one shifted
// half a wave, across the middle of the view.
package com.gelitenight.waveview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws two stroked sine lines across the middle, the behind one shifted half a wave, and ignores
 * setShapeType, unlike gelitenight's WaveView, which fills its waves below a water level inside a
 * circle or square shape.
 */
public class WaveView extends View {

    public enum ShapeType {
        LINE
    }

    private float waveLengthRatio = 1f;
    private float amplitudeRatio = 0.05f;
    private float waveShiftRatio;
    private boolean showWave;
    private int behindColor;
    private int frontColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
    }

    public void setWaveLengthRatio(float waveLengthRatio) {
        this.waveLengthRatio = waveLengthRatio;
        invalidate();
    }

    /** Called by the record screen's ObjectAnimator ("amplitudeRatio") and amplitude handler. */
    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    /** Called by the record screen's ObjectAnimator ("waveShiftRatio"). */
    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        this.behindColor = behindWaveColor;
        this.frontColor = frontWaveColor;
        invalidate();
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showWave || getWidth() == 0) return;
        drawWave(canvas, behindColor, waveShiftRatio + 0.5f);
        drawWave(canvas, frontColor, waveShiftRatio);
    }

    private void drawWave(Canvas canvas, int color, float shift) {
        float width = getWidth(), mid = getHeight() / 2f;
        double omega = 2 * Math.PI / (waveLengthRatio * width);
        Path path = new Path();
        for (int x = 0; x <= width; x += 2) {
            float y = (float) (mid + amplitudeRatio * getHeight() * Math.sin(omega * x + 2 * Math.PI * shift));
            if (x == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
