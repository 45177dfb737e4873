/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app because no registry
 * here serves it. No library code: own code, written from the app's RadarChartCustom and
 * XAxisRendererRadarChartCustom, with only what those two classes use. No chart renderer is rebuilt:
 * the chart draws its x-axis labels only.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws a radar chart's x-axis labels, one at the outer end of each spoke. */
public class XAxisRendererRadarChart {

    protected ViewPortHandler mViewPortHandler;
    protected XAxis mXAxis;
    protected Paint mAxisLabelPaint;
    private final RadarChart mChart;

    public XAxisRendererRadarChart(ViewPortHandler viewPortHandler, XAxis xAxis, RadarChart chart) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mChart = chart;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Measures the labels 0 to labelCount - 1 in the axis' text style and stores the size of the largest,
     * once rotated by the axis' label angle, in mLabelRotatedWidth and mLabelRotatedHeight.
     */
    public void computeAxis(int labelCount) {
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        Paint.FontMetrics metricas = mAxisLabelPaint.getFontMetrics();
        float altura = metricas.descent - metricas.ascent;
        float largura = 0f;
        for (int i = 0; i < labelCount; i++) {
            largura = Math.max(largura, mAxisLabelPaint.measureText(mXAxis.getValueFormatter().getAxisLabel(i, mXAxis)));
        }
        double angulo = Math.toRadians(mXAxis.getLabelRotationAngle());
        float cos = (float) Math.abs(Math.cos(angulo));
        float sin = (float) Math.abs(Math.sin(angulo));
        mXAxis.mLabelRotatedWidth = Math.round(largura * cos + altura * sin);
        mXAxis.mLabelRotatedHeight = Math.round(largura * sin + altura * cos);
    }

    /** Draws each label just outside the web, centred on its spoke. */
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) return;
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        MPPointF anchor = MPPointF.getInstance(0.5f, 0.5f);
        MPPointF center = mChart.getCenterOffsets();
        MPPointF point = MPPointF.getInstance(0, 0);
        float radius = mChart.getYRange() * mChart.getFactor() + mXAxis.mLabelRotatedWidth / 2f;
        for (int i = 0; i < mChart.getData().getMaxEntryCountSet().getEntryCount(); i++) {
            float angle = (i * mChart.getSliceAngle() + mChart.getRotationAngle()) % 360f;
            Utils.getPosition(center, radius, angle, point);
            Utils.drawXAxisValue(c, mXAxis.getValueFormatter().getAxisLabel(i, mXAxis), point.x, point.y,
                    mAxisLabelPaint, anchor, mXAxis.getLabelRotationAngle());
        }
        MPPointF.recycleInstance(anchor);
        MPPointF.recycleInstance(center);
        MPPointF.recycleInstance(point);
    }

    /** This stand-in has no limit lines, so there are none to draw. */
    public void renderLimitLines(Canvas c) {
    }
}
