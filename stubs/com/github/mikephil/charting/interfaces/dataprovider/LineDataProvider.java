/* Stand-in for MPAndroidChart (com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider): the type of
 * the chart handed to an IFillFormatter; LineChart implements it. */
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
}
