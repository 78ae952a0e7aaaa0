/*
 * Holds one walk for a history row as seven values that the constructor sets once and the getters
 * return unchanged.
 */
package com.valrator.onesmartdiet.list_item;

// One walk in the walk history
public class HistoryItem {
    private int cityImg;
    private String cityName;
    private String distance;
    private String time;
    private String startDate;
    private String endDate;
    private boolean complete;

    /**
     * Every value is kept as passed in, with no parsing or checking. Distance, time and both dates
     * stay in whatever text form the caller supplies.
     */
    public HistoryItem(int cityImg, String cityName, String distance, String time, String startDate, String endDate,
            boolean complete) {
        this.cityImg = cityImg;
        this.cityName = cityName;
        this.distance = distance;
        this.time = time;
        this.startDate = startDate;
        this.endDate = endDate;
        this.complete = complete;
    }

    public int getCityImg() {
        return cityImg;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistance() {
        return distance;
    }

    public String getTime() {
        return time;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public boolean isComplete() {
        return complete;
    }
}
