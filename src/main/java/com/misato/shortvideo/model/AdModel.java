/*
 * Gson-mapped ad configuration: each field reads one JSON key through @SerializedName and has a
 * getter and setter. Keys such as "AM APP ID" contain spaces, which only the annotation can map
 * because Java field names cannot. Every value is a String except the one Integer count.
 */
package com.misato.shortvideo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdModel {
    /**
     * A key missing from the JSON leaves its field null; Gson supplies no default for absent keys.
     */
    @SerializedName("AM APP ID")
    @Expose
    private String aMAPPID;
    @SerializedName("AM INTERSTITIAL")
    @Expose
    private String aMINTERSTITIAL;
    @SerializedName("AM NATIVE")
    @Expose
    private String aMNATIVE;
    @SerializedName("AM RECTANGLE")
    @Expose
    private String aMRECTANGLE;
    @SerializedName("FB AppID")
    @Expose
    private String fBAppID;
    @SerializedName("FB INTERSTITIAL")
    @Expose
    private String fBINTERSTITIAL;
    @SerializedName("FB NATIVE BANNER")
    @Expose
    private String fBNATIVEBANNER;
    @SerializedName("FB NATIVE")
    @Expose
    private String fBNATIVE;
    @SerializedName("FB Reward Video")
    @Expose
    private String fBRewardVideo;
    /**
     * Boxed Integer, so it is null when the key is absent, and unboxing it into an int then throws
     * NullPointerException; a non-integer JSON value makes Gson fail the whole parse.
     */
    @SerializedName("CNT_INTERSTITIAL")
    @Expose
    private Integer cNTINTERSTITIAL;
 /**
  * Priority values are kept as raw Strings and are not compared or validated here.
  */
 @SerializedName("AM_FB_Priority")
    @Expose
    private String aMFBPriority;
    public String getAMFBPriority() {
        return aMFBPriority;
    }

    public void setAMFBPriority(String aMFBPriority) {
        this.aMFBPriority = aMFBPriority;
    }


    /**
     * Returns the boxed value as stored, null included.
     */
    public Integer getCNTINTERSTITIAL() {
        return cNTINTERSTITIAL;
    }

    public void setCNTINTERSTITIAL(Integer cNTINTERSTITIAL) {
        this.cNTINTERSTITIAL = cNTINTERSTITIAL;
    }
    /**
     * This field and STARTAPP are declared beside their accessors rather than in the top block;
     * Gson binds them the same way regardless of position.
     */
    @SerializedName("NATIVE_RECTANGLE_Priority")
    @Expose
    private String nATIVERECTANGLEPriority;

    public String getNATIVERECTANGLEPriority() {
        return nATIVERECTANGLEPriority;
    }

    public void setNATIVERECTANGLEPriority(String nATIVERECTANGLEPriority) {
        this.nATIVERECTANGLEPriority = nATIVERECTANGLEPriority;
    }



    @SerializedName("STARTAPP")
    @Expose
    private String sTARTAPP;

    public String getSTARTAPP() {
        return sTARTAPP;
    }

    public void setSTARTAPP(String sTARTAPP) {
        this.sTARTAPP = sTARTAPP;
    }

    public String getAMAPPID() {
        return aMAPPID;
    }

    public void setAMAPPID(String aMAPPID) {
        this.aMAPPID = aMAPPID;
    }

    public String getAMINTERSTITIAL() {
        return aMINTERSTITIAL;
    }

    public void setAMINTERSTITIAL(String aMINTERSTITIAL) {
        this.aMINTERSTITIAL = aMINTERSTITIAL;
    }

    public String getAMNATIVE() {
        return aMNATIVE;
    }

    public void setAMNATIVE(String aMNATIVE) {
        this.aMNATIVE = aMNATIVE;
    }

    public String getAMRECTANGLE() {
        return aMRECTANGLE;
    }

    public void setAMRECTANGLE(String aMRECTANGLE) {
        this.aMRECTANGLE = aMRECTANGLE;
    }

    /**
     * Each getter returns exactly what Gson stored, with no trimming or empty check, so an empty
     * JSON value comes back as an empty string, not null.
     */
    public String getFBAppID() {
        return fBAppID;
    }

    public void setFBAppID(String fBAppID) {
        this.fBAppID = fBAppID;
    }

    public String getFBINTERSTITIAL() {
        return fBINTERSTITIAL;
    }

    public void setFBINTERSTITIAL(String fBINTERSTITIAL) {
        this.fBINTERSTITIAL = fBINTERSTITIAL;
    }

    public String getFBNATIVEBANNER() {
        return fBNATIVEBANNER;
    }

    public void setFBNATIVEBANNER(String fBNATIVEBANNER) {
        this.fBNATIVEBANNER = fBNATIVEBANNER;
    }

    public String getFBNATIVE() {
        return fBNATIVE;
    }

    public void setFBNATIVE(String fBNATIVE) {
        this.fBNATIVE = fBNATIVE;
    }

    public String getFBRewardVideo() {
        return fBRewardVideo;
    }

    public void setFBRewardVideo(String fBRewardVideo) {
        this.fBRewardVideo = fBRewardVideo;
    }
}
