/*
 * A MPAndroidChart RadarChart whose x-axis labels are drawn by XAxisRendererRadarChartCustom
 * instead of the library's default renderer. Every constructor replaces mXAxisRenderer after
 * super(), because the superclass constructor creates the default renderer along with the view
 * port handler and x-axis the replacement needs.
 */
package com.selrevel.app.userinterface.common;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.RadarChart;

public class RadarChartCustom extends RadarChart
{
    public RadarChartCustom(Context context)
    {
        super(context);
        mXAxisRenderer = new XAxisRendererRadarChartCustom(mViewPortHandler, mXAxis, this);
    }

    public RadarChartCustom(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mXAxisRenderer = new XAxisRendererRadarChartCustom(mViewPortHandler, mXAxis, this);
    }

    public RadarChartCustom(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mXAxisRenderer = new XAxisRendererRadarChartCustom(mViewPortHandler, mXAxis, this);
    }
}
