/*
 * Builds server endpoint strings once, at class load, by appending paths to a base read from the
 * osd.base system property.
 */
package com.valrator.onesmartdiet.common;

public class URL {
    public static String BASE = System.getProperty("osd.base", "http://203.0.113.10:8081/osd");

    public static String GET_COUPON_RD = BASE + "/detail";
    public static String GET_COUPON_CNT = BASE + "/member/dashboard";

    public static String POST_DATA_EXPORT = BASE + "/export";
    public static String POST_DATA_IMPORT = BASE + "/import";
    public static String POST_DATA_EMAIL = BASE + "/email";
}
