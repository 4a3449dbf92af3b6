/*
 * Draws a grey full ring with a blue arc over it whose sweep is currentProgress out of
 * maxProgress, starting at the top and running clockwise with rounded ends. Either setter triggers
 * a redraw through invalidate, and onDraw recomputes the ring's bounds from the current size on
 * every pass.
 */
package com.sec.vpn.circularprogressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top: the arc is current / max of a full circle.
 */
public class CircularProgressIndicator extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int maxProgress = 100;
    private int currentProgress;

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both rings use a stroke of 6 dp in pixels, e.g. 12 px at density 2.0.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#DADCE0"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#2A89FD"));
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so insetting by half its width keeps the ring's outer
        // edge inside the view instead of clipped.
        float inset = trackPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // With a max of zero or below only the track is drawn, which also keeps the sweep below
        // from dividing by zero.
        if (maxProgress > 0) {
            // Angle -90 is twelve o'clock; e.g. 25 of 100 sweeps 90 degrees clockwise, ending at
            // three o'clock.
            canvas.drawArc(bounds, -90, 360f * currentProgress / maxProgress, false, progressPaint);
        }
    }
}
