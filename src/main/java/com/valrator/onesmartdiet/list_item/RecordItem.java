package com.valrator.onesmartdiet.list_item;

// One measurement in a record list: its user, date (yyyyMMddHHmmss) and body fat %
public class RecordItem {
    private String id;
    private String date;
    private String info;

    public RecordItem(String id, String date, String info) {
        this.id = id;
        this.date = date;
        this.info = info;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getInfo() {
        return info;
    }
}
