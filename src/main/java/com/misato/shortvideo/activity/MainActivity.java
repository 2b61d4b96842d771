/*
 * Shows a choice screen of six image buttons and sets up ads on creation: an interstitial is
 * loaded and shown, a rewarded video is loaded, and the native-banner and banner containers are
 * filled. Every button does the same thing: it plays the image_click animation on the tapped view
 * and, once that ends, opens DashboardActivity and finishes this screen. Which button was pressed
 * is not passed on.
 */
package com.misato.shortvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.misato.shortvideo.AdsWithoutAdmobNative.AllAdsKeyPlace;
import com.misato.shortvideo.AdsWithoutAdmobNative.CommonAds;
import com.misato.shortvideo.AdsWithoutAdmobNative.FbRevardedVideo;
import com.misato.shortvideo.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled by init and read by setListener, so they are null until init has run.
     */
    ImageView imgGuj, imgHind, imgEng, imgKannad, imgPunjab, imgRaj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);

        FbRevardedVideo.FbLoadRevardedVideo(this);

        CommonAds.NativeBannerAdd120(this, findViewById(R.id.nativeAdContainer),findViewById(R.id.imgFree));
        CommonAds.BannerAd(this, findViewById(R.id.bannerAdContainer));


        // init must run before setListener, which calls methods on the fields init assigns; in the
        // reverse order the first setOnClickListener would throw a NullPointerException.
        init();
        setListener();
    }

    private void setListener() {
        imgGuj.setOnClickListener(this);
        imgHind.setOnClickListener(this);
        imgEng.setOnClickListener(this);
        imgKannad.setOnClickListener(this);
        imgPunjab.setOnClickListener(this);
        imgRaj.setOnClickListener(this);
    }

    private void init() {
        imgGuj = findViewById(R.id.imgGuj);
        imgHind = findViewById(R.id.imgHind);
        imgEng = findViewById(R.id.imgEng);
        imgKannad = findViewById(R.id.imgKannad);
        imgPunjab = findViewById(R.id.imgPunjab);
        imgRaj = findViewById(R.id.imgRaj);
    }

    @Override
    public void onClick(View view) {
        // All six cases run the same code; the view's id only decides which view gets animated.
        switch (view.getId()) {
            case R.id.imgGuj: {
                setAnimation(view);
                break;
            }
            case R.id.imgHind: {
                setAnimation(view);
                break;
            }
            case R.id.imgEng: {
                setAnimation(view);
                break;
            }
            case R.id.imgKannad: {
                setAnimation(view);
                break;
            }
            case R.id.imgPunjab: {
                setAnimation(view);
                break;
            }
            case R.id.imgRaj: {
                setAnimation(view);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Plays the press animation on the given view and moves to the dashboard only after it ends,
     * so the click feedback is seen first.
     */
    public void setAnimation(View view) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.image_click);
        view.startAnimation(animation);
        // The listener is attached right after startAnimation, but the animation only begins on
        // the next drawn frame, so its callbacks still reach this listener.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // finish removes this screen, so it is not left under the dashboard in the back
                // stack.
                startActivity(new Intent(MainActivity.this, DashboardActivity.class));
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
