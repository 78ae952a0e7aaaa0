// Stands in for the ruler library's DWUtils: turns the ruler's scroll offset into its value.
package com.valrator.onesmartdiet.view.ruler;

public class DWUtils {

    // the value under the centre mark: the ruler strip is multipleSize view widths long from MIN to MAX
    public static int getValueAndScrollItem(ObservableHorizontalScrollView view, int l, int t,
                                            float maxValue, float minValue, float multipleSize) {
        float unit = view.getWidth() * multipleSize / (maxValue - minValue);
        return (int) Math.max(minValue, Math.min(maxValue, minValue + Math.round(l / unit)));
    }

    // the same value, and the ruler snaps to its tick
    public static int getValueAndScrollItemToCenter(ObservableHorizontalScrollView view, int l, int t,
                                                    float maxValue, float minValue, float multipleSize) {
        int value = getValueAndScrollItem(view, l, t, maxValue, minValue, multipleSize);
        float unit = view.getWidth() * multipleSize / (maxValue - minValue);
        view.smoothScrollTo(Math.round((value - minValue) * unit), t);
        return value;
    }
}
