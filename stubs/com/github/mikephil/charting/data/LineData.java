/* Stand-in for MPAndroidChart (com.github.mikephil.charting.data.LineData): the data sets a LineChart draws, with
 * their common x and y bounds (recomputed by notifyDataChanged). */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {

    private final List<ILineDataSet> dataSets;
    private float xMin, xMax, yMin, yMax;
    private boolean empty;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets;
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** Recomputes the bounds over all data sets (each from its own last notifyDataSetChanged). */
    public void notifyDataChanged() {
        empty = true;
        for (ILineDataSet s : dataSets) {
            LineDataSet set = (LineDataSet) s;
            if (set.getEntryCount() == 0) {
                continue;
            }
            if (empty) {
                xMin = set.getXMin();
                xMax = set.getXMax();
                yMin = set.getYMin();
                yMax = set.getYMax();
                empty = false;
            } else {
                xMin = Math.min(xMin, set.getXMin());
                xMax = Math.max(xMax, set.getXMax());
                yMin = Math.min(yMin, set.getYMin());
                yMax = Math.max(yMax, set.getYMax());
            }
        }
    }

    /** True when no data set holds a point: the bounds below then mean nothing. */
    public boolean isEmpty() {
        return empty;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
