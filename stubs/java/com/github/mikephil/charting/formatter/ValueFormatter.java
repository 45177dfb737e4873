/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app because no registry
 * here serves it. No library code: own code, written from the app's RadarChartCustom and
 * XAxisRendererRadarChartCustom, with only what those two classes use. No chart renderer is rebuilt:
 * the chart draws its x-axis labels only.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns an axis value into its label; override getAxisLabel for labels of one's own. */
public abstract class ValueFormatter {

    /** By default the value itself, without decimals when it is whole. */
    public String getAxisLabel(float value, AxisBase axis) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
