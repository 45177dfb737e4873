/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app because no registry
 * here serves it. No library code: own code, written from the app's RadarChartCustom and
 * XAxisRendererRadarChartCustom, with only what those two classes use. No chart renderer is rebuilt:
 * the chart draws its x-axis labels only.
 */
package com.github.mikephil.charting.components;

/** The x axis: on a radar chart, one label per spoke. */
public class XAxis extends AxisBase {

    /** Width and height in pixels of the largest label once rotated, set by the x-axis renderer. */
    public int mLabelRotatedWidth = 1;
    public int mLabelRotatedHeight = 1;

    private float mLabelRotationAngle = 0f;

    public float getLabelRotationAngle() {
        return mLabelRotationAngle;
    }
}
