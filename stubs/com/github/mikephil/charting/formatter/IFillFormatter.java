/* Stand-in for MPAndroidChart (com.github.mikephil.charting.formatter.IFillFormatter): tells LineChart down to which
 * y value the filled area under a data set reaches. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public interface IFillFormatter {

    float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider);
}
