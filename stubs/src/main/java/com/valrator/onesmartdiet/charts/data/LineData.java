// Stands in for the chart library's LineData (MPAndroidChart 2.x API): x labels and the lines
package com.valrator.onesmartdiet.charts.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
