// Stands in for the wheel library's OnWheelChangedListener: told when the wheel's current item changes.
package com.valrator.onesmartdiet.view.wheelpicker;

public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
