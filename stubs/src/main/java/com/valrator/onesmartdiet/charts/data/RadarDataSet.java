// Stands in for the chart library's RadarDataSet (MPAndroidChart 2.x API): one polygon of a radar chart
package com.valrator.onesmartdiet.charts.data;

import java.util.List;

public class RadarDataSet extends DataSet {
    private int mFillAlpha = 85;

    public RadarDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public int getFillAlpha() {
        return mFillAlpha;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }
}
