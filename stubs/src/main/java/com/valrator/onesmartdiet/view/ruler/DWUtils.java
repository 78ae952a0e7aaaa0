// Stands in for the ruler library's DWUtils: turns the ruler's scroll offset into its value.
package com.valrator.onesmartdiet.view.ruler;

public class DWUtils {

    // the value under the centre mark: the ruler strip is multipleSize view widths long from MIN to MAX
    public static int getValueAndScrollItem(ObservableHorizontalScrollView view, int l, int t,
                                            float MAX_VALUE, float MIN_VALUE, float multipleSize) {
        float unit = view.getWidth() * multipleSize / (MAX_VALUE - MIN_VALUE);
        return (int) Math.max(MIN_VALUE, Math.min(MAX_VALUE, MIN_VALUE + Math.round(l / unit)));
    }

    // the same value, and the ruler snaps to its tick
    public static int getValueAndScrollItemToCenter(ObservableHorizontalScrollView view, int l, int t,
                                                    float MAX_VALUE, float MIN_VALUE, float multipleSize) {
        int value = getValueAndScrollItem(view, l, t, MAX_VALUE, MIN_VALUE, multipleSize);
        float unit = view.getWidth() * multipleSize / (MAX_VALUE - MIN_VALUE);
        view.smoothScrollTo(Math.round((value - MIN_VALUE) * unit), t);
        return value;
    }
}
