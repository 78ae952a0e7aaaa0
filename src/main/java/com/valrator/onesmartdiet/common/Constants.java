package com.valrator.onesmartdiet.common;

public class Constants {
    public static final boolean D = false;
    public static final boolean DEVICE_TEST = false;

    public static final String NULL = null;
    public static boolean EDIT_CHK = false;

    // database
    public static final String DATABASE_NAME = "SmartDiet";
    public static final int DATABASE_VERSION = 6;

    public static final String USER = "USER";
    public static final String MEASURE = "MEASURE";
    public static final String WALK = "WALK";

    public static final String TD_USER = "CREATE TABLE USER (USER_ID TEXT PRIMARY KEY, NAME TEXT, GENDER TEXT, BODY_TY TEXT, "
            + "BIRTH TEXT, HEIGHT_CM TEXT, HEIGHT_FT TEXT, WEIGHT_KG TEXT, WEIGHT_LB TEXT, RACE TEXT, IMAGE TEXT, DATE TEXT, "
            + "CONT TEXT, SEND_YN TEXT DEFAULT 'N')";
    public static final String TD_MEASURE = "CREATE TABLE MEASURE (USER_ID TEXT, HEIGHT_CM TEXT, HEIGHT_FT TEXT, WEIGHT_KG TEXT, "
            + "WEIGHT_LB TEXT, FAT_VOL TEXT, FAT_PER TEXT, MUSCLE TEXT, BMI TEXT, BMR TEXT, DATE TEXT, SEND_YN TEXT DEFAULT 'N', "
            + "PRIMARY KEY (USER_ID, DATE))";
    public static final String TD_ACTIVITY = "CREATE TABLE ACTIVITY (USER_ID TEXT, STEP INTEGER, STEP_FB INTEGER, DATE TEXT, "
            + "SEND_YN TEXT DEFAULT 'N', PRIMARY KEY (USER_ID, DATE))";
    public static final String TD_GAME_WALK = "CREATE TABLE WALK (USER_ID TEXT, CITY_ID TEXT, DATE_ST TEXT, DATE_ED TEXT, "
            + "STEP INTEGER, STEP_FB INTEGER, PRIMARY KEY (USER_ID, DATE_ST))";
    public static final String TD_CITY = "CREATE TABLE CITY (CITY_ID TEXT, CITY_NM TEXT, CITY_DESC TEXT, DISTANCE TEXT)";
    public static final String TD_CITY_EN = "CREATE TABLE CITY_EN (CITY_ID TEXT, CITY_NM TEXT, CITY_DESC TEXT, DISTANCE TEXT)";
}
