/*
 * Holds one parsed ad configuration: a show flag and three lists, each bound to its JSON key
 * through @SerializedName and exposed by a read-only getter.
 */
package com.misato.shortvideo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the record set that APIInterface fetches. Missing keys leave fields null.
 */
public class MainAd {

    /**
     * The flag is kept as the server's string; nothing here turns it into a boolean.
     */
    @SerializedName("AdsShowFlag")
    @Expose
    private String AdsShowFlag;

    public String getAdsShowFlag() {
        return AdsShowFlag;
    }

    @SerializedName("AccountwiseApp")
    @Expose
    private List<AccountwiseApp> AccountwiseApp;

    public List<AccountwiseApp> getAccountwiseApp() {
        return AccountwiseApp;
    }

    @SerializedName("AllHotlink")
    @Expose
    private List<AllHotlink> AllHotlink;

    public List<AllHotlink> getAllHotlink() {
        return AllHotlink;
    }

    @SerializedName("CrossPlatformData")
    @Expose
    private List<CrossPlatformDatum> CrossPlatformData;

    public List<CrossPlatformDatum> getCrossPlatformData() {
        return CrossPlatformData;
    }
}
