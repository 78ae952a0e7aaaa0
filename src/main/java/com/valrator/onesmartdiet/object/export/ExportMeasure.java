/*
 * Holds one body-measurement record as plain text for export, with a getter and setter for each
 * value and nothing else. Numbers and the registration date are all Strings, with no parsing,
 * rounding or unit conversion. Metric and imperial figures (kg and lb, cm and ft) are separate
 * fields, and nothing here keeps them in step.
 */
package com.valrator.onesmartdiet.object.export;

public class ExportMeasure {
    /**
     * Every field is package-private and starts null, so classes in this package can read or write
     * them directly, bypassing the accessors.
     */
    String id;
    String weightKg;	//Weight(kg)
    String weightLb;	//Weight(lb)
    String heightCm;	//Height (cm)
    String heightFt;	//Height	(feet)
    String fatVol;
    String fatPer;		//fat	(%)
    String muscle;
    String bmi;
    String bmr;
    String bodywater;
    String regDate;		//등록일자
    /**
     * Stored as free text; nothing here limits it to particular flag values.
     */
    String sendYn;		// 전송여부

    /**
     * A record starts with every field null and is filled in one value at a time through the
     * setters.
     */
    public ExportMeasure(){
        super();
    }
    public String getSendYn() {
        return sendYn;
    }
    public void setSendYn(String sendYn) {
        this.sendYn = sendYn;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getWeightKg() {
        return weightKg;
    }
    public void setWeightKg(String weightKg) {
        this.weightKg = weightKg;
    }
    public String getWeightLb() {
        return weightLb;
    }
    public void setWeightLb(String weightLb) {
        this.weightLb = weightLb;
    }
    public String getHeightCm() {
        return heightCm;
    }
    public void setHeightCm(String heightCm) {
        this.heightCm = heightCm;
    }
    public String getHeightFt() {
        return heightFt;
    }
    public void setHeightFt(String heightFt) {
        this.heightFt = heightFt;
    }
    public String getFatVol() {
        return fatVol;
    }
    public void setFatVol(String fatVol) {
        this.fatVol = fatVol;
    }
    public String getFatPer() {
        return fatPer;
    }
    public void setFatPer(String fatPer) {
        this.fatPer = fatPer;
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
    public String getRegDate() {
        return regDate;
    }
    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }
    public String getBodywater() {
        return bodywater;
    }
    public void setBodywater(String bodywater) {
        this.bodywater = bodywater;
    }
}
