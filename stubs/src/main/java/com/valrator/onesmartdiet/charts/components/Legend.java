// Stands in for the chart library's Legend (MPAndroidChart 2.x API): a colour box and the label of each data set
package com.valrator.onesmartdiet.charts.components;

public class Legend extends ComponentBase {

    // drawn below the chart, on the right
    public enum LegendPosition { BELOW_CHART_RIGHT }

    public void setPosition(LegendPosition position) {
    }
}
