/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app because no registry
 * here serves it. No library code: own code, written from the app's RadarChartCustom and
 * XAxisRendererRadarChartCustom, with only what those two classes use. No chart renderer is rebuilt:
 * the chart draws its x-axis labels only.
 */
package com.github.mikephil.charting.utils;

import java.util.ArrayDeque;

/** A point whose instances are pooled: take one with getInstance, hand it back with recycleInstance. */
public class MPPointF {

    private static final ArrayDeque<MPPointF> POOL = new ArrayDeque<>();

    public float x;
    public float y;

    private MPPointF() {
    }

    public static synchronized MPPointF getInstance(float x, float y) {
        MPPointF point = POOL.poll();
        if (point == null) {
            point = new MPPointF();
        }
        point.x = x;
        point.y = y;
        return point;
    }

    public static synchronized void recycleInstance(MPPointF point) {
        POOL.push(point);
    }
}
