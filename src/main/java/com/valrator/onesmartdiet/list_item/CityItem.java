package com.valrator.onesmartdiet.list_item;

// One CITY row: the city itself (first row) or one of its checkpoints
public class CityItem {
    private String id;
    private String name;
    private String desc;
    private String distance;

    public CityItem(String id, String name, String desc, String distance) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.distance = distance;
    }

    public String getName() {
        return name;
    }

    // km, cumulative for a checkpoint
    public String getDistance() {
        return distance;
    }
}
