/*
 * Gson-mapped app entry with the same JSON keys and String fields as AccountwiseApp and
 * CrossPlatformDatum, but no shared supertype, so one cannot be passed where another is expected
 * without copying fields across.
 */
package com.misato.shortvideo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllHotlink {

    /**
     * Absent keys leave fields null; getters hand back null unchanged.
     */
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

    /**
     * AId and DAId are held as Strings, so comparing them needs equals, not ==.
     */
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
     * Counts such as Downloads and Views are text and must be parsed, handling null and
     * non-numeric values, before any arithmetic.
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

    /**
     * Logo, PromoBanner, PrimaryLogos, ssbanner and Icon are plain Strings; nothing here checks
     * they are non-empty before a caller loads them.
     */
    @SerializedName("Logo")
    @Expose
    private String Logo;

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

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
     * The fields icon and tId use lowercase Java names bound to keys Icon and TId; the annotation,
     * not the field name, decides the key.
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

    @SerializedName("TId")
    @Expose
    private String tId;

    public String getTId() {
        return tId;
    }

    /**
     * Setters store the argument as given, null included.
     */
    public void setTId(String tId) {
        this.tId = tId;
    }

}
