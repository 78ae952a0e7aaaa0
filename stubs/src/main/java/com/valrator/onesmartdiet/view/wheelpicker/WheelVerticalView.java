// Stands in for the wheel library's WheelVerticalView: a wheel laid out from top to bottom.
package com.valrator.onesmartdiet.view.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;

public class WheelVerticalView extends AbstractWheel {

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs, VERTICAL);
    }
}
