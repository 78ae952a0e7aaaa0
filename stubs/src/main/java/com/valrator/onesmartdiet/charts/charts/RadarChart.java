// Stands in for the chart library's RadarChart (MPAndroidChart 2.x API): a web of axes with one polygon per data set
package com.valrator.onesmartdiet.charts.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.valrator.onesmartdiet.charts.components.YAxis;
import com.valrator.onesmartdiet.charts.data.Entry;
import com.valrator.onesmartdiet.charts.data.RadarData;
import com.valrator.onesmartdiet.charts.data.RadarDataSet;

import java.util.List;

public class RadarChart extends Chart<RadarData> {
    /**
     * This stub always draws four rings, while in MPAndroidChart the inner web follows the y
     * axis's label count.
     */
    private static final int WEB_RINGS = 4;

    private final YAxis mYAxis = new YAxis();
    private float mWebLineWidth = 2.5f;
    private float mWebLineWidthInner = 1.5f;
    private int mWebAlpha = 150;

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    public void setWebLineWidth(float width) {
        mWebLineWidth = width;
    }

    public void setWebLineWidthInner(float width) {
        mWebLineWidthInner = width;
    }

    public void setWebAlpha(int alpha) {
        mWebAlpha = alpha;
    }

    // the web never turns
    public void setRotationEnabled(boolean enabled) {
    }

    @Override
    protected void drawChart(Canvas canvas) {
        int count = mData.getXVals().size();
        if (count == 0) return;
        float textSize = dp(mXAxis.getTextSize());
        float cx = getWidth() / 2f;
        float cy = (getHeight() - legendHeight()) / 2f;
        float radius = Math.min(cx - textSize * 4, cy - textSize * 2.5f);
        float dataMax = 0;
        for (RadarDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) dataMax = Math.max(dataMax, e.getVal());
        }
        float[] range = mYAxis.getRange(0, dataMax);

        // web: spokes and rings
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GRAY);
        mPaint.setAlpha(mWebAlpha);
        mPaint.setStrokeWidth(dp(mWebLineWidth));
        for (int i = 0; i < count; i++) {
            float[] p = point(cx, cy, radius, i, count);
            canvas.drawLine(cx, cy, p[0], p[1], mPaint);
        }
        mPaint.setStrokeWidth(dp(mWebLineWidthInner));
        for (int ring = 1; ring <= WEB_RINGS; ring++) {
            Path web = new Path();
            for (int i = 0; i < count; i++) {
                float[] p = point(cx, cy, radius * ring / WEB_RINGS, i, count);
                if (i == 0) web.moveTo(p[0], p[1]); else web.lineTo(p[0], p[1]);
            }
            web.close();
            canvas.drawPath(web, mPaint);
        }

        // one polygon per data set
        for (RadarDataSet set : mData.getDataSets()) {
            Path path = new Path();
            List<Entry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float r = radius * (e.getVal() - range[0]) / (range[1] - range[0]);
                float[] p = point(cx, cy, Math.max(0, Math.min(radius, r)), e.getXIndex(), count);
                if (i == 0) path.moveTo(p[0], p[1]); else path.lineTo(p[0], p[1]);
            }
            path.close();
            if (set.isDrawFilled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, mPaint);
            if (mData.isDrawValues()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(mData.getValueTextColor());
                mPaint.setTextSize(dp(mData.getValueTextSize()));
                mPaint.setTextAlign(Paint.Align.CENTER);
                for (Entry e : entries) {
                    float[] p = point(cx, cy, radius * (e.getVal() - range[0]) / (range[1] - range[0]), e.getXIndex(), count);
                    canvas.drawText(String.valueOf(e.getVal()), p[0], p[1], mPaint);
                }
            }
        }

        // values on the rings
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        if (mYAxis.isEnabled()) {
            mPaint.setColor(mYAxis.getTextColor());
            mPaint.setTextSize(dp(mYAxis.getTextSize()));
            for (int ring = 1; ring <= WEB_RINGS; ring++) {
                float value = range[0] + (range[1] - range[0]) * ring / WEB_RINGS;
                canvas.drawText(String.valueOf(Math.round(value)), cx, cy - radius * ring / WEB_RINGS, mPaint);
            }
        }

        // axis names with their units, and the value below
        mPaint.setColor(mXAxis.getTextColor());
        mPaint.setTextSize(textSize);
        List<String> names = mXAxis.getCompositionValues();
        List<String> units = mXAxis.getCompositionUnits();
        for (int i = 0; i < count; i++) {
            float[] p = point(cx, cy, radius + textSize * 1.5f, i, count);
            String name = (i < names.size() ? names.get(i) : "") + (i < units.size() ? units.get(i) : "");
            canvas.drawText(name, p[0], p[1], mPaint);
            canvas.drawText(mData.getXVals().get(i), p[0], p[1] + textSize * 1.2f, mPaint);
        }
    }

    // the point at distance r on axis i of count, the first one straight up
    private static float[] point(float cx, float cy, float r, int i, int count) {
        double angle = Math.toRadians(-90 + 360.0 * i / count);
        return new float[] {cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle))};
    }
}
