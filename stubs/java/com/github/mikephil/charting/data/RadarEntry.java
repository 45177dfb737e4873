/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app because no registry
 * here serves it. No library code: own code, written from the app's RadarChartCustom and
 * XAxisRendererRadarChartCustom, with only what those two classes use. No chart renderer is rebuilt:
 * the chart draws its x-axis labels only.
 */
package com.github.mikephil.charting.data;

/** One value of a radar data set (one spoke). */
public class RadarEntry {

    private final float mValue;

    public RadarEntry(float value) {
        mValue = value;
    }

    public float getValue() {
        return mValue;
    }
}
