// Stands in for the chart library's YAxis (MPAndroidChart 2.x API): the value range and its labels
package com.valrator.onesmartdiet.charts.components;

public class YAxis extends ComponentBase {

    // labels are drawn outside the plot
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    private float mMin = Float.NaN;
    private float mMax = Float.NaN;
    private int mLabelCount = 6;
    private boolean mStartAtZero = true;
    private boolean mDrawAxisLine = true;
    private float mSpaceTop = 10f;

    public void setPosition(YAxisLabelPosition position) {
    }

    public void setAxisMinValue(float min) {
        mMin = min;
    }

    public void setAxisMaxValue(float max) {
        mMax = max;
    }

    // the range shown: the values set, else the data's range (from 0 when it starts at zero, space on top in %)
    public float[] getRange(float dataMin, float dataMax) {
        float min = !Float.isNaN(mMin) ? mMin : mStartAtZero ? Math.min(0, dataMin) : dataMin;
        float max = !Float.isNaN(mMax) ? mMax : dataMax + (dataMax - min) * mSpaceTop / 100f;
        if (max <= min) max = min + 1;
        return new float[] {min, max};
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
    }

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public boolean isDrawAxisLine() {
        return mDrawAxisLine;
    }

    public void setDrawAxisLine(boolean draw) {
        mDrawAxisLine = draw;
    }

    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }
}
