/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app because no registry
 * here serves it. No library code: own code, written from the app's RadarChartCustom and
 * XAxisRendererRadarChartCustom, with only what those two classes use. No chart renderer is rebuilt:
 * the chart draws its x-axis labels only.
 */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/** The data sets a radar chart shows. */
public class RadarData {

    private final List<RadarDataSet> mDataSets;

    public RadarData(RadarDataSet... dataSets) {
        mDataSets = Arrays.asList(dataSets);
    }

    /** The data set with the most entries (the one that sets the number of spokes), or null if none. */
    public RadarDataSet getMaxEntryCountSet() {
        RadarDataSet maior = null;
        for (RadarDataSet set : mDataSets) {
            if (maior == null || set.getEntryCount() > maior.getEntryCount()) {
                maior = set;
            }
        }
        return maior;
    }

    /** The smallest value over all data sets (0 when there is none). */
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (RadarDataSet set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryForIndex(i).getValue());
            }
        }
        return min == Float.MAX_VALUE ? 0f : min;
    }

    /** The largest value over all data sets (0 when there is none). */
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (RadarDataSet set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getValue());
            }
        }
        return max == -Float.MAX_VALUE ? 0f : max;
    }
}
