// Stands in for the wheel library's AbstractWheel: keeps the current item among the adapter's items, shown between its neighbours.
package com.valrator.onesmartdiet.view.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.valrator.onesmartdiet.view.wheelpicker.adppters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds the current item and two neighbours on each side as child views after every change, and
 * tells the changing listeners only when the item really changes. Unlike the library's wheel, this
 * stub cannot be dragged or flung; it turns only when a neighbour is tapped.
 */
public abstract class AbstractWheel extends LinearLayout {

    private static final int SIDE_ITEMS = 2; // neighbours shown on each side

    private NumericWheelAdapter mAdapter;
    private int mCurrentItem;
    private boolean mCyclic;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();

    protected AbstractWheel(Context context, AttributeSet attrs, int orientation) {
        super(context, attrs);
        setOrientation(orientation);
        setGravity(Gravity.CENTER);
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        mAdapter = adapter;
        showItems();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    // a cyclic wheel goes round past its ends, another one stops at them
    public void setCurrentItem(int index) {
        int count = mAdapter.getItemsCount();
        index = mCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        if (index == mCurrentItem) return;
        int old = mCurrentItem;
        mCurrentItem = index;
        showItems();
        for (OnWheelChangedListener listener : mChangingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        showItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    // the current item in the middle; a tap on a neighbour turns the wheel to it
    private void showItems() {
        removeAllViews();
        int count = mAdapter.getItemsCount();
        for (int step = -SIDE_ITEMS; step <= SIDE_ITEMS; step++) {
            int index = mCyclic ? ((mCurrentItem + step) % count + count) % count : mCurrentItem + step;
            View item = index < 0 || index >= count ? new View(getContext()) : mAdapter.getItem(index, this);
            if (step != 0) {
                item.setAlpha(0.4f);
                final int target = mCurrentItem + step;
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCurrentItem(target);
                    }
                });
            }
            boolean horizontal = getOrientation() == HORIZONTAL;
            addView(item, new LayoutParams(horizontal ? 0 : LayoutParams.MATCH_PARENT,
                    horizontal ? LayoutParams.MATCH_PARENT : 0, 1));
        }
    }
}
