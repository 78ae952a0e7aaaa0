// Stands in for the chart library's LineChart (MPAndroidChart 2.x API): lines over x labels, a window of points dragged sideways
package com.valrator.onesmartdiet.charts.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valrator.onesmartdiet.charts.components.YAxis;
import com.valrator.onesmartdiet.charts.data.Entry;
import com.valrator.onesmartdiet.charts.data.LineData;
import com.valrator.onesmartdiet.charts.data.LineDataSet;

import java.util.List;

public class LineChart extends Chart<LineData> {
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDrawGridBackground = true;
    private float mVisibleRange;
    private float mStart;
    private float mTouchX;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean draw) {
        mDrawGridBackground = draw;
    }

    // no zooming in this chart
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /**
     * This method is empty here, while in MPAndroidChart it makes pinch gestures zoom both axes
     * together.
     */
    public void setPinchZoom(boolean enabled) {
    }

    // how many x positions are shown at once
    public void setVisibleXRange(float min, float max) {
        // Only max is used, and it fixes the width of the window. min is ignored, whereas
        // MPAndroidChart uses both values as limits for zooming.
        mVisibleRange = max;
        invalidate();
    }

    // shows the window that holds x, as far right as it goes
    public void moveViewToX(int x) {
        mStart = Math.max(0, Math.min(x, count() - visible()));
        invalidate();
    }

    private int count() {
        return mData == null ? 0 : mData.getXVals().size();
    }

    private float visible() {
        return mVisibleRange > 0 ? mVisibleRange : Math.max(1, count());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Here only dragging moves the window. MPAndroidChart's touch handling also highlights
        // tapped values and zooms.
        if (!mTouchEnabled || mData == null) return false;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float step = getWidth() / visible();
            mStart = Math.max(0, Math.min(mStart + (mTouchX - event.getX()) / step, count() - visible()));
            invalidate();
        }
        mTouchX = event.getX();
        return true;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float textSize = dp(mXAxis.getTextSize());
        mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        float axisWidth = mPaint.measureText("00000") + dp(6);
        float left = mAxisLeft.isEnabled() ? axisWidth : dp(8);
        float right = getWidth() - (mAxisRight.isEnabled() ? axisWidth : dp(8));
        float top = dp(10);
        float bottom = getHeight() - legendHeight() - textSize * 2;
        float step = (right - left) / visible();

        float dataMin = Float.MAX_VALUE, dataMax = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                dataMin = Math.min(dataMin, e.getVal());
                dataMax = Math.max(dataMax, e.getVal());
            }
        }
        if (dataMin > dataMax) dataMin = dataMax = 0;
        float[] range = mAxisLeft.getRange(dataMin, dataMax);

        mPaint.setStyle(Paint.Style.FILL);
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, mPaint);
        }

        // value labels and their lines
        mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        int labels = Math.max(2, mAxisLeft.getLabelCount());
        for (int k = 0; k < labels; k++) {
            float value = range[0] + (range[1] - range[0]) * k / (labels - 1);
            float y = bottom - (bottom - top) * k / (labels - 1);
            mPaint.setColor(Color.LTGRAY);
            mPaint.setStrokeWidth(1);
            canvas.drawLine(left, y, right, y, mPaint);
            mPaint.setColor(mAxisLeft.getTextColor());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            if (mAxisLeft.isEnabled()) canvas.drawText(String.valueOf(Math.round(value * 10) / 10f), left - dp(3), y, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
            if (mAxisRight.isEnabled()) canvas.drawText(String.valueOf(Math.round(value * 10) / 10f), right + dp(3), y, mPaint);
        }
        mPaint.setColor(Color.GRAY);
        if (mAxisLeft.isDrawAxisLine()) canvas.drawLine(left, top, left, bottom, mPaint);
        canvas.drawLine(left, bottom, right, bottom, mPaint);

        canvas.save();
        canvas.clipRect(left, top - dp(6), right, getHeight());

        // x labels
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        List<String> xVals = mData.getXVals();
        for (int i = 0; i < xVals.size(); i += mXAxis.getSpaceBetweenLabels() + 1) {
            float x = left + (i - mStart + 0.5f) * step;
            if (mXAxis.isDrawGridLines()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(x, top, x, bottom, mPaint);
            }
            mPaint.setColor(mXAxis.getTextColor());
            canvas.drawText(xVals.get(i), x, bottom + textSize * 1.3f, mPaint);
        }

        // the lines, their circles and values
        for (LineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            List<Entry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                float[] p = point(entries.get(i), left, bottom, top, step, range);
                if (i == 0) path.moveTo(p[0], p[1]); else path.lineTo(p[0], p[1]);
            }
            if (set.isDrawFilled() && !entries.isEmpty()) {
                Path fill = new Path(path);
                fill.lineTo(point(entries.get(entries.size() - 1), left, bottom, top, step, range)[0], bottom);
                fill.lineTo(point(entries.get(0), left, bottom, top, step, range)[0], bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor());
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            for (Entry e : entries) {
                float[] p = point(e, left, bottom, top, step, range);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(p[0], p[1], dp(set.getCircleSize()), mPaint);
                if (set.isDrawCircleHole()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(p[0], p[1], dp(set.getCircleSize()) / 2, mPaint);
                }
                if (mData.isDrawValues()) {
                    mPaint.setColor(mData.getValueTextColor());
                    mPaint.setTextSize(dp(mData.getValueTextSize()));
                    canvas.drawText(String.valueOf(e.getVal()), p[0], p[1] - dp(set.getCircleSize() + 3), mPaint);
                }
            }
        }
        canvas.restore();
    }

    private float[] point(Entry e, float left, float bottom, float top, float step, float[] range) {
        return new float[] {left + (e.getXIndex() - mStart + 0.5f) * step,
                bottom - (bottom - top) * (e.getVal() - range[0]) / (range[1] - range[0])};
    }
}
