/*
 * Shows another user's profile from the static record Constants.videoData: name, avatar, and
 * follower, following and heart counts shortened by withSuffix. Below that it shows a three-column
 * grid of that user's videos, fetched with a Volley POST. onCreate reads an optional "pos" extra,
 * then Init binds the views, fills the header from the shared record and starts the request. The
 * response listener builds VideoData items, installs PrivateVideoAdapter with this activity as its
 * click listener, and switches the loading GIF and the empty-state layout. Tapping a video opens
 * ViewVideoUserActivity with its position and the record's user id.
 */
package com.misato.shortvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.tabs.TabLayout;
import com.misato.shortvideo.AdsWithoutAdmobNative.AllAdsKeyPlace;
import com.misato.shortvideo.AdsWithoutAdmobNative.CommonAds;
import com.misato.shortvideo.R;
import com.misato.shortvideo.callBacks.ItemClickListener;
import com.misato.shortvideo.fragments.PrivateVideoAdapter;
import com.misato.shortvideo.model.VideoData;
import com.misato.shortvideo.utils.AppController;
import com.misato.shortvideo.utils.Constants;
import com.misato.shortvideo.utils.ItemOffsetDecoration;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class SearchUserProfileActivity extends AppCompatActivity implements View.OnClickListener, ItemClickListener {

    private ImageView imgBack, imgShare;
    private ViewPager viewpager;
    private TabLayout tabs;
    private Context mContext;
    private TextView txtUserName, txtUserNameAcc, txt_following, txt_followers, txt_likes;
    private CircleImageView userProfileImg;
    /**
     * All of these are overwritten in Init from Constants.videoData, so the empty initial value of
     * follower never reaches the screen.
     */
    private String user_id, imgUrl, username, follower = "", following, f_userID;
    private String name;
    private Button btnFollow;
    private String Following_flag = "";
    private String heart = "";
    private RecyclerView recyUploadVideos;
    private ConstraintLayout CnNoData;
    private PrivateVideoAdapter mPrivateVideoAdapter;
    /**
     * Created in Init before the request starts; the response listener appends one item per JSON
     * element and hands the list to the adapter.
     */
    private ArrayList<VideoData> nVideoData;
    private GifImageView finalLoading;
    private int pos;
    private LinearLayout lnr_following, lnr_follwers, lnr_likes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user_profile);

        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);

        CommonAds.BannerAd(this, findViewById(R.id.bannerAdContainer));

        mContext = this;
        // getIntExtra gives 0 when the intent carries no "pos" extra.
        pos = getIntent().getIntExtra("pos", 0);
        Init();
    }

    void Init() {
        imgBack = findViewById(R.id.imgBack);
        imgShare = findViewById(R.id.imgShare);
        txtUserNameAcc = findViewById(R.id.txtUserNameAcc);
        txtUserName = findViewById(R.id.txtUserName);
        txt_following = findViewById(R.id.txt_following);
        txt_followers = findViewById(R.id.txt_followers);
        txt_likes = findViewById(R.id.txt_likes);
        userProfileImg = findViewById(R.id.userProfileImg);
        btnFollow = findViewById(R.id.btnFollow);
        lnr_following = findViewById(R.id.lnr_following);
        lnr_follwers = findViewById(R.id.lnr_follwers);
        lnr_likes = findViewById(R.id.lnr_likes);

        // Every header value comes from Constants.videoData, which must be set before this
        // activity starts. Appending "" turns each value into text, so a follower count of 1500
        // becomes "1500", which is parsed back to a long below.
        user_id = Constants.videoData.user_id;
        f_userID = Constants.videoData.video_user_id;
        username = Constants.videoData.first_name;
        name = Constants.videoData.first_name;
        imgUrl = Constants.videoData.profile_pic;
        following = Constants.videoData.following + "";
        follower = Constants.videoData.follower + "";
        heart = Constants.videoData.heart + "";
        Following_flag = Constants.videoData.following_flag + "";

        // Empty text shows 0; otherwise the text is parsed as a long and shortened, so "2500"
        // shows as "2.5 k". Text that is not a whole number makes parseLong throw
        // NumberFormatException, which nothing here catches.
        if (heart.contentEquals("")) {
            txt_likes.setText("" + 0);
        } else {
            long count = Long.parseLong(heart);
            txt_likes.setText(withSuffix(count) + "");
        }
        if (follower.contentEquals("")) {
            txt_followers.setText("" + 0);
        } else {
            long count = Long.parseLong(follower);
            txt_followers.setText(withSuffix(count) + "");
        }

        if (following.contentEquals("")) {
            txt_following.setText("" + 0);
        } else {
            long count = Long.parseLong(following);
            txt_following.setText(withSuffix(count) + "");
        }
        // username and name both hold first_name, so both views show the same text on either
        // branch.
        if (name.contentEquals("")) {
            txtUserName.setText(name);
            txtUserNameAcc.setText(name);
        } else {
            txtUserName.setText(username);
            txtUserNameAcc.setText(name);
        }
        // An empty URL falls back to the bundled R.drawable.user image; otherwise Picasso loads
        // the URL into the round view asynchronously.
        if (imgUrl.contentEquals("")) {
            Picasso.get().load(R.drawable.user).into(userProfileImg);
        } else {
            Picasso.get().load(imgUrl).into(userProfileImg);
        }

        recyUploadVideos = findViewById(R.id.recyUploadVideos);
        finalLoading = findViewById(R.id.finalLoading);
        CnNoData = findViewById(R.id.CnNoData);

        // Must exist before the request, because the response listener appends to it.
        nVideoData = new ArrayList<>();

        // Started only after the header is filled; the grid stays empty until the answer arrives.
        TIKTOK_VIDEODATA_USER_WISE();

        btnFollow.setOnClickListener(this);

        imgBack.setOnClickListener(this);
    }


    /**
     * Counts below 1000 are returned unchanged. Otherwise exp = floor(log(count) / log(1000))
     * picks the power of a thousand and indexes "kMGTPE" at exp - 1. For 2500, the ratio is about
     * 1.13, so exp is 1 and the result is "2.5 k"; for 3,400,000, exp is 2 and the result is "3.4
     * M". The format uses the default locale, so the decimal mark can be a comma.
     */
    public static String withSuffix(long count) {
        if (count < 1000) return "" + count;
        int exp = (int) (Math.log(count) / Math.log(1000));
        return String.format("%.1f %c", count / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack: {
                finish();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Shows the loading GIF, then posts to BASE_URL plus the user-wise video path. Every outcome
     * hides the GIF again: success, malformed JSON and network error alike.
     */
    void TIKTOK_VIDEODATA_USER_WISE() {
        finalLoading.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.BASE_URL + "Video_App/tiktok_videodata_user_wise.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        finalLoading.setVisibility(View.GONE);

                        Log.e("LoginResponse:== ", "" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A false "success" shows the empty-state layout and leaves the grid
                            // unset; a missing "success" key throws JSONException and ends in the
                            // catch block, which does the same.
                            if (jsonObject.getBoolean("success")) {
                                CnNoData.setVisibility(View.GONE);
                                JSONArray jsonArray = jsonObject.getJSONArray("videodata");
                                // Most keys are read with getString or getInt, which throw when a
                                // key is absent. That ends the loop in the catch block, and no
                                // adapter is installed even though earlier items were already
                                // appended. Only avatar_url uses optString, which gives "" when
                                // the key is missing. user_id fills both user_id and
                                // video_user_id.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    VideoData videoData = new VideoData();
                                    JSONObject objItem = jsonArray.getJSONObject(i);

                                    videoData.user_id = objItem.getString("user_id");
                                    videoData.video_id = objItem.getString("video_id");
                                    videoData.video_url = objItem.getString("video_url");
                                    videoData.thum = objItem.getString("thumbnail_url");
                                    videoData.created_date = objItem.getString("created_time");
                                    videoData.video_comment_count = objItem.getString("comments_count");
                                    videoData.video_description = objItem.getString("video_name");
                                    videoData.sound_id = objItem.getString("music_user_id");
                                    videoData.sound_name = objItem.getString("music_name");
                                    videoData.music_original = objItem.getString("music_original");
                                    videoData.profile_pic = objItem.optString("avatar_url");
                                    videoData.like_count = objItem.getString("like_count");
                                    videoData.views = objItem.getString("downloaded");
                                    videoData.hashtags = objItem.getString("hashtags");
                                    Log.e("userhastag", videoData.hashtags + "");
                                    videoData.video_user_id = objItem.getString("user_id");
                                    videoData.liked = objItem.getString("like_flag");
                                    videoData.following_flag = objItem.getString("following_flag");
                                    videoData.heart = objItem.getString("heart");
                                    videoData.follower = objItem.getInt("follower");
                                    videoData.following = objItem.getString("following");
                                    videoData.like_video_flag = objItem.getString("like_video_flag");
                                    videoData.view_video = objItem.getString("view_video");
                                    videoData.comment_video_flag = objItem.getString("comment_video_flag");


                                    nVideoData.add(videoData);
                                }

                                // The adapter is built only after the loop has filled the list,
                                // then laid out as a three-column grid spaced by the
                                // R.dimen.item_offset decoration.
                                mPrivateVideoAdapter = new PrivateVideoAdapter(mContext, nVideoData);
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
                                recyUploadVideos.setLayoutManager(gridLayoutManager);
                                ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(mContext, R.dimen.item_offset);
                                recyUploadVideos.addItemDecoration(itemOffsetDecoration);
                                recyUploadVideos.setAdapter(mPrivateVideoAdapter);
                                // Taps on grid items are routed to ItemClick on this activity.
                                mPrivateVideoAdapter.setItemClickListener(SearchUserProfileActivity.this);

                            } else {
                                CnNoData.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            CnNoData.setVisibility(View.VISIBLE);
                            finalLoading.setVisibility(View.GONE);
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only hides the loading GIF; the empty-state layout keeps
                // whatever visibility it had.
                VolleyLog.d("gffg", "Error: " + error.getMessage());
                finalLoading.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", Constants.videoData.user_id);
                Log.e("Done", Constants.videoData.user_id + "");
                params.put("last_no", "");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, "Registration_Menaul");
    }

    @Override
    public void ItemClick(View view, int position) {
        // The position is the tapped index in nVideoData; the user id comes from the shared
        // record, not from the tapped item.
        Intent intent = new Intent(this, ViewVideoUserActivity.class);
        intent.putExtra("positionbid", position);
        intent.putExtra("user_id", Constants.videoData.user_id);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
