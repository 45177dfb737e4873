/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app because no registry
 * here serves it. No library code: own code, written from the app's RadarChartCustom and
 * XAxisRendererRadarChartCustom, with only what those two classes use. No chart renderer is rebuilt:
 * the chart draws its x-axis labels only.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.renderer.XAxisRendererRadarChart;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A radar (spider web) chart: one spoke per entry of its largest data set, the first pointing up and
 * the rest clockwise, and the x-axis labels drawn by mXAxisRenderer around the web. The web and the
 * data themselves are not drawn by this stand-in.
 */
public class RadarChart extends View {

    protected ViewPortHandler mViewPortHandler;
    protected XAxis mXAxis;
    protected XAxisRendererRadarChart mXAxisRenderer;

    private RadarData mData;
    private float mRotationAngle = 270f;

    public RadarChart(Context context) {
        super(context);
        init();
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mViewPortHandler = new ViewPortHandler();
        mXAxis = new XAxis();
        mXAxisRenderer = new XAxisRendererRadarChart(mViewPortHandler, mXAxis, this);
    }

    public void setData(RadarData data) {
        mData = data;
        invalidate();
    }

    public RadarData getData() {
        return mData;
    }

    /** Angle in degrees between two spokes. */
    public float getSliceAngle() {
        return 360f / mData.getMaxEntryCountSet().getEntryCount();
    }

    /** Angle in degrees of the first spoke, clockwise from 3 o'clock (270 points it up). */
    public float getRotationAngle() {
        return mRotationAngle;
    }

    /** Span of values the web covers: from 0 (or the smallest value, if negative) to the largest value. */
    public float getYRange() {
        float min = Math.min(0f, mData.getYMin());
        float range = mData.getYMax() - min;
        return range > 0f ? range : 1f;
    }

    /** Pixels per value unit: the web's radius (half the content area's smaller side) over the y range. */
    public float getFactor() {
        return Math.min(mViewPortHandler.getContentRect().width() / 2f,
                mViewPortHandler.getContentRect().height() / 2f) / getYRange();
    }

    /** Centre of the content area, as a pooled point the caller recycles. */
    public MPPointF getCenterOffsets() {
        return mViewPortHandler.getContentCenter();
    }

    /**
     * Sizes the labels, leaves room for them around the web and has the x-axis renderer draw them.
     * Without data nothing is drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getMaxEntryCountSet() == null) return;
        mXAxisRenderer.computeAxis(mData.getMaxEntryCountSet().getEntryCount());
        float offset = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()
                ? mXAxis.mLabelRotatedWidth
                : 10f * getResources().getDisplayMetrics().density;
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mViewPortHandler.restrainViewPort(offset, offset, offset, offset);
        mXAxisRenderer.renderAxisLabels(canvas);
        mXAxisRenderer.renderLimitLines(canvas);
    }
}
