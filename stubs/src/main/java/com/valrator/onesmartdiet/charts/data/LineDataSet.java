// Stands in for the chart library's LineDataSet (MPAndroidChart 2.x API): one line with circles at its points
package com.valrator.onesmartdiet.charts.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet extends DataSet {
    private int mCircleColor = Color.BLUE;
    private float mCircleSize = 4f;
    private boolean mDrawCircleHole = true;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public float getCircleSize() {
        return mCircleSize;
    }

    public void setCircleSize(float size) {
        mCircleSize = size;
    }

    public boolean isDrawCircleHole() {
        return mDrawCircleHole;
    }

    public void setDrawCircleHole(boolean hole) {
        mDrawCircleHole = hole;
    }

    // nothing is highlighted in these charts
    public void setHighlightEnabled(boolean enabled) {
    }
}
