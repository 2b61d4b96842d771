/*
 * Shows the videos for one hashtag as a three-column grid under a banner built from Intent extras,
 * and loads the grid from the server in pages. onCreate wires the views, ads and a scroll
 * listener, then requests offset 0. getViewHashtag posts each request, and its response listener
 * appends parsed rows to subVideoListModelClasses, which the adapter shares by reference. The
 * loading flag is set when a request leaves and cleared on both response and error, so scrolling
 * starts at most one request at a time. Tapping a cell opens the full list activity for the same
 * hashtag at that position.
 */
package com.misato.shortvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import com.misato.shortvideo.adapter.StoryVideoListAdapter;
import com.misato.shortvideo.callBacks.ItemClickListener;
import com.misato.shortvideo.model.DiscoverDataModelClass;
import com.misato.shortvideo.utils.AppController;
import com.misato.shortvideo.utils.Constants;
import com.misato.shortvideo.utils.InternetConnection;
import com.misato.shortvideo.utils.ItemOffsetDecoration;
import com.misato.shortvideo.utils.NumberToK;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Also the ItemClickListener the adapter calls back, so grid taps arrive in ItemClick.
 */
public class ViralBannerActivity extends AppCompatActivity implements ItemClickListener {

    /**
     * Created on the first successful response, not in onCreate; it stays null until then, which
     * the scroll listener checks before reading its item count.
     */
    private StoryVideoListAdapter storyVideoListAdapter;
    private Context mContext;
    private RecyclerView recyListVideos;

    /**
     * Holds every row loaded so far across all pages. It is only appended to, never cleared, and
     * is handed to the adapter as the same list, so notifyDataSetChanged is enough to show new
     * rows.
     */
    private ArrayList<DiscoverDataModelClass> subVideoListModelClasses = new ArrayList<>();

    GridLayoutManager gridLayoutManager;
    /**
     * Filled from the Intent extras in onCreate; hashtag is also sent as a request parameter for
     * every page.
     */
    private String hashtag = "",pos="",thamnailurl="",totalV="";
    /**
     * Starting offset for the first request; getViewHashtag takes its own parameter of the same
     * name, which shadows this field inside that method.
     */
    public int pagno=0;
    private boolean loading; // a page is on its way
    private ImageView imgback;
    private TextView nametxt,txtViews;
    private ImageView bannerpic, btnRecord;
    private TextView txtTitle;



