/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app because no registry
 * here serves it. No library code: own code, written from the app's RadarChartCustom and
 * XAxisRendererRadarChartCustom, with only what those two classes use. No chart renderer is rebuilt:
 * the chart draws its x-axis labels only.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** A series of radar values, one per spoke (its label is not shown by this stand-in). */
public class RadarDataSet {

    private final List<RadarEntry> mEntries;

    public RadarDataSet(List<RadarEntry> entries, String label) {
        mEntries = new ArrayList<>(entries);
    }

    public int getEntryCount() {
        return mEntries.size();
    }

    public RadarEntry getEntryForIndex(int index) {
        return mEntries.get(index);
    }
}
