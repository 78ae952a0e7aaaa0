package com.valrator.onesmartdiet.calculator;

import com.valrator.onesmartdiet.util.Utils;

import java.util.ArrayList;

// A bar of the analysis: the user's value, the standard one and the section boundaries (kg)
public class CalcResult {

    public float result;
    public float normal;

    private final float[] boundaries;

    CalcResult(float... boundaries) {
        this.boundaries = boundaries;
    }

    // boundaries from the left end of the bar to its right end, in kg or, for "lb", in lb
    public ArrayList<Float> toArray(String unit) {
        ArrayList<Float> list = new ArrayList<>();
        for (float b : boundaries) {
            list.add("lb".equals(unit) ? Utils.convertKGtoLBS(b) : b);
        }
        return list;
    }
}
