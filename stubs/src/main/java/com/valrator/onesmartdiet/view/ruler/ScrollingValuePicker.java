// Stands in for the ruler library's ScrollingValuePicker: a ruler strip scrolled sideways under a centre mark.
package com.valrator.onesmartdiet.view.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Puts a ruler inside a horizontal scroll view, with half a view width of padding on each side,
 * under a fixed red centre mark. onMeasure sizes the padding and makes the ruler the view width
 * times the multiple size. onLayout scrolls to a pending initial value once the width is known, so
 * the range and the multiple size must be set before that layout.
 */
public class ScrollingValuePicker extends FrameLayout {

    private final ObservableHorizontalScrollView mScrollView;
    private final View mLeftSpace, mRightSpace;
    private final Ruler mRuler;

    private float mMultipleSize = 1;    // ruler length in view widths
    private float mMin, mMax;
    private int mTypeMultiple = 1;      // a long, labelled tick every so many values
    private float mInitValue = -1;      // value to scroll to on the next layout

    public ScrollingValuePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScrollView = new ObservableHorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);

        // half a view width on each side, so that both ends of the ruler reach the centre mark
        LinearLayout strip = new LinearLayout(context);
        mLeftSpace = new View(context);
        mRuler = new Ruler(context);
        mRightSpace = new View(context);
        strip.addView(mLeftSpace, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
        strip.addView(mRuler, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
        strip.addView(mRightSpace, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
        mScrollView.addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        View mark = new View(context);
        mark.setBackgroundColor(Color.RED);
        addView(mark, new LayoutParams((int) (2 * getResources().getDisplayMetrics().density),
                LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
    }

    public void setViewMultipleSize(float size) {
        mMultipleSize = size;
    }

    public float getViewMultipleSize() {
        return mMultipleSize;
    }

    public void setMaxValue(float min, float max) {
        mMin = min;
        mMax = max;
    }

    public void setValueTypeMultiple(int multiple) {
        mTypeMultiple = multiple;
    }

    public void setInitValue(float value) {
        mInitValue = value;
        requestLayout();
    }

    public ObservableHorizontalScrollView getScrollView() {
        return mScrollView;
    }

    public void setOnScrollChangedListener(ObservableHorizontalScrollView.OnScrollChangedListener listener) {
        mScrollView.setOnScrollChangedListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mLeftSpace.getLayoutParams().width = width / 2;
        mRightSpace.getLayoutParams().width = width - width / 2;
        mRuler.getLayoutParams().width = (int) (width * mMultipleSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mInitValue >= 0 && getWidth() > 0) {
            mScrollView.scrollTo(Math.round((mInitValue - mMin) * mRuler.getLayoutParams().width / (mMax - mMin)), 0);
            mInitValue = -1;
        }
    }

    // one tick per value, from min to max
    private class Ruler extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Ruler(Context context) {
            super(context);
            mPaint.setColor(Color.GRAY);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float unit = getWidth() / (mMax - mMin);
            for (int value = (int) mMin; value <= mMax; value++) {
                float x = (value - mMin) * unit;
                boolean major = value % mTypeMultiple == 0;
                canvas.drawLine(x, 0, x, getHeight() * (major ? 0.5f : 0.25f), mPaint);
                if (major) {
                    canvas.drawText(String.valueOf(value / mTypeMultiple), x, getHeight() - mPaint.descent(), mPaint);
                }
            }
        }
    }
}
