package com.valrator.onesmartdiet.util;

// Body standards: table lookups and body water
public class BodyUtil {

    // the row of the last key not above the given one (keys ascending); below the first key, the first row
    public static int[] getBoundary(int[] keys, int[][] values, int key) {
        int row = 0;
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] <= key) row = i;
        }
        return values[row];
    }

    // total body water as % of the weight: fat-free mass is 73 % water (Pace and Rathbun 1945)
    public static double bodyWaterPer(double weightKg, float fatKg) {
        return (weightKg - fatKg) * 0.73 / weightKg * 100;
    }
}
