// Stands in for the chart library's XAxis (MPAndroidChart 2.x API, with the app's radar label lists): the x labels
package com.valrator.onesmartdiet.charts.components;

import java.util.ArrayList;
import java.util.List;

public class XAxis extends ComponentBase {

    // labels are drawn below the chart
    public enum XAxisPosition { BOTTOM }

    private List<String> mCompositionValues = new ArrayList<>();
    private List<String> mCompositionUnits = new ArrayList<>();
    private boolean mDrawGridLines = true;
    private int mSpaceBetweenLabels;

    public void setPosition(XAxisPosition position) {
    }

    // radar axis names
    public void setCompositonValues(ArrayList<String> values) {
        mCompositionValues = values;
    }

    public List<String> getCompositionValues() {
        return mCompositionValues;
    }

    // radar axis units, one per name
    public void setCompositionUnits(ArrayList<String> units) {
        mCompositionUnits = units;
    }

    public List<String> getCompositionUnits() {
        return mCompositionUnits;
    }

    public boolean isDrawGridLines() {
        return mDrawGridLines;
    }

    public void setDrawGridLines(boolean draw) {
        mDrawGridLines = draw;
    }

    // labels skipped between two drawn ones
    public int getSpaceBetweenLabels() {
        return mSpaceBetweenLabels;
    }

    public void setSpaceBetweenLabels(int space) {
        mSpaceBetweenLabels = space;
    }
}
