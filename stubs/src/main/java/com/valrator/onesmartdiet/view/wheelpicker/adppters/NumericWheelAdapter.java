// Stands in for the wheel library's NumericWheelAdapter: the numbers from min to max as wheel items.
package com.valrator.onesmartdiet.view.wheelpicker.adppters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NumericWheelAdapter {

    private final Context mContext;
    private final int mMin, mMax;
    private int mItemResource, mItemTextResource;

    public NumericWheelAdapter(Context context, int min, int max) {
        mContext = context;
        mMin = min;
        mMax = max;
    }

    public void setItemResource(int itemResource) {
        mItemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        mItemTextResource = itemTextResource;
    }

    public int getItemsCount() {
        return mMax - mMin + 1;
    }

    // the item layout with the number in its text view
    public View getItem(int index, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(mItemResource, parent, false);
        ((TextView) view.findViewById(mItemTextResource)).setText(String.valueOf(mMin + index));
        return view;
    }
}
