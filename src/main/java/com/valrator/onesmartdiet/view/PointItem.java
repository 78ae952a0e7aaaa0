/*
 * Holds five int values for one drawn point: a position, plus markerResId with its own x and y.
 * The constructor sets them once and the getters return them unchanged. Nothing links the marker's
 * coordinates to the position.
 */
package com.valrator.onesmartdiet.view;

public class PointItem {
    private int xPosition;
    private int yPosition;
    private int markerResId;
    private int markerX;
    private int markerY;

    public PointItem(int xPosition, int yPosition, int markerResId, int markerX, int markerY) {
        this.xPosition = xPosition;
        this.yPosition = yPosition;
        this.markerResId = markerResId;
        this.markerX = markerX;
        this.markerY = markerY;
    }

    public int getXPosition() {
        return xPosition;
    }

    public int getYPosition() {
        return yPosition;
    }

    public int getMarkerResId() {
        return markerResId;
    }

    public int getMarkerX() {
        return markerX;
    }

    public int getMarkerY() {
        return markerY;
    }
}
