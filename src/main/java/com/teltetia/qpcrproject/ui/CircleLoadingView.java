/*
 * Draws a progress ring that fits the padded content box. setProgress stores the clamped percent
 * and calls invalidate. onDraw then recomputes the ring's geometry from the current size and
 * padding, so a resize or a padding change needs no extra call.
 */
package com.teltetia.qpcrproject.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress of a run: a grey ring with a coloured arc of 360 × progress / 100 degrees from the top, clockwise.
 * RunningProgressFragment sets the percent of time remaining.
 */
public class CircleLoadingView extends View {

    /**
     * This one paint draws both the grey ring and the coloured arc, so onDraw sets its width and
     * colour before each draw.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Percent 0..100; values outside are clamped. */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring fits the smaller side of the padded area, so a 200×120 view with no padding
        // gives a size of 120.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        // The stroke is a twelfth of that size: 120 gives 10.
        float stroke = size / 12;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // A stroke is centred on its path, so half the stroke is taken off each side of the
        // radius. (120 − 10) / 2 = 55 keeps the outer edge inside the box.
        float r = (size - stroke) / 2;
        // The radius is zero or negative when the padding leaves no room, and then nothing is
        // drawn.
        if (r <= 0) {
            return;
        }
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.rgb(220, 220, 220));
        canvas.drawOval(mOval, mPaint);
        mPaint.setColor(Color.rgb(33, 150, 243));
        // An angle of -90 degrees is the top. At progress 25 the sweep is 90 degrees, which ends
        // at the right side.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
    }
}
