// Stands in for the chart library's Entry (MPAndroidChart 2.x API, members the app calls): one value at an x index
package com.valrator.onesmartdiet.charts.data;

public class Entry {
    private final float mVal;
    private final int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
