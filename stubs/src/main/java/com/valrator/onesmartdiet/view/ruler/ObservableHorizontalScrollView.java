// Stands in for the ruler library's ObservableHorizontalScrollView: a HorizontalScrollView that reports its scrolling.
package com.valrator.onesmartdiet.view.ruler;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class ObservableHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(ObservableHorizontalScrollView view, int l, int t);

        void onScrollStopped(int l, int t);
    }

    private static final int CHECK_DELAY = 100; // ms between two looks at the scroll position

    private OnScrollChangedListener mListener;
    private int mLastX;

    // reports the stop once the position no longer moves
    private final Runnable mScrollerTask = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() != mLastX) {
                mLastX = getScrollX();
                postDelayed(this, CHECK_DELAY);
            } else if (mListener != null) {
                mListener.onScrollStopped(getScrollX(), getScrollY());
            }
        }
    };

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mListener = listener;
    }

    // called when the finger leaves: the scroll may still fling on
    public void startScrollerTask() {
        mLastX = getScrollX();
        postDelayed(mScrollerTask, CHECK_DELAY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(this, l, t);
        }
    }
}
