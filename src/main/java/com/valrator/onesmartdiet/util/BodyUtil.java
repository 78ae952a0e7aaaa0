package com.valrator.onesmartdiet.util;

import android.content.Context;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.calculator.CalcResult;
import com.valrator.onesmartdiet.calculator.Calculator;
import com.valrator.onesmartdiet.object.User;

import java.util.ArrayList;
import java.util.Locale;

// Body standards: table lookups, body water, body type, recommended values and body age
public class BodyUtil {

    // body type 1..18 by weight band (rows: obesity degree under 90, 90-100, 100-110, 110-120, 120-130, 130 % up)
    // and body fat band (columns: under, healthy lower and upper half, over, obese; Gallagher at 20-39)
    private static final int[][] TYPE_MEN = {
            {1, 2, 16, 14, 14}, {3, 4, 17, 15, 15}, {3, 4, 4, 15, 15},
            {18, 5, 12, 7, 7}, {18, 6, 9, 8, 8}, {18, 13, 10, 11, 11}};
    private static final int[][] TYPE_WOMEN = {
            {1, 2, 2, 14, 14}, {1, 3, 4, 15, 15}, {1, 5, 6, 15, 15},
            {18, 16, 13, 11, 12}, {18, 17, 10, 7, 8}, {18, 17, 10, 9, 9}};

    // analysis_type and analysis_text of each body type, as AnalysisActivity shows them
    private static final int[] NAME_MEN = {6, 6, 3, 3, 2, 2, 8, 8, 8, 8, 8, 7, 7, 1, 1, 1, 1, 0};
    private static final int[] NAME_WOMEN = {6, 6, 3, 3, 3, 3, 8, 8, 8, 8, 7, 7, 4, 1, 1, 0, 0, 0};
    private static final int[] TEXT_MEN = {0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 4, 5, 5, 6, 6, 6, 7, 8};
    private static final int[] TEXT_WOMEN = {0, 0, 1, 1, 1, 1, 3, 3, 10, 10, 11, 5, 13, 16, 17, 14, 14, 15};

    // 101-118 for men, 201-218 for women
    public static int bodyJudgement(float fatPer, float standardWeight, float weight, String gender) {
        // Any gender other than "2" counts as a man.
        boolean woman = "2".equals(gender);
        float ratio = weight / standardWeight;
        // Weight 66 against a standard of 60 is 1.1, row 3; each band includes its lower end.
        int row = ratio < 0.9f ? 0 : ratio < 1.0f ? 1 : ratio < 1.1f ? 2 : ratio < 1.2f ? 3 : ratio < 1.3f ? 4 : 5;

        CalcResult fat = Calculator.fatMassBoundary(weight, woman ? 2 : 1, 20, fatPer, 11);
        ArrayList<Float> bounds = fat.toArray(null);
        // fat.result is checked against bounds 1, the normal value, bounds 2 and bounds 3 in turn;
        // a value equal to a bound falls in the band above it.
        int col = fat.result < bounds.get(1) ? 0 : fat.result < fat.normal ? 1 : fat.result < bounds.get(2) ? 2 : fat.result < bounds.get(3) ? 3 : 4;

        // Type 1..18 plus 100 or 200, so code % 100 - 1 indexes the name and text tables.
        return woman ? 200 + TYPE_WOMEN[row][col] : 100 + TYPE_MEN[row][col];
    }

    // women: 2xx apple (A, or none), 3xx pear (B), 4xx banana (C)
    public static int bodyJudgement(float fatPer, float standardWeight, float weight, String gender, String bodyTy) {
        int code = bodyJudgement(fatPer, standardWeight, weight, gender);
        // Only women's codes pass; 205 with "B" becomes 305, and code % 100 still picks the same
        // type.
        if (code > 200) {
            code += "B".equals(bodyTy) ? 100 : "C".equals(bodyTy) ? 200 : 0;
        }
        return code;
    }

    // fat mass (kg) at the middle of the healthy body fat of the recommended weight
    public static String getRecommendedBodyFat(User u, int code, float weight) {
        return String.format(Locale.US, "%.1f", recommendedFat(u, weight));
    }

