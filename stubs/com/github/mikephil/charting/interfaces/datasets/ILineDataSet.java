/* Stand-in for MPAndroidChart (com.github.mikephil.charting.interfaces.datasets.ILineDataSet): the type of a line
 * data set as LineData and IFillFormatter name it; LineDataSet is its one implementation. */
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
