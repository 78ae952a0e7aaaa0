// Stands in for the chart library's RadarData (MPAndroidChart 2.x API): the axes' values and the radar's data sets
package com.valrator.onesmartdiet.charts.data;

import java.util.List;

public class RadarData extends ChartData<RadarDataSet> {
    public RadarData(List<String> xVals, List<RadarDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
