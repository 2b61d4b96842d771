/*
 * Gson-mapped record of one app entry: each private String field is bound by @SerializedName to a
 * JSON key and exposed through a getter and setter pair. Every value, counts included, stays a
 * String, so callers parse numbers themselves.
 */
package com.misato.shortvideo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountwiseApp {

    @SerializedName("AppName")
            @Expose
    private String AppName;
    public String getAppName() {
        return AppName;
    }

    public void setAppName(String AppName) {
        this.AppName = AppName;
    }

    @SerializedName("PackageName")
    @Expose
    private String PackageName;
    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String PackageName) {
        this.PackageName = PackageName;
    }

    @SerializedName("AId")
    @Expose
    private String AId;

    public String getAId() {
        return AId;
    }

    public void setAId(String AId) {
        this.AId = AId;
    }

    @SerializedName("DAId")
    @Expose
    private String DAId;

    public String getDAId() {
        return DAId;
    }

    public void setDAId(String DAId) {
        this.DAId = DAId;
    }

    /**
     * Downloads and Views arrive as text; parsing them with Integer.parseInt throws
     * NumberFormatException on null, empty or non-numeric values.
     */
    @SerializedName("Downloads")
    @Expose
    private String Downloads;

    public String getDownloads() {
        return Downloads;
    }

    public void setDownloads(String Downloads) {
        this.Downloads = Downloads;
    }

    @SerializedName("Views")
    @Expose
    private String Views;

    public String getViews() {
        return Views;
    }

    public void setViews(String Views) {
        this.Views = Views;
    }

    @SerializedName("PromoBanner")
    @Expose
    private String PromoBanner;

    public String getPromoBanner() {
        return PromoBanner;
    }

    public void setPromoBanner(String PromoBanner) {
        this.PromoBanner = PromoBanner;
    }

    @SerializedName("Logo")
    @Expose
    private String Logo;

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    /**
     * The JSON key ShortDiscription is matched literally, so changing the key string breaks the
     * mapping while renaming the Java field does not.
     */
    @SerializedName("ShortDiscription")
    @Expose
    private String ShortDiscription;

    public String getShortDiscription() {
        return ShortDiscription;
    }

    public void setShortDiscription(String ShortDiscription) {
        this.ShortDiscription = ShortDiscription;
    }

    @SerializedName("PrimaryLogos")
    @Expose
    private String PrimaryLogos;

    public String getPrimaryLogos() {
        return PrimaryLogos;
    }

    public void setPrimaryLogos(String PrimaryLogos) {
        this.PrimaryLogos = PrimaryLogos;
    }

    @SerializedName("ssbanner")
    @Expose
    private String ssbanner;

    public String getSsbanner() {
        return ssbanner;
    }

    public void setSsbanner(String ssbanner) {
        this.ssbanner = ssbanner;
    }

    /**
     * The Java field is lowercase icon but reads the key Icon; Gson goes by the annotation, not
     * the field name.
     */
    @SerializedName("Icon")
    @Expose
    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Field tId is exposed as getTId and setTId and bound to the key TId.
     */
    @SerializedName("TId")
    @Expose
    private String tId;

    public String getTId() {
        return tId;
    }

    public void setTId(String tId) {
        this.tId = tId;
    }

}
