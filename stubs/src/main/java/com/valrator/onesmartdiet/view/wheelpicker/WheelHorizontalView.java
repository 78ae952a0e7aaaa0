// Stands in for the wheel library's WheelHorizontalView: a wheel laid out from left to right.
package com.valrator.onesmartdiet.view.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;

public class WheelHorizontalView extends AbstractWheel {

    public WheelHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs, HORIZONTAL);
    }
}
