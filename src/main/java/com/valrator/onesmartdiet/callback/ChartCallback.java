package com.valrator.onesmartdiet.callback;

// A day of the step chart: its date (yyyyMMdd) and steps
public interface ChartCallback {
    /**
     * Called for a day of the chart; date has eight digits and no time part.
     */
    void onReceive(String date, int steps);
}
