/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app because no registry
 * here serves it. No library code: own code, written from the app's RadarChartCustom and
 * XAxisRendererRadarChartCustom, with only what those two classes use. No chart renderer is rebuilt:
 * the chart draws its x-axis labels only.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class Utils {

    private Utils() {
    }

    /** Writes into outputPoint the point at distance dist from center, at angle degrees (clockwise from 3 o'clock). */
    public static void getPosition(MPPointF center, float dist, float angle, MPPointF outputPoint) {
        double radianos = Math.toRadians(angle);
        outputPoint.x = (float) (center.x + dist * Math.cos(radianos));
        outputPoint.y = (float) (center.y + dist * Math.sin(radianos));
    }

    /**
     * Draws one line of text so that the point (x, y) falls at the anchor's fraction of the text's box
     * (0.5, 0.5 is its centre), the text turned by angleDegrees around that point.
     */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint, MPPointF anchor, float angleDegrees) {
        Paint.Align alinhamento = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics metricas = paint.getFontMetrics();
        float largura = paint.measureText(text);
        float altura = metricas.descent - metricas.ascent;
        c.save();
        c.translate(x, y);
        c.rotate(angleDegrees);
        c.drawText(text, -largura * anchor.x, -altura * anchor.y - metricas.ascent, paint);
        c.restore();
        paint.setTextAlign(alinhamento);
    }
}
