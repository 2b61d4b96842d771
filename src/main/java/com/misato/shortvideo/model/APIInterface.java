/*
 * Declares one Retrofit GET with fixed query parameters, converting the response to MainAd.
 */
package com.misato.shortvideo.model;

import retrofit2.Call;
import retrofit2.http.GET;

public interface APIInterface {

    @GET("prelax_sdk/Web-services/Displayrecord.php?PackageName=com.misato.shortvideo&&DAId=110")
    Call<MainAd> doGetListResources();
}
