/*
 * Collects one measurement's float values and an int result as public fields, all defaulting to
 * zero.
 */
package com.valrator.onesmartdiet.object;

public class MeasureResult {
    public float bmi;
    public float bmr;
    public float pbf;        // 체지방율(%)
    public float mbf;
    public float muscle;    // 근육량
    public int result;
}
