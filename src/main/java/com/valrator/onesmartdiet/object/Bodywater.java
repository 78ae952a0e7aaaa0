/*
 * Holds float values for low, normal and high, each with a matching Per field.
 */
package com.valrator.onesmartdiet.object;

public class Bodywater {
    public float low;
    public float normal;
    public float high;
    public float lowPer;
    public float normalPer;
    public float highPer;
}