    // skeletal muscle (kg) of the recommended weight, at the share of the body weight that Calculator takes
    public static String getRecommendedSmm(User u, int code, float weight) {
        return String.format(Locale.US, "%.1f", Calculator.muscleMassBoundary(weight, Integer.parseInt(u.getGender()), 0, 0, weight).result);
    }

    // Katch-McArdle: 370 + 21.6 x fat-free mass (kcal)
    public static String getRecommendedBmr(User u, int code, float weight) {
        // Rounded to whole kcal: 60 kg with 12 kg recommended fat gives 370 + 21.6 x 48 = 1406.8,
        // shown as 1407.
        return String.valueOf(Math.round(370 + 21.6f * (weight - recommendedFat(u, weight))));
    }

    private static float recommendedFat(User u, float weight) {
        return Calculator.fatMassBoundary(weight, Integer.parseInt(u.getGender()), Utils.getAge(u.getBirth()), 0, 11).normal;
    }

    // kcal to burn for the fat mass above the recommended one: 7700 kcal a kg of body fat
    public static String getFatValue(float fatMass, float recommendedFatMass) {
        // E.g. 15.0 kg against 12.0 kg gives 23100; below the recommended fat mass the result is
        // negative.
        return String.valueOf(Math.round((fatMass - recommendedFatMass) * 7700));
    }

    // metabolic age: the age scaled by the reference basal metabolism of that age over the measured one
    // (kcal/kg/day at 18-29, 30-49, 50-64, 65-74, 75+: Dietary Reference Intakes for Japanese 2020)
    public static int getBodyAge(String gender, float bmr, float fatPer, float muscle, float weight, int age) {
        float[] ref = "2".equals(gender) ? new float[] {22.1f, 21.9f, 20.7f, 20.7f, 20.7f} : new float[] {23.7f, 22.5f, 21.8f, 21.6f, 21.5f};
        // Group bounds include their lower age: 30 is group 1.
        int group = age < 30 ? 0 : age < 50 ? 1 : age < 65 ? 2 : age < 75 ? 3 : 4;
        // E.g. a man of 35 at 70 kg and 1500 kcal: 35 x 22.5 x 70 / 1500 = 36.75, so 37.
        return Math.round(age * ref[group] * weight / bmr);
    }

    // name of the body type
    public static String getBodyResult(Context context, int code) {
        int[] names = code < 200 ? NAME_MEN : NAME_WOMEN;
        // Codes 101-118 and 201-418 map to index 0..17 by their last two digits.
        return context.getResources().getStringArray(R.array.analysis_type)[names[code % 100 - 1]];
    }

    // the prefix, then a blank line and what the body type means (analysis_text without its first line)
    public static String getBodyStats(Context context, int code, String prefix) {
        int[] texts = code < 200 ? TEXT_MEN : TEXT_WOMEN;
        String text = context.getResources().getStringArray(R.array.analysis_text)[texts[code % 100 - 1]];
        // With no line break, indexOf gives -1 and the whole text is kept.
        return prefix + "\n" + text.substring(text.indexOf("\n") + 1);
    }

    // the row of the last key not above the given one (keys ascending); below the first key, the first row
    public static int[] getBoundary(int[] keys, int[][] values, int key) {
        int row = 0;
        for (int i = 0; i < keys.length; i++) {
            // No break: the last match wins. Keys {18, 30, 50} with key 40 give row 1; empty keys
            // give values[0].
            if (keys[i] <= key) row = i;
        }
        return values[row];
    }

    // total body water as % of the weight: fat-free mass is 73 % water (Pace and Rathbun 1945)
    public static double bodyWaterPer(double weightKg, float fatKg) {
        // E.g. 70 kg with 14 kg fat: 56 x 0.73 / 70 = 58.4 %. A weight of 0 gives NaN or an
        // infinity, not an exception.
        return (weightKg - fatKg) * 0.73 / weightKg * 100;
    }
}
