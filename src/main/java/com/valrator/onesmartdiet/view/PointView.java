/*
 * Builds an image with tappable spots. A layout holding a background ImageView is inflated and
 * added to this LinearLayout. For each PointItem, a hidden marker is placed at the item's marker
 * coordinates and a transparent 100-by-100 touch area is centred on the item's position. Tapping a
 * touch area hides every marker and shows the one with the same index, and tapping a shown marker
 * hides it again. Points given to the two-argument constructor are laid out during construction,
 * while points passed to setPoints appear only after initPoints is called.
 */
package com.valrator.onesmartdiet.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valrator.onesmartdiet.R;

import java.util.ArrayList;

public class PointView extends LinearLayout {
    private Context mContext;
    private int TOUCH_DIAMETER;
    /**
     * One marker per point, in list order; the touch-area listeners index into it by the tag
     * stored on each touch area.
     */
    private RelativeLayout[] mMarkers;
    private ImageView mBackgroundRes;
    private ArrayList<PointItem> mPoints;
    /**
     * Root inflated from view_pointview; markers and touch areas are added to it as children, so
     * its child order decides what is drawn on top.
     */
    private RelativeLayout layout;
    public PointView(Context context) {
        super(context);
        mContext = context;
        onInit();
    }

    public PointView(Context context, ArrayList<PointItem> points){
        super(context);
        mContext = context;
        mPoints = points;
        onInit();
    }

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        onInit();
    }

    /**
     * Inflates without attaching so that any points can be laid out into the root before it is
     * added; mBackgroundRes is looked up here because both background setters rely on it.
     */
    private void onInit(){
        layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_pointview, this, false);
        mBackgroundRes = layout.findViewById(R.id.iv_backgroundRes);
        if(mPoints != null ) {
            initPoints();
        }
        addView(layout);
    }

    /**
     * Requires onInit to have run and mPoints to be non-null. Each call adds a fresh set of
     * markers and touch areas to the root without removing earlier ones, and replaces mMarkers.
     */
    public void initPoints(){

        float scale = getResources().getDisplayMetrics().density;
        mMarkers = new RelativeLayout[mPoints.size()];

        for(int i = 0 ; i < mPoints.size(); i++) {
            RelativeLayout markerLayout = new RelativeLayout(mContext);
            markerLayout.setBackgroundResource(mPoints.get(i).getMarkerResId());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The marker coordinates become the top and left margins, so they are offsets from the
            // root's top-left corner.
            layoutParams.setMargins(mPoints.get(i).getMarkerX(), mPoints.get(i).getMarkerY(), 0, 0);
            markerLayout.setLayoutParams(layoutParams);
            markerLayout.setVisibility(View.GONE);
            // Tapping a visible marker hides it again.
            markerLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(GONE);
                }
            });
            mMarkers[i] = markerLayout;
            // All markers are added before any touch area, so the touch areas come later in child
            // order and are drawn above them.
            layout.addView(markerLayout);
        }

        for(int i = 0 ; i < mPoints.size(); i++){
            //Create the new RelativeLayout to be used to go overtop of the ImageView and act as your touch spot
            RelativeLayout touchLayout = new RelativeLayout(mContext);
            // The loop index is stored as the tag so the listener can recover which point was
            // tapped.
            touchLayout.setTag(i);
            touchLayout.setBackgroundColor(Color.TRANSPARENT);


            //Set your new diameter to the approximate size that your point will be.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);


            //The point's coordinates don't mean anything to the RelativeLayout,
            //so we need to subtract the radius from both the x and y coordinates.

            int x = mPoints.get(i).getXPosition()-50;
            int y = mPoints.get(i).getYPosition()-50;

            //Give the params the new x and y values
            //set all other params to zero.

            //     Make sure you don't make the mistake of entering a negative number.  This will
            //     set your touch point off the screen and you won't be able to click on it.
            x = (x < 0) ? 0 : x;
            y = (y < 0) ? 0 : y;
            params.setMargins(x, y, 0, 0);

            //Set the params
            touchLayout.setLayoutParams(params);

            //Set the OnClickListener for the RelativeLayout so that it shows only the matching marker.
            touchLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides every marker first so that at most one is visible after the tap.
                    for(RelativeLayout marker : mMarkers){
                        marker.setVisibility(GONE);
                    }
                    // The tag is turned back into the index set above, and the marker at that
                    // index is shown.
                    switch(Integer.parseInt(v.getTag().toString())){
                        case 0: {
                            mMarkers[0].setVisibility(VISIBLE);
                            break;
                        }
                        case 1: {
                            mMarkers[1].setVisibility(VISIBLE);
                            break;
                        }
                        case 2: {
                            mMarkers[2].setVisibility(VISIBLE);
                            break;
                        }
                        case 3: {
                            mMarkers[3].setVisibility(VISIBLE);
                            break;
                        }
                        case 4: {
                            mMarkers[4].setVisibility(VISIBLE);
                            break;
                        }
                        case 5: {
                            mMarkers[5].setVisibility(VISIBLE);
                            break;
                        }
                        case 6: {
                            mMarkers[6].setVisibility(VISIBLE);
                            break;
                        }
                        case 7: {
                            mMarkers[7].setVisibility(VISIBLE);
                            break;
                        }
                        case 8: {
                            mMarkers[8].setVisibility(VISIBLE);
                            break;
                        }
                        case 9: {
                            mMarkers[9].setVisibility(VISIBLE);
                            break;
                        }
                        case 10: {
                            mMarkers[10].setVisibility(VISIBLE);
                            break;
                        }
                    }
                }
            });

            layout.addView(touchLayout);
        }
    }

    /**
     * Draws on the background ImageView found in onInit, so this works whether or not any points
     * exist.
     */
    public void setBackgroundDraw(Drawable drawable){
        mBackgroundRes.setBackground(drawable);
    }

    public void setBackgroundResId(int resId){
        mBackgroundRes.setBackgroundResource(resId);
    }

    /**
     * Appends to the current list without creating views and throws if no list has been set.
     */
    private void addPointItem(PointItem point){
        mPoints.add(point);
    }

    /**
     * Only stores the list; call initPoints afterwards to build the views for it.
     */
    public void setPoints(ArrayList<PointItem> points){
        this.mPoints = points;
    }

    private ArrayList<PointItem> getPoints(){
        return mPoints;
    }
}
