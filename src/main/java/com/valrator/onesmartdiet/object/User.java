/*
 * Carries a user's profile and the results of one measurement, all as plain strings with no
 * conversion or checks. Both unit systems for height and weight are separate fields, so setting
 * height_cm leaves height_ft as it was. Callers must keep each pair in step themselves, for
 * example with the converters in Utils.
 */
package com.valrator.onesmartdiet.object;

// A user with the values of one measurement
public class User {
    /**
     * Every field starts as null until its setter runs, and each getter returns exactly the text
     * that was set, empty strings included. A caller that parses a number must handle both null
     * and empty values.
     */
    private String id;
    private String name;
    private String gender;
    private String body_ty;
    private String birth;
    private String height_cm;
    private String height_ft;
    private String weight_kg;
    private String weight_lb;
    private String race;
    private String img;
    /**
     * fat_vol and fat_per are independent strings, and neither is worked out from the other or
     * from weight_kg here.
     */
    private String fat_vol;
    private String fat_per;
    private String muscle;
    /**
     * bmi and bmr are stored as received, not computed from height, weight or age. They can
     * disagree with the other fields if only some of the setters are called.
     */
    private String bmi;
    private String bmr;
    private String bodyWater_kg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBody_ty() {
        return body_ty;
    }

    public void setBody_ty(String body_ty) {
        this.body_ty = body_ty;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getHeight_cm() {
        return height_cm;
    }

    public void setHeight_cm(String height_cm) {
        this.height_cm = height_cm;
    }

    public String getHeight_ft() {
        return height_ft;
    }

    public void setHeight_ft(String height_ft) {
        this.height_ft = height_ft;
    }

    public String getWeight_kg() {
        return weight_kg;
    }

    public void setWeight_kg(String weight_kg) {
        this.weight_kg = weight_kg;
    }

    public String getWeight_lb() {
        return weight_lb;
    }

    public void setWeight_lb(String weight_lb) {
        this.weight_lb = weight_lb;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getFat_vol() {
        return fat_vol;
    }

    public void setFat_vol(String fat_vol) {
        this.fat_vol = fat_vol;
    }

    public String getFat_per() {
        return fat_per;
    }

    public void setFat_per(String fat_per) {
        this.fat_per = fat_per;
    }

    public String getMuscle() {
        return muscle;
    }

    public void setMuscle(String muscle) {
        this.muscle = muscle;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getBmr() {
        return bmr;
    }

    public void setBmr(String bmr) {
        this.bmr = bmr;
    }

    public String getBodyWater_kg() {
        return bodyWater_kg;
    }
}
