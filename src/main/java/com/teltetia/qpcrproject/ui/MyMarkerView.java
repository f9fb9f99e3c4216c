package com.teltetia.qpcrproject.ui;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;

/**
 * The marker of the run-condition stage charts, laid out by the given layout (R.layout.custom_marker_view). Those
 * charts are display-only, so it is never shown.
 */
public class MyMarkerView extends MarkerView {

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }
}
