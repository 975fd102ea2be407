/*
 * Draws a 270° track arc and a white arc over it whose sweep is proportional to the progress.
 * setProgress clamps the value and invalidates, and onDraw fits the arcs into the largest centered
 * square the view allows.
 */
package com.alvonor.main.View.ProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 骑行面板中间的圆弧进度（当前速度）：底圈一段 270° 的弧，进度按 progress / 100 画在上面。
 */
public class SeekArc extends View {

    private static final int MAX = 100;
    /**
     * Android counts angles clockwise from the 3 o'clock position, so the arc runs from lower left
     * over the top to lower right, leaving its gap at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private int progress;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 4 * getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(width);
        arcPaint.setColor(Color.argb(0x40, 0xff, 0xff, 0xff));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        progressPaint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 draws as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(progress, MAX));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = arcPaint.getStrokeWidth();
        // The square is inset by the stroke width because a stroke is centered on its path, and
        // half of it would otherwise be cut off at the edges.
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        rect.set(left, top, left + size, top + size);
        canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        // Example: progress 40 sweeps 270 × 40 / 100 = 108 degrees.
        canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE * progress / MAX, false, progressPaint);
    }
}
