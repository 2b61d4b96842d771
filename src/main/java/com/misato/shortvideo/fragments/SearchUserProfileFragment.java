/*
 * Shows the profile of the user whose video is held in the shared Constants.videoData: name,
 * avatar, like, follower and following counts, then a three-column grid of that user's videos
 * fetched by a Volley POST. onCreateView only inflates the layout and sets up ads. All view
 * lookup, binding and the fetch happen in init, which onResume calls, so they repeat each time the
 * fragment resumes. TIKTOK_VIDEODATA_USER_WISE fills nVideoData from the JSON reply and wires an
 * adapter whose cell clicks come back to ItemClick, which opens the user's video viewer at the
 * tapped position.
 */
package com.misato.shortvideo.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.misato.shortvideo.AdsWithoutAdmobNative.AllAdsKeyPlace;
import com.misato.shortvideo.AdsWithoutAdmobNative.CommonAds;
import com.misato.shortvideo.R;
import com.misato.shortvideo.activity.ViewVideoUserActivity;
import com.misato.shortvideo.callBacks.ItemClickListener;
import com.misato.shortvideo.model.VideoData;
import com.misato.shortvideo.utils.AppController;
import com.misato.shortvideo.utils.Constants;
import com.misato.shortvideo.utils.ItemOffsetDecoration;
import com.misato.shortvideo.utils.NumberToK;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class SearchUserProfileFragment extends Fragment implements View.OnClickListener, ItemClickListener {
    View view;
    private Context mContext;
    private TextView txt_following, txt_followers, txt_likes, txtUserName, txtUserNameAcc;
    private ImageView imgBack, imgShare;
    private Button btnFollow;
    private LinearLayout lnr_following, lnr_follwers, lnr_likes;
    /**
     * Profile values copied from Constants.videoData in init; counts are held as text so that an
     * empty value can be shown as "0".
     */
    private String user_id, f_userID, Following_flag = "", username, name, follower = "", following, imgUrl, heart = "";
    private RecyclerView recyUploadVideos;
    private PrivateVideoAdapter mPrivateVideoAdapter;
    private CircleImageView userProfileImg;
    private GifImageView finalLoading;
    /**
     * Rows parsed from the latest reply; init replaces it with a new empty list before each fetch,
     * so a resume does not append to the earlier rows.
     */
    private ArrayList<VideoData> nVideoData;
    private ConstraintLayout CnNoData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the root's layout_ attributes are not applied; the view is returned
        // for the framework to attach.
        view= LayoutInflater.from(getActivity()).inflate(R.layout.activity_search_user_profile, null,false);
        mContext = getActivity();
        // The ad helpers get the hosting activity and run again on each creation of this view, not
        // on each resume.
        AllAdsKeyPlace.LoadInterstitialAds(getActivity());
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(getActivity());
        ViewGroup google_banner=view.findViewById(R.id.bannerAdContainer);
        CommonAds.BannerAd(getActivity(),google_banner);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not once: lookups, binding and the network fetch all repeat, for
        // example after returning from the video viewer.
        init(view);
    }

    /**
     * Binds the header from Constants.videoData and starts the fetch; when that shared value is
     * null only the click listeners are set, and the grid, loader and no-data views are never
     * looked up.
     */
    private void init(View view) {

        txtUserNameAcc = view.findViewById(R.id.txtUserNameAcc);
        imgBack = view.findViewById(R.id.imgBack);
        txtUserName = view.findViewById(R.id.txtUserName);
        txt_following = view.findViewById(R.id.txt_following);
        txt_followers = view.findViewById(R.id.txt_followers);
        txt_likes = view.findViewById(R.id.txt_likes);
        userProfileImg = view.findViewById(R.id.userProfileImg);
        btnFollow = view.findViewById(R.id.btnFollow);
        lnr_following = view.findViewById(R.id.lnr_following);
        lnr_follwers = view.findViewById(R.id.lnr_follwers);
        lnr_likes = view.findViewById(R.id.lnr_likes);

        if (Constants.videoData != null) {
            user_id = Constants.videoData.user_id;
            Log.e("user_idyes", user_id + "");
            f_userID = Constants.videoData.video_user_id;
            username = Constants.videoData.first_name;
            name = Constants.videoData.first_name;
            imgUrl = Constants.videoData.profile_pic;
            // Each count goes through + "" to become text, so only a field that is already an
            // empty string takes the "0" branch below.
            following = Constants.videoData.following + "";
            follower = Constants.videoData.follower + "";
            heart = Constants.videoData.heart + "";
            Following_flag = Constants.videoData.following_flag + "";

            // An empty count shows "0"; otherwise the text must be plain digits for
            // Long.parseLong, and NumberToK.withSuffix formats the parsed number for display.
            if (heart.contentEquals(""))
                txt_likes.setText("0");
            else {
                long long_count = Long.parseLong(heart);
                String string_count = NumberToK.withSuffix(long_count);
                txt_likes.setText(string_count + "");
            }

            if (follower.contentEquals(""))
                txt_followers.setText("0");
            else {
                long long_count = Long.parseLong(follower);
                String string_count = NumberToK.withSuffix(long_count);
                txt_followers.setText(string_count + "");
            }

            if (following.contentEquals(""))
                txt_following.setText("0");
            else {
                long long_count = Long.parseLong(following);
                String string_count = NumberToK.withSuffix(long_count);
                txt_following.setText(string_count + "");
            }

            // Both labels show first_name, since username and name are copied from the same field.
            txtUserName.setText(username);
            txtUserNameAcc.setText(name);

            // An empty URL loads the bundled user drawable instead of a network image.
            if (imgUrl.contentEquals("")) {
                Picasso.get().load(R.drawable.user).into(userProfileImg);
            } else {
                Picasso.get().load(imgUrl).into(userProfileImg);
            }
            recyUploadVideos = view.findViewById(R.id.recyUploadVideos);
            finalLoading = view.findViewById(R.id.finalLoading);
            CnNoData = view.findViewById(R.id.CnNoData);
            // A fresh list per resume; the adapter below is built over it only after the reply
            // arrives.
            nVideoData=new ArrayList<>();
            TIKTOK_VIDEODATA_USER_WISE();
        }

        btnFollow.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }



    /**
     * Shows the GIF loader, then POSTs the profile owner's id to the user-wise video endpoint;
     * Volley delivers the reply on the main thread, which is why the listeners touch views
     * directly.
     */
    void TIKTOK_VIDEODATA_USER_WISE() {
        finalLoading.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST, Constants.BASE_URL + "Video_App/tiktok_videodata_user_wise.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The loader is hidden before parsing, so it goes away on success, on
                // success=false and on malformed JSON alike.
                finalLoading.setVisibility(View.GONE);
                Log.e("LoginResponse:== ", response + "");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    // success=true hides the no-data panel even when the videodata array is empty,
                    // leaving an empty grid.
                    if (success) {
                        CnNoData.setVisibility(View.GONE);
                        JSONArray jsonArray = jsonObject.getJSONArray("videodata");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            VideoData videoData = new VideoData();
                            JSONObject objItem = jsonArray.getJSONObject(i);
                            // getString throws JSONException for any missing key, which jumps to
                            // the catch below and shows the no-data panel; rows already added stay
                            // in nVideoData but no adapter is set. Only avatar_url uses optString,
                            // which yields an empty string when the key is absent.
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
                            // The video owner's id is stored both as user_id and as video_user_id.
                            videoData.video_user_id = objItem.getString("user_id");
                            videoData.liked = objItem.getString("like_flag");
                            videoData.following_flag = objItem.getString("following_flag");
                            videoData.heart = objItem.getString("heart");
                            // follower is read as an int while the other counts stay strings.
                            videoData.follower = objItem.getInt("follower");
                            videoData.following = objItem.getString("following");
                            videoData.like_video_flag = objItem.getString("like_video_flag");
                            videoData.view_video = objItem.getString("view_video");
                            videoData.comment_video_flag = objItem.getString("comment_video_flag");
                            nVideoData.add(videoData);
                        }


                        // A new adapter and layout manager are set on each successful reply,
                        // replacing whatever grid an earlier resume built.
                        mPrivateVideoAdapter = new PrivateVideoAdapter(mContext, nVideoData);
                        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                        recyUploadVideos.setLayoutManager(layoutManager);
                        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(mContext, R.dimen.item_offset);
                        if (recyUploadVideos.getItemDecorationCount() == 0) // once, not again on each resume
                            recyUploadVideos.addItemDecoration(itemDecoration);
                        recyUploadVideos.setAdapter(mPrivateVideoAdapter);
                        // Clicks on grid cells come back to ItemClick with the adapter position.
                        mPrivateVideoAdapter.setItemClickListener(SearchUserProfileFragment.this);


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
                // Network or HTTP failures end the same way as success=false: loader hidden,
                // no-data panel shown.
                VolleyLog.d("gffg", "Error: " + error.getMessage());
                finalLoading.setVisibility(View.GONE);
                CnNoData.setVisibility(View.VISIBLE);
            }
        }) {

            // Read when Volley builds the request body, so it uses Constants.videoData as it is at
            // send time, not the user_id copied in init; last_no is sent as an empty value.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", Constants.videoData.user_id);
                Log.e("Done", Constants.videoData.user_id + "");
                params.put("last_no", "");
                return params;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "Registration_Menaul");
    }

    @Override
    public void ItemClick(View view, int position) {
        Intent watchvideo = new Intent(getActivity(), ViewVideoUserActivity.class);
        watchvideo.putExtra("positionbid", position);
        watchvideo.putExtra("user_id", Constants.videoData.user_id);
        startActivity(watchvideo);
    }
}
