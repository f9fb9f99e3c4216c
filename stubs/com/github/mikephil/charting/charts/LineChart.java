/* Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.LineChart): a View (inflatable from XML with
 * (Context, AttributeSet)) that keeps its LineData and draws each data set as a polyline scaled to the axis ranges
 * (optional filled area, circles and values), the x axis and both y axes with labels and grid, the left axis's limit
 * lines with their labels, and a legend of the data set labels. Touch gestures (drag, zoom, highlight) are not
 * implemented; their switches are only kept. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

import java.util.List;
import java.util.Locale;

public class LineChart extends View implements LineDataProvider {

    private static final int Y_LABEL_COUNT = 6;
    private static final float X_TEXT_SIZE = 10f;

    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private LineData data;
    private MarkerView marker;
    // Kept only: the stand-in reacts to no touch.
    private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true, pinchZoom;
    private boolean drawGridBackground, drawBorders;

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF content = new RectF();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public LineData getData() {
        return data;
    }

    /**
     * With no data this stub draws axes over 0..1. MPAndroidChart instead draws its no-data text
     * when no data is set.
     */
    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** Recomputes the axis ranges from the data and redraws. */
    public void notifyDataSetChanged() {
        calcRanges();
        invalidate();
    }

    /**
     * The marker is stored but never drawn here. In MPAndroidChart it is drawn at a highlighted
     * value.
     */
    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
        invalidate();
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
        invalidate();
    }

    private void calcRanges() {
        boolean empty = data == null || data.isEmpty();
        xAxis.calculate(empty ? 0f : data.getXMin(), empty ? 1f : data.getXMax());
        float yMin = empty ? 0f : data.getYMin();
        float yMax = empty ? 1f : data.getYMax();
        axisLeft.calculate(yMin, yMax);
        axisRight.calculate(yMin, yMax);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        calcRanges();
        float d = density;
        float left = getPaddingLeft() + 4 * d;
        float right = getWidth() - getPaddingRight() - 4 * d;
        float bottom = getHeight() - getPaddingBottom() - 2 * d;
        bottom -= legend(null, left, right, 0);
        float legendTop = bottom;
        if (xAxis.isEnabled()) {
            bottom -= X_TEXT_SIZE * d + 6 * d;
        }
        if (axisLeft.isEnabled()) {
            left += widestLabel(axisLeft) + 4 * d;
        }
        if (axisRight.isEnabled()) {
            right -= widestLabel(axisRight) + 4 * d;
        }
        content.set(left, getPaddingTop() + 8 * d, right, bottom);
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawAxes(canvas);
        canvas.save();
        canvas.clipRect(content);
        if (data != null) {
            for (int i = 0; i < data.getDataSetCount(); i++) {
                // Every data set is scaled to the left axis here, whatever its axis dependency.
                // MPAndroidChart uses the axis each set depends on.
                drawDataSet(canvas, (LineDataSet) data.getDataSetByIndex(i));
            }
        }
        canvas.restore();
        drawLimitLines(canvas);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(d);
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }
        legend(canvas, getPaddingLeft() + 4 * d, getWidth() - getPaddingRight() - 4 * d, legendTop);
    }

    private float xPix(float x) {
        return content.left + (x - xAxis.getAxisMinimum()) / (xAxis.getAxisMaximum() - xAxis.getAxisMinimum()) * content.width();
    }

    private float yPix(YAxis axis, float y) {
        return content.bottom - (y - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum()) * content.height();
    }

    /** A round label step (1, 2 or 5 times a power of ten) giving about count labels over min..max. */
    private static float step(float min, float max, int count) {
        float raw = (max - min) / Math.max(1, count - 1);
        if (!(raw > 0)) {
            return 1f;
        }
        float mag = (float) Math.pow(10, Math.floor(Math.log10(raw)));
        float r = raw / mag;
        return (r <= 1 ? 1 : r <= 2 ? 2 : r <= 5 ? 5 : 10) * mag;
    }

    /** How many labels fit from first to max at step (at most 50). */
    private static int ticks(float first, float max, float step) {
        return (int) Math.min(50, Math.floor((max - first) / step + 1e-3) + 1);
    }

    private static String label(float value, float step) {
        int decimals = step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step));
        return String.format(Locale.US, "%." + decimals + "f", value);
    }

    private float widestLabel(YAxis axis) {
        paint.setTextSize(axis.getTextSize() * density);
        float min = axis.getAxisMinimum(), max = axis.getAxisMaximum();
        float step = step(min, max, Y_LABEL_COUNT);
        return Math.max(paint.measureText(label(min, step)), paint.measureText(label(max, step)));
    }

    private void drawAxes(Canvas canvas) {
        float d = density;
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(d);
        // X labels are drawn below the content in this stub. MPAndroidChart's XAxis defaults to
        // the top unless its position is set.
        if (xAxis.isEnabled()) {
            float min = xAxis.getAxisMinimum(), max = xAxis.getAxisMaximum();
            float step = step(min, max, xAxis.getLabelCount());
            paint.setTextSize(X_TEXT_SIZE * d);
            paint.setTextAlign(Paint.Align.CENTER);
            float first = (float) Math.ceil(min / step) * step;
            for (int i = 0; i < ticks(first, max, step); i++) {
                float v = first + i * step;
                float x = xPix(v);
                paint.setColor(Color.rgb(225, 225, 225));
                canvas.drawLine(x, content.top, x, content.bottom, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(label(v, step), x, content.bottom + 4 * d + X_TEXT_SIZE * d, paint);
            }
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
        drawYAxis(canvas, axisLeft, content.left, Paint.Align.RIGHT, -3 * d);
        drawYAxis(canvas, axisRight, content.right, Paint.Align.LEFT, 3 * d);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float lineX, Paint.Align align, float offset) {
        if (!axis.isEnabled()) {
            return;
        }
        float min = axis.getAxisMinimum(), max = axis.getAxisMaximum();
        float step = step(min, max, Y_LABEL_COUNT);
        paint.setTextSize(axis.getTextSize() * density);
        paint.setTextAlign(align);
        float first = (float) Math.ceil(min / step) * step;
        for (int i = 0; i < ticks(first, max, step); i++) {
            float v = first + i * step;
            float y = yPix(axis, v);
            if (axis == axisLeft) {
                paint.setColor(Color.rgb(225, 225, 225));
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            paint.setColor(Color.DKGRAY);
            canvas.drawText(label(v, step), lineX + offset, y + paint.getTextSize() / 3, paint);
        }
        canvas.drawLine(lineX, content.top, lineX, content.bottom, paint);
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> values = set.getValues();
        int n = values.size();
        if (n == 0) {
            return;
        }
        float d = density;
        if (set.isDrawFilledEnabled()) {
            float fillY = set.getFillFormatter() != null
                    ? set.getFillFormatter().getFillLinePosition(set, this)
                    : Math.max(axisLeft.getAxisMinimum(), Math.min(0f, axisLeft.getAxisMaximum()));
            path.reset();
            path.moveTo(xPix(values.get(0).getX()), yPix(axisLeft, fillY));
            for (Entry e : values) {
                path.lineTo(xPix(e.getX()), yPix(axisLeft, e.getY()));
            }
            path.lineTo(xPix(values.get(n - 1).getX()), yPix(axisLeft, fillY));
            path.close();
            Drawable fill = set.getFillDrawable();
            if (fill != null) {
                canvas.save();
                canvas.clipPath(path);
                fill.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                fill.draw(canvas);
                canvas.restore();
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(85);
                canvas.drawPath(path, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * d);
        for (int i = 1; i < n; i++) {
            paint.setColor(set.getColor(i - 1));
            canvas.drawLine(xPix(values.get(i - 1).getX()), yPix(axisLeft, values.get(i - 1).getY()),
                    xPix(values.get(i).getX()), yPix(axisLeft, values.get(i).getY()), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < n; i++) {
            float x = xPix(values.get(i).getX());
            float y = yPix(axisLeft, values.get(i).getY());
            float radius = set.isDrawCirclesEnabled() ? set.getCircleRadius() * d : 0f;
            if (radius > 0) {
                paint.setColor(set.getColor(i));
                canvas.drawCircle(x, y, radius, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2, paint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                paint.setColor(set.getColor(i));
                paint.setTextSize(set.getValueTextSize() * d);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label(values.get(i).getY(), 0.1f), x, y - radius - 3 * d, paint);
            }
        }
    }

    private void drawLimitLines(Canvas canvas) {
        float d = density;
        // Only the left axis's limit lines are drawn here. MPAndroidChart also draws limit lines
        // set on the right axis.
        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = yPix(axisLeft, line.getLimit());
            if (y < content.top || y > content.bottom) {
                continue;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line.getLineWidth() * d);
            paint.setColor(line.getLineColor());
            canvas.drawLine(content.left, y, content.right, y, paint);
            if (line.getLabel() != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(11 * d);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(line.getLabel(), content.right - 3 * d, y - 4 * d, paint);
            }
        }
    }

    /**
     * Lays out (and, when canvas is not null, draws) one key per labelled data set, wrapping into rows between left
     * and right from top down. Returns the height the rows take.
     */
    private float legend(Canvas canvas, float left, float right, float top) {
        if (data == null) {
            return 0f;
        }
        float d = density;
        float rowHeight = 14 * d;
        float x = left;
        float rows = 0;
        paint.setTextSize(10 * d);
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = (LineDataSet) data.getDataSetByIndex(i);
            String text = set.getLabel();
            if (text == null || text.isEmpty()) {
                continue;
            }
            float form = set.getFormSize() * d;
            float width = form + 4 * d + paint.measureText(text) + 10 * d;
            if (rows == 0 || (x + width > right && x > left)) {
                rows++;
                x = left;
            }
            if (canvas != null) {
                float baseline = top + rows * rowHeight - 3 * d;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(set.getFormLineWidth() * d);
                paint.setPathEffect(set.getFormLineDashEffect());
                paint.setColor(set.getColor(0));
                float mid = baseline - 3.5f * d;
                // Each legend key is drawn as a short line in the set's color. MPAndroidChart's
                // default legend form is a filled square.
                canvas.drawLine(x, mid, x + form, mid, paint);
                paint.setPathEffect(null);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(text, x + form + 4 * d, baseline, paint);
            }
            x += width;
        }
        return rows * rowHeight;
    }
}