    private GifImageView finalLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viral_banner);
        mContext = ViralBannerActivity.this;

        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        CommonAds.BannerAd(this, findViewById(R.id.bannerAdContainer));
        CommonAds.NativeBannerAdd120(this, findViewById(R.id.nativeBannerAd),  findViewById(R.id.customLL));

        nametxt = findViewById(R.id.nametxt);
        imgback = findViewById(R.id.imgback);
        bannerpic = findViewById(R.id.bannerpic);
        finalLoading = findViewById(R.id.finalLoading);
        recyListVideos = findViewById(R.id.recyListVideos);
        txtViews = findViewById(R.id.txtViews);

        // The grid sizes itself to its content inside the scrolling parent, and its item count
        // grows with every page, so its size is not declared fixed.
        recyListVideos.setNestedScrollingEnabled(false);
        recyListVideos.setHasFixedSize(false);


        // All four extras are read without defaults: thamnailurl goes straight to Picasso and
        // totalV is parsed as a number below.
        hashtag = getIntent().getStringExtra("hashtag");
        pos = getIntent().getStringExtra("pos");
        thamnailurl = getIntent().getStringExtra("thamnailurl");
        totalV = getIntent().getStringExtra("totalV");
        nametxt.setText(hashtag);

        Picasso.get().load(thamnailurl).into(bannerpic);

        // totalV must be a decimal whole number such as "1500", which NumberToK.withSuffix then
        // formats; Long.parseLong throws NumberFormatException for null or any other text.
        long totalViews = Long.parseLong(totalV);
        txtViews.setText(""+NumberToK.withSuffix(totalViews));

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Three columns, with spacing from R.dimen.item_offset added around each cell by the
        // decoration.
        gridLayoutManager = new GridLayoutManager(mContext, 3);
        recyListVideos.setLayoutManager(gridLayoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(mContext, R.dimen.item_offset);
        recyListVideos.addItemDecoration(itemDecoration);
        // Paging trigger, checked when the scroll state changes rather than on every scrolled
        // pixel.
        recyListVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Fires only when the very last row is fully visible; for example, with 30 rows
                // loaded, the last completely visible position must be 29.
                if (storyVideoListAdapter != null && gridLayoutManager.findLastCompletelyVisibleItemPosition() == storyVideoListAdapter.getItemCount() - 1) {
                    if (storyVideoListAdapter != null && !loading) {
                        // The next offset is that position plus one, which is the number of rows
                        // already held: with 30 rows, last_no 30 is sent. The loading flag blocks
                        // a second request while one is in flight.
                        getViewHashtag(gridLayoutManager.findLastCompletelyVisibleItemPosition() + 1);
                    }
                }
                else{
                    // Any scroll that does not end on the last row hides the loading GIF.
                    finalLoading.setVisibility(View.GONE);
                }
            }
        });


        // Only the first page is gated on connectivity; later pages triggered by scrolling go out
        // without this check.
        if (InternetConnection.checkConnection(getApplicationContext())) {
            getViewHashtag(pagno);
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }



    }

    /**
     * Makes the view visible and animates it up from one view height below into place over 500 ms;
     * setFillAfter keeps the end position once the animation finishes.
     */
    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(
                0,                 // fromXDelta
                0,                 // toXDelta
                view.getHeight(),  // fromYDelta
                0);                // toYDelta
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);

    }

    // slide the view from its current position to below itself
    public void slideDown(View view) {
        TranslateAnimation animate = new TranslateAnimation(
                0,                 // fromXDelta
                0,                 // toXDelta
                0,                 // fromYDelta
                view.getHeight()); // toYDelta
        // setFillAfter keeps the view drawn at the lower position after the 500 ms; its visibility
        // is left unchanged.
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Posts one page request with pagno as the offset, shows the loading GIF and sets loading
     * until the response or error listener clears it. Results are appended without any duplicate
     * check, so two calls with the same offset add the same rows twice.
     */
    void getViewHashtag(final int pagno) {
        //pag no start with 0
        finalLoading.setVisibility(View.VISIBLE);
        loading = true;
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Constants.BASE_URL + "Video_App/tiktok_hastag_video.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared first so the flag resets even if the parsing below throws.
                loading = false;

                Log.e("LoginResponse", "" +response);
                JSONObject responseObject = null;
                try {
                    responseObject = new JSONObject(response);
                    // A false success only hides the GIF and leaves the list and adapter
                    // untouched.
                    if (responseObject.getBoolean("success")) {

                        finalLoading.setVisibility(View.GONE);
                        JSONArray videoArray = responseObject.getJSONArray("video_data");

                        // Every key is read with getString, which throws JSONException when a key
                        // is missing. That ends the loop, and any rows added before it stay in the
                        // list.
                        for (int i = 0; i < videoArray.length(); i++) {

                            JSONObject jsonObject = videoArray.getJSONObject(i);

                            final DiscoverDataModelClass discoverDataModelClass = new DiscoverDataModelClass();
                            discoverDataModelClass.setVideo_id(jsonObject.getString("video_id"));
                            discoverDataModelClass.setUser_id(jsonObject.getString("user_id"));
                            discoverDataModelClass.setVideo_name(jsonObject.getString("video_name"));
                            discoverDataModelClass.setPlay_counter(jsonObject.getString("play_counter"));
                            discoverDataModelClass.setShare_counter(jsonObject.getString("share_counter"));
                            discoverDataModelClass.setVideo_file_name(jsonObject.getString("video_file_name"));
                            discoverDataModelClass.setAnimation_id(jsonObject.getString("animation_id"));
                            discoverDataModelClass.setMusic_id(jsonObject.getString("music_id"));
                            discoverDataModelClass.setHashtags(jsonObject.getString("hashtags"));
                            discoverDataModelClass.setWater_mark(jsonObject.getString("water_mark"));
                            discoverDataModelClass.setWidth(jsonObject.getString("width"));
                            discoverDataModelClass.setHeight(jsonObject.getString("height"));
                            discoverDataModelClass.setRatio(jsonObject.getString("ratio"));
                            discoverDataModelClass.setDuration(jsonObject.getString("duration"));
                            discoverDataModelClass.setHeart(jsonObject.getString("heart"));
                            discoverDataModelClass.setLike_count(jsonObject.getString("like_count"));
                            discoverDataModelClass.setDigg_count(jsonObject.getString("digg_count"));
                            discoverDataModelClass.setMentaions(jsonObject.getString("mentaions"));
                            discoverDataModelClass.setComments_count(jsonObject.getString("comments_count"));
                            discoverDataModelClass.setDownloaded(jsonObject.getString("downloaded"));
                            discoverDataModelClass.setVideo_text(jsonObject.getString("video_text"));
                            discoverDataModelClass.setVideo_url(jsonObject.getString("video_url"));
                            discoverDataModelClass.setThumbnail_url(jsonObject.getString("thumbnail_url"));

                            subVideoListModelClasses.add(discoverDataModelClass);

                        }


                        // The first successful page creates the adapter over the shared list and
                        // registers this activity for clicks. Later pages only notify, since the
                        // adapter already holds that list.
                        if (storyVideoListAdapter == null) {
                            storyVideoListAdapter = new StoryVideoListAdapter(mContext, subVideoListModelClasses);
                            recyListVideos.setAdapter(storyVideoListAdapter);
                            storyVideoListAdapter.setItemClickListener(ViralBannerActivity.this);
                        } else {
                            storyVideoListAdapter.notifyDataSetChanged();
                        }

                    } else {
                        finalLoading.setVisibility(View.GONE);

                    }
                } catch (JSONException e) {
                    finalLoading.setVisibility(View.GONE);
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors clear loading and hide the GIF, so the next scroll to
                // the end can retry the same offset.
                loading = false;
                finalLoading.setVisibility(View.GONE);
                VolleyLog.d("gffg", "Error: " + error.getMessage());
            }
        }) {
            // Sent as form fields: an empty user_id, the hashtag from the Intent, and last_no as
            // the decimal offset captured in pagno.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", "");
                params.put("hashtag", hashtag);
                params.put("last_no", ""+pagno);
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "TIKTOK_SEARCHING"); //Set a tag
    }


    @Override
    public void ItemClick(View view, int position) {

            // position indexes the shared list, which holds all loaded pages in order; the opened
            // activity receives only the hashtag, plus the position as positionbid.
            DiscoverDataModelClass videoData = subVideoListModelClasses.get(position);
            Intent intent = new Intent(this, ViewAllVidTokVideoListActivity.class);
            intent.putExtra("hashtag", hashtag);
            intent.putExtra("positionbid", position);
            startActivity(intent);


    }


}
