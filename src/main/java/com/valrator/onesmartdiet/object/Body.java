/*
 * Groups eight body attributes, each a public string field with no conversion or checks.
 */
package com.valrator.onesmartdiet.object;

public class Body {
    public String gender;
    public String race;
    public String weight;
    public String weight_dec;
    public String muscle;
    public String muscle_dec;
    public String fat;
    public String fat_dec;
}
