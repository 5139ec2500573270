/*
 * Custom view that draws two stroked arcs on the same oval each frame: a full grey circle, and
 * over it a sweep of 360 × progress / 100 degrees in the usage colour. setProgress clamps the
 * value and invalidates the view, so the next onDraw uses it.
 */
package com.obmemex.corporate1o1o.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obmemex.corporate1o1o.R;

/**
 * Ring whose arc, drawn clockwise from the top, covers the given share of 0 to 100 percent over a
 * light grey full ring.
 */
public class CircularProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(getResources().getColor(R.color.usage_normal_color));
    }

    public void setProgress(int percent) {
        // 150 becomes 100 and -5 becomes 0.
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is one tenth of the smaller side thick and centred in the view.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        ringPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        // Inset by half the stroke so the thick line stays inside the view. A 200 × 100 view gives
        // size 100, stroke 10 and bounds from 55,5 to 145,95.
        float left = (getWidth() - size + stroke) / 2f;
        float top = (getHeight() - size + stroke) / 2f;
        bounds.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        // A start angle of -90 is twelve o'clock, since 0 is three o'clock. Progress 25 sweeps 90
        // degrees and ends at three o'clock.
        canvas.drawArc(bounds, -90, 360f * progress / 100f, false, progressPaint);
    }
}
