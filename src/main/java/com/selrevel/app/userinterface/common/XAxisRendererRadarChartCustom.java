/*
 * Draws the category labels around a radar chart, one for each entry of the data set with the most
 * entries, placed just outside the outer ring at each slice angle. A label may hold a newline, and
 * its second line is drawn one text size lower. Limit lines are not drawn.
 */
package com.selrevel.app.userinterface.common;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRendererRadarChart;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRendererRadarChartCustom extends XAxisRendererRadarChart {
    private RadarChart mChart;


    public XAxisRendererRadarChartCustom(ViewPortHandler viewPortHandler, XAxis xAxis, RadarChart chart) {
        // The chart passed in is kept in mChart, which renderAxisLabels reads for angles, center
        // and scale.
        super(viewPortHandler, xAxis, null);
        this.mChart = chart;


    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) return;
        float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
        // The anchor and both working points come from MPPointF's pool and are returned at the end
        // of the method.
        MPPointF drawLabelAnchor = MPPointF.getInstance(0.5f, 0.25f);
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        final float sliceAngle = mChart.getSliceAngle();
        final float factor = mChart.getFactor();

        MPPointF center = mChart.getCenterOffsets();
        MPPointF pOut = MPPointF.getInstance(0, 0);
        for (int i = 0; i < mChart.getData().getMaxEntryCountSet().getEntryCount(); i++) {
            String label = mXAxis.getValueFormatter().getAxisLabel(i, mXAxis);
            // Example: with 5 entries the slice angle is 72, so with rotation 270 the label for i
            // = 2 sits at (144 + 270) % 360 = 54 degrees.
            float angle = (i * sliceAngle + mChart.getRotationAngle()) % 360f;
            // The radius places the label half its rotated width beyond the outer ring, which lies
            // getYRange() * factor from the center.
            float labelRadius = mChart.getYRange() * factor + mXAxis.mLabelRotatedWidth / 2.f;
            Utils.getPosition(center, labelRadius, angle, pOut);
            drawLabelCustom(c, label, pOut.x, pOut.y - mXAxis.mLabelRotatedHeight / 2.f, drawLabelAnchor, labelRotationAngleDegrees);
        }
        MPPointF.recycleInstance(center);
        MPPointF.recycleInstance(pOut);
        MPPointF.recycleInstance(drawLabelAnchor);


    }

    // Draws the label, putting an optional second line below the first
    private void drawLabelCustom(Canvas c, String txt, float x, float y, MPPointF anchor, float angleDegrees) {
        // Only the first two lines are drawn, and any text after a second newline is not shown.
        String[] words = txt.split("\n");
        mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
        Utils.drawXAxisValue(c, words[0], x, y, mAxisLabelPaint, anchor, angleDegrees);
        if (words.length > 1) {
            Utils.drawXAxisValue(c, words[1], x, y + mAxisLabelPaint.getTextSize(), mAxisLabelPaint, anchor, angleDegrees);

        }
    }

    @Override
    public void renderLimitLines(Canvas c) {

    }
}
