/*
 * Fetches an ad configuration record through Retrofit while the splash layout shows. It copies the
 * ads flag into Const.yes_no and merges three app lists from the answer into the static
 * Const.crossPlatformData list, then opens ActivitySkip after a fixed delay. Every outcome ends in
 * callHome: a parsed body, a null body, or a network failure. So the next screen opens about seven
 * seconds after the answer or failure arrives, not seven seconds after launch.
 */
package com.misato.shortvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.misato.shortvideo.AdsWithoutAdmobNative.AllAdsKeyPlace;
import com.misato.shortvideo.R;
import com.misato.shortvideo.model.APIClient;
import com.misato.shortvideo.model.APIInterface;
import com.misato.shortvideo.model.AccountwiseApp;
import com.misato.shortvideo.model.ActivitySkip;
import com.misato.shortvideo.model.AllHotlink;
import com.misato.shortvideo.model.Const;
import com.misato.shortvideo.model.CrossPlatformDatum;
import com.misato.shortvideo.model.MainAd;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {


    /**
     * These start as empty lists but are replaced by whatever the response getters return, which
     * may be null; hence the null checks before each use.
     */
    List<CrossPlatformDatum> crossPlatformDatumList = new ArrayList<>();
    List<AllHotlink> allHotlinkArrayList = new ArrayList<>();
    List<AccountwiseApp> accountwiseAppArrayList = new ArrayList<>();
    List<CrossPlatformDatum> allapplist = new ArrayList<>();

    Call<MainAd> mainAdCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The interstitial load starts before the network request is queued.
        AllAdsKeyPlace.LoadInterstitialAds(this);

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        mainAdCall = apiInterface.doGetListResources();
        // enqueue returns at once; Retrofit on Android delivers onResponse and onFailure on the
        // main thread, so the callbacks may touch Const and start the Handler directly.
        mainAdCall.enqueue(new Callback<MainAd>() {
            @Override
            public void onResponse(Call<MainAd> call, Response<MainAd> response) {
                if (response.body() == null) { // an error answer has no record set
                    // Leaving here keeps Const.yes_no and Const.crossPlatformData as they were
                    // before this request.
                    callHome();
                    return;
                }
                Const.yes_no =response.body().getAdsShowFlag();
                accountwiseAppArrayList=response.body().getAccountwiseApp();
                allHotlinkArrayList=response.body().getAllHotlink();
                crossPlatformDatumList=response.body().getCrossPlatformData();

                // The list is rebuilt on every response so entries never build up across launches.
                // The order is cross-platform data, then hotlinks, then account-wise apps; for
                // example, 2, 3 and 1 entries give a list of 6 in that order.
                Const.crossPlatformData=null;
                Const.crossPlatformData = new ArrayList<>();
                if (crossPlatformDatumList != null)
                    Const.crossPlatformData.addAll(crossPlatformDatumList);

                if (allHotlinkArrayList!=null)
                {
                    for (int i = 0; i < allHotlinkArrayList.size(); i++) {

                        // Only the name, logo and package name are copied into the new entry; its
                        // other fields keep their defaults.
                        CrossPlatformDatum crossPlatformDatum=new CrossPlatformDatum();
                        crossPlatformDatum.setAppName(allHotlinkArrayList.get(i).getAppName());
                        crossPlatformDatum.setLogo(allHotlinkArrayList.get(i).getLogo());
                        crossPlatformDatum.setPackageName(allHotlinkArrayList.get(i).getPackageName());

                        Const.crossPlatformData.add(crossPlatformDatum);

                    }
                }

                if (accountwiseAppArrayList!=null)
                {
                    for (int j = 0; j < accountwiseAppArrayList.size(); j++) {

                        CrossPlatformDatum crossPlatformDatum=new CrossPlatformDatum();
                        crossPlatformDatum.setAppName(accountwiseAppArrayList.get(j).getAppName());
                        crossPlatformDatum.setLogo(accountwiseAppArrayList.get(j).getLogo());
                        crossPlatformDatum.setPackageName(accountwiseAppArrayList.get(j).getPackageName());

                        Const.crossPlatformData.add(crossPlatformDatum);

                    }
                }

                callHome();

            }

            @Override
            public void onFailure(Call<MainAd> call, Throwable t) {
                // A failed call, for example with no network, still moves on, leaving the Const
                // values untouched.
                callHome();
            }
        });


    }
    private void callHome() {
        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // here because the Retrofit callbacks run there.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Opens ActivitySkip after 7000 ms and finishes the splash, so the back key from
                // ActivitySkip does not return here.
                startActivity(new Intent(SplashActivity.this, ActivitySkip.class));
                finish();
            }
        }, 7000);
    }
}
