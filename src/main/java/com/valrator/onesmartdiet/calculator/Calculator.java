package com.valrator.onesmartdiet.calculator;

import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.util.BodyUtil;

// Bars of the analysis, each low | normal | high
public class Calculator {

    // healthy body fat % (Gallagher et al., Am J Clin Nutr 2000): under, over and obese limits at 20-39, 40-59, 60+
    private static final float[][] FAT_MEN = {{8, 20, 25}, {11, 22, 28}, {13, 25, 30}};
    private static final float[][] FAT_WOMEN = {{21, 33, 39}, {23, 34, 40}, {24, 36, 42}};

    // obesity degree (weight / standard weight): 90-110 % normal
    public static CalcResult weightBoundary(float standardWeight, int gender) {
        CalcResult cr = new CalcResult(standardWeight * 0.7f, standardWeight * 0.9f, standardWeight * 1.1f, standardWeight * 1.3f);
        cr.normal = standardWeight;
        return cr;
    }

    // skeletal muscle (Janssen et al. 2000): the bar of the results screens' standard (Constants), normal at its middle;
    // the result is the muscle of the weight at the adult share of 38.4 % for men and 30.6 % for women
    public static CalcResult muscleMassBoundary(float weight, int gender, int age, float fatPer, float standardWeight) {
        int[] row = BodyUtil.getBoundary(Constants.MUSCLE_MIN_AGE_TABLE,
                gender == 2 ? Constants.MUSCLE_MIN_VALUE_FEMALE_TABLE : Constants.MUSCLE_MIN_VALUE_MALE_TABLE, age);
        CalcResult cr = new CalcResult(row[0], row[1], row[2], row[3]);
        cr.result = weight * (gender == 2 ? 0.306f : 0.384f);
        cr.normal = (row[1] + row[2]) / 2f;
        return cr;
    }

    // fat mass of the weight at the healthy body fat % for gender and age; normal is the middle of it
    public static CalcResult fatMassBoundary(float weight, int gender, int age, float fatPer, int mode) {
        float[] per = (gender == 2 ? FAT_WOMEN : FAT_MEN)[age < 40 ? 0 : age < 60 ? 1 : 2];
        CalcResult cr = new CalcResult(0, weight * per[0] / 100f, weight * per[1] / 100f, weight * per[2] / 100f);
        cr.result = weight * fatPer / 100f;
        cr.normal = weight * (per[0] + per[1]) / 200f;
        return cr;
    }
}
