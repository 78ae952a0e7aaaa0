// Stands in for the chart library's Chart view (MPAndroidChart 2.x API): data, no-data text, description and legend on a Canvas
package com.valrator.onesmartdiet.charts.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valrator.onesmartdiet.charts.components.Legend;
import com.valrator.onesmartdiet.charts.components.XAxis;
import com.valrator.onesmartdiet.charts.data.ChartData;
import com.valrator.onesmartdiet.charts.data.DataSet;

public abstract class Chart<T extends ChartData<? extends DataSet>> extends View {
    protected T mData;
    protected boolean mTouchEnabled = true;
    protected final XAxis mXAxis = new XAxis();
    protected final Legend mLegend = new Legend();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mDescription = "";
    private String mNoDataText = "";

    /**
     * This stub has only the (Context, AttributeSet) constructor, while MPAndroidChart's Chart
     * also offers a Context-only constructor and one taking a style attribute.
     */
    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * This stub only stores the data and redraws, while MPAndroidChart's setData also calculates
     * the data's range and the chart offsets.
     */
    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    // height kept free below the chart for the legend
    protected float legendHeight() {
        return mLegend.isEnabled() ? dp(mLegend.getTextSize() + 10) : 0;
    }

    protected abstract void drawChart(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        if (mData == null) {
            mPaint.setColor(Color.GRAY);
            mPaint.setTextSize(dp(12));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        drawChart(canvas);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setTextSize(dp(mLegend.getTextSize()));
        if (mLegend.isEnabled()) {
            float x = getWidth() - dp(8);
            float y = getHeight() - dp(5);
            for (int i = mData.getDataSets().size() - 1; i >= 0; i--) {
                DataSet set = mData.getDataSets().get(i);
                mPaint.setColor(mLegend.getTextColor());
                canvas.drawText(set.getLabel(), x, y, mPaint);
                x -= mPaint.measureText(set.getLabel()) + dp(4);
                mPaint.setColor(set.getColor());
                float box = dp(mLegend.getTextSize() * 0.8f);
                canvas.drawRect(x - box, y - box, x, y, mPaint);
                x -= box + dp(12);
            }
        }
        if (mDescription.length() > 0) {
            mPaint.setColor(Color.GRAY);
            canvas.drawText(mDescription, getWidth() - dp(4), getHeight() - legendHeight() - dp(4), mPaint);
        }
    }
}
