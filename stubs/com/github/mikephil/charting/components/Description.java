/* Stand-in for MPAndroidChart (com.github.mikephil.charting.components.Description): the chart's description
 * label, which the app only switches off; the stand-in has no description text, so LineChart draws none. */
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
