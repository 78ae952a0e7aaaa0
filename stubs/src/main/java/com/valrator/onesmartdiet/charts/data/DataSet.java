// Stands in for the chart library's DataSet (MPAndroidChart 2.x API): a labelled list of entries and how to draw it
package com.valrator.onesmartdiet.charts.data;

import android.graphics.Color;

import java.util.List;

public abstract class DataSet {
    private final List<Entry> mEntries;
    private final String mLabel;
    private int mColor = Color.BLUE;
    private float mLineWidth = 1f;
    private boolean mDrawFilled;

    /**
     * Only stores the entries and label, whereas the library's constructor also computes the y
     * minimum and maximum of the entries.
     */
    public DataSet(List<Entry> entries, String label) {
        mEntries = entries;
        mLabel = label;
    }

    public List<Entry> getEntries() {
        return mEntries;
    }

    public String getLabel() {
        return mLabel;
    }

    public Entry getEntryForXIndex(int xIndex) {
        for (Entry e : mEntries) {
            if (e.getXIndex() == xIndex) return e;
        }
        return null;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public boolean isDrawFilled() {
        return mDrawFilled;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }
}
