/*
 * Shows a vertical, page-snapping feed of videos for one hashtag, fetched from a server in pages
 * by POST requests, and plays only the item that is scrolled into view. The list, its adapter, the
 * current page and the active player are static fields, and a parallel mediaSources list holds one
 * prepared source per real item. Scrolling drives everything: onScrolled works out the page and
 * either asks for the next page or releases the old player and builds a new one. The next page is
 * requested when the scroll reaches a trailing empty item. Like, comment, save and profile actions
 * come from adapter clicks and gestures on the player view.
 */
package com.misato.shortvideo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.misato.shortvideo.AdsWithoutAdmobNative.AllAdsKeyPlace;
import com.misato.shortvideo.AdsWithoutAdmobNative.FbRevardedVideo;
import com.misato.shortvideo.R;
import com.misato.shortvideo.adapter.HomeAdapter;
import com.misato.shortvideo.callBacks.Fragment_Callback;
import com.misato.shortvideo.callBacks.Fragment_Data_Send;
import com.misato.shortvideo.fragments.CommentFragment;
import com.misato.shortvideo.fragments.VideoActionFragment;
import com.misato.shortvideo.model.VideoData;
import com.misato.shortvideo.utils.AppController;
import com.misato.shortvideo.utils.Constants;
import com.misato.shortvideo.utils.InternetConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewAllVidTokVideoListActivity extends AppCompatActivity implements Player.EventListener, Fragment_Data_Send {

    private Context context;
    private LinearLayoutManager layoutManager;
    private int swipe_count = 0;
    private ProgressBar p_bar;
    private ImageView imgback;
    public static HomeAdapter adapter;
    /**
     * Static, so it outlives this activity; onCreate and both refresh paths clear or reset it
     * before use. Each real item at index i matches mediaSources at index i, and a trailing empty
     * VideoData follows them.
     */
    public static ArrayList<VideoData> videoList = new ArrayList<>();
    /**
     * Index of the page whose player is running; -1 means none yet, so the first scroll event at
     * page 0 counts as a change and starts playback.
     */
    public static int currentPage = -1;
    /**
     * Page index at which the trailing placeholder was reached; it is sent as last_no with the
     * next-page request and is the index the newly loaded page's player starts at.
     */
    public static int last_no = 0;
    /**
     * The one player in use, replaced on every page change; the lifecycle methods pause, resume
     * and release whatever player it holds.
     */
    public static SimpleExoPlayer privious_player;
    LottieAnimationView progressBar;
    private LinearLayout llNoInternet;
    private Button btnRefresh;
    private SwipeRefreshLayout swiperefresh;
    /**
     * Tag passed with every request added to the shared request queue.
     */
    String tag_json_obj = "json_obj_req";
    private Paint p = new Paint();
    private RecyclerView recylerviewAllVideos;
    /**
     * Sent as the hashtag parameter on both the first and the next-page requests.
     */
    private String hashtag = "";
    /**
     * Item index to scroll to when the adapter is first attached, from the positionbid extra,
     * defaulting to 0.
     */
    int Position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_vid_tok_video_list);

        context = this;

        // A missing extra leaves hashtag null, which is then put into the request parameters as
        // is.
        hashtag = getIntent().getStringExtra("hashtag");
        Position = getIntent().getIntExtra("positionbid", 0);
        // Reset here because the static value survives from any earlier instance of this screen.
        currentPage = -1;
        // init must run first: the listener, list and refresh setup that follow all use the views
        // it looks up.
        init();
        setListener();
        setRecyclerView();
        setSwipeRefreshLayout();

        if (InternetConnection.checkConnection(getApplicationContext())) {
            Call_Api_For_get_Allvideos();
        } else {
            Toast.makeText(
                    getApplicationContext(),
                    "No Internet Connection",
                    Toast.LENGTH_SHORT
            ).show();
        }


    }

    private void setListener() {
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the error panel, then resets the feed exactly as a pull-to-refresh does
                // before loading the first page again.
                llNoInternet.setVisibility(View.GONE);

                videoList.clear();
                mediaSources.clear();
                currentPage = -1;
                last_no = 0;

                if (InternetConnection.checkConnection(getApplicationContext())) {
                    Call_Api_For_get_Allvideos();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setSwipeRefreshLayout() {
        // Makes the refresh spinner travel from the top edge down to 200 pixels.
        swiperefresh.setProgressViewOffset(false, 0, 200);
        swiperefresh.setColorSchemeResources(R.color.black);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both lists and both page counters are reset together so indexes in videoList and
                // mediaSources stay aligned after the reload.
                videoList.clear();
                mediaSources.clear();
                currentPage = -1;
                last_no = 0;
                Call_Api_For_get_Allvideos();
            }
        });
    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only buffering and ready change the spinner; idle and ended leave it as it was.
        if(playbackState == Player.STATE_BUFFERING){
            p_bar.setVisibility(View.VISIBLE);

        }else if (playbackState == Player.STATE_READY){
            p_bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    public void Call_Api_For_get_Allvideos() {
        // The list stays hidden behind the animated loader until Parse_data or an error response.
        recylerviewAllVideos.setVisibility(View.GONE);
        p_bar.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.playAnimation();

        // Only videoList is cleared here; the refresh callers also clear mediaSources, and on
        // first creation that list is still empty.
        videoList.clear();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Constants.BASE_URL + "Video_App/tiktok_hastag_video.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("VideoResponse:== ", ""+response);
                Log.d(VolleyLog.TAG, response);
                swiperefresh.setRefreshing(false);
                 JSONObject jsonObject;
                 try {
                     jsonObject = new JSONObject(response);
                     Parse_data(jsonObject);
                 }catch (JSONException e){
                     e.printStackTrace();
                 }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("gffg", "Error: " + error.getMessage());
                swiperefresh.setRefreshing(false);
                llNoInternet.setVisibility(View.VISIBLE);
                Log.d("respo",error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // user_id is always sent empty by this screen.
                params.put("user_id", "");
                params.put("hashtag", hashtag);
                return params;
            }
        };
        // 30000 ms timeout with zero retries, so a slow or failed request goes straight to the
        // error listener, which shows the no-internet panel.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);

    }

    /**
     * One prepared media source per real item, indexed like videoList; the placeholder has no
     * entry here, so videoList is always one longer after a load.
     */
    public ArrayList<MediaSource> mediaSources = new ArrayList<>();
    private void Parse_data(JSONObject jsonObject) {
        try {
            // A missing video_data array or any missing required key throws JSONException, caught
            // below to show the error panel; items parsed before the failing one stay in both
            // lists.
            JSONArray jarray = jsonObject.getJSONArray("video_data");
            for (int i = 0; i < jarray.length(); i++) {

                VideoData videoData = new VideoData();
                JSONObject object = jarray.getJSONObject(i);
                String name = object.getString("name");
                Log.e("nikname",name);
                videoData.first_name = name;
                videoData.last_name = name;
                videoData.user_id = object.getString("user_id");
                videoData.video_id = object.getString("video_id");
                videoData.video_url = object.getString("video_url");
                videoData.thum = object.getString("thumbnail_url");
                videoData.created_date = object.getString("created_time");
                videoData.video_comment_count = object.getString("comments_count");
                videoData.video_description = object.getString("video_name");
                videoData.sound_id = object.getString("music_user_id");
                videoData.sound_name = object.getString("music_name");
                videoData.music_original = object.getString("music_original");
                // optString is used only for the avatar, so a missing avatar_url yields an empty
                // string instead of failing the whole item.
                videoData.profile_pic = object.optString("avatar_url");
                videoData.like_count = object.getString("like_count");
                videoData.views = object.getString("downloaded");
                videoData.hashtags = object.getString("hashtags");
                videoData.video_user_id = object.getString("user_id");
                videoData.liked = object.getString("like_flag");
                videoData.following_flag = object.getString("following_flag");
                videoData.heart = object.getString("heart");
                videoData.follower = object.getInt("follower");
                videoData.following = object.getString("following");

                // The video URL goes through the app's proxy before playback, and the proxied
                // address is what the media source reads from.
                String proxyUrl = AppController.getProxy(this).getProxyUrl(videoData.video_url);
                DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "NewTikTok"));
                ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(proxyUrl));
                // Sources are added in the same order as the items so Set_Player can look both up
                // by the same page index.
                mediaSources.add(mediaSource);
                videoList.add(videoData);
            }
            // empty placeholder item at the end of the list, as the next page replaces the last item
            videoList.add(new VideoData());
            progressBar.setVisibility(View.GONE);
            progressBar.cancelAnimation();
            p_bar.setVisibility(View.VISIBLE);
            recylerviewAllVideos.setVisibility(View.VISIBLE);
            // A new adapter is built on every first-page load, replacing the static one.
            SetAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
            llNoInternet.setVisibility(View.VISIBLE);
        }

    }

    private void setRecyclerView() {
        layoutManager = new LinearLayoutManager(context);
        recylerviewAllVideos.setLayoutManager(layoutManager);
        recylerviewAllVideos.setHasFixedSize(false);

        // Snapping makes each scroll settle on exactly one full-height item, which the page
        // arithmetic in onScrolled relies on.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recylerviewAllVideos);
        recylerviewAllVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (videoList.isEmpty()) return; // emptied by a refresh, refilled by its answer
                // Page is the scroll offset divided by the view height; with a 1920 pixel tall
                // list scrolled 3840 pixels, page is 2.
                int page = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                Log.e("page no", page + "");
                Log.e("total", videoList.size() + "");
                if(dx > 0) Log.e("Drag", "Right");
                // Reaching the last index means the placeholder is on screen, so the next page is
                // requested instead of starting a player; the request method ignores repeat calls
                // while its loader is visible.
                if (page == videoList.size() - 1) {
                    last_no = page;
                    Log.e("last_no",last_no+"");
                    Call_Api_For_next_Videos();
                } else if (page != currentPage) {
                    currentPage = page;
                    // The old player is released before any branch runs, including the branch that
                    // starts no player.
                    Release_Privious_Player();

                    // The branches are checked in order, so a page that is a multiple of both ad
                    // counts takes the first one when FullNativeAddLoaded is 0; page 0 never takes
                    // either ad branch.
                    if (currentPage >= 1 && currentPage % Constants.adNumberCount==0 && AllAdsKeyPlace.FullNativeAddLoaded == 0) {
                        // no player is started on this page
                    } else if (currentPage >= 1 && currentPage % Constants.VideoadNumberCount==0) {
                        privious_player.setPlayWhenReady(false);
                        Set_Player(currentPage);
                        // The rewarded video is shown right after the new player starts, while
                        // playback is set to resume automatically.
                        FbRevardedVideo.showRevarded();
                    } else {
                        Set_Player(currentPage);
                    }
                }
            }
        });
    }

    private void init() {
        swiperefresh = findViewById(R.id.swiperefresh1);
        p_bar = findViewById(R.id.p_bar);
        progressBar = findViewById(R.id.progressBar);
        llNoInternet = findViewById(R.id.llNoInternet);
        btnRefresh = findViewById(R.id.btnRefresh);
        imgback = findViewById(R.id.imgback);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recylerviewAllVideos = findViewById(R.id.recylerviewAllVideos);
    }

    //Create Adapter
    public void SetAdapter() {

        // Clicks are told apart by the id of the view that was tapped inside the item.
        adapter = new HomeAdapter(context, videoList, new HomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, VideoData videoData, View view) {
                switch (view.getId()) {
                    case R.id.user_pic:
                        // The profile screen gets its item through the static Constants.videoData,
                        // so it must be set before starting the activity.
                        Constants.videoData=videoList.get(position);
                        Intent intent = new Intent(ViewAllVidTokVideoListActivity.this, SearchUserProfileActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    case R.id.like_layout:
                        Like_Video(position, videoData);
                        break;
                    case R.id.comment_layout:
                        OpenComment(videoData);
                        break;
                    case R.id.shared_layout:
                        // The action sheet reports back through a bundle; only the save action is
                        // handled here, by downloading the item's video.
                        final VideoActionFragment videoActionFragment = new VideoActionFragment(ViewAllVidTokVideoListActivity.this, videoData, position, new Fragment_Callback() {
                            @Override
                            public void Responce(Bundle bundle) {
                                String action = bundle.getString("action");
                                if (action.equals("save")) {
                                    Save_Video(videoData);
                                }
                            }
                        });
                        videoActionFragment.show(getSupportFragmentManager(), "");
                        break;
                }
            }
        });
        // Must come before setAdapter, since RecyclerView refuses to change stable-id mode once
        // the adapter has observers.
        adapter.setHasStableIds(true);

        // Called before the adapter is set, so the requested position is applied when the first
        // layout happens.
        recylerviewAllVideos.getLayoutManager().scrollToPosition(Position);
        recylerviewAllVideos.setAdapter(adapter);
    }

    public void Call_Api_For_next_Videos() {
        // Scroll events keep arriving while the placeholder is on screen; this check lets only the
        // first one send a request.
        if (progressBar.getVisibility() == View.VISIBLE) return; // a page is on its way
        // Playback stops while the next page loads, since the list is hidden until the response is
        // parsed.
        Release_Privious_Player();

        recylerviewAllVideos.setVisibility(View.GONE);
        p_bar.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.playAnimation();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                Constants.BASE_URL + "Video_App/tiktok_hastag_video.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("VideoResponse:== ", ""+response);
                Log.d(VolleyLog.TAG, response);

                swiperefresh.setRefreshing(false);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    Parse_Next_data(jsonObject);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("gffg", "Error: " + error.getMessage());
                swiperefresh.setRefreshing(false);
                llNoInternet.setVisibility(View.VISIBLE);
                Log.d("respo",error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", "");
                params.put("hashtag", hashtag);
                // Tells the server where the current list ends so it can return the videos after
                // it.
                params.put("last_no", "" + last_no);
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);

    }

    private void Parse_Next_data(JSONObject jsonObject) {
        // Drops the placeholder first so the new items continue straight after the last real one,
        // keeping videoList and mediaSources indexes aligned.
        videoList.remove(videoList.size() - 1);
        try {
            JSONArray jarray = jsonObject.getJSONArray("video_data");
            // An empty array means the feed is finished.
            if(jarray.length() != 0) {
                for (int i = 0; i < jarray.length(); i++) {

                    VideoData videoData = new VideoData();
                    JSONObject object = jarray.getJSONObject(i);
                    String name = object.getString("name");
                    Log.e("nikname",name);
                    videoData.first_name = name;
                    videoData.last_name = name;
                    videoData.user_id = object.getString("user_id");
                    videoData.profile_pic = object.optString("avatar_url");
                    videoData.video_id = object.getString("video_id");
                    videoData.video_url = object.getString("video_url");
                    videoData.thum = object.getString("thumbnail_url");
                    videoData.created_date = object.getString("created_time");
                    videoData.video_comment_count = object.getString("comments_count");
                    videoData.video_description = object.getString("video_name");
                    videoData.sound_id = object.getString("music_user_id");
                    videoData.sound_name = object.getString("music_name");
                    videoData.music_original = object.getString("music_original");
                    videoData.like_count = object.getString("like_count");
                    videoData.views = object.getString("downloaded");
                    videoData.hashtags = object.getString("hashtags");
                    videoData.video_user_id = object.getString("user_id");
                    videoData.liked = object.getString("like_flag");
                    videoData.following = object.getString("following");
                    videoData.heart = object.getString("heart");
                    videoData.following_flag = object.getString("following_flag");
                    videoData.follower = object.getInt("follower");

                    String proxyUrl = AppController.getProxy(this).getProxyUrl(videoData.video_url);
                    DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "NewTikTok"));
                    ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(proxyUrl));
                    mediaSources.add(mediaSource);
                    videoList.add(videoData);
                }
                // empty placeholder item at the end of the list, as the next page replaces the last item
                videoList.add(new VideoData());

                progressBar.setVisibility(View.GONE);
                progressBar.cancelAnimation();
                p_bar.setVisibility(View.VISIBLE);
                recylerviewAllVideos.setVisibility(View.VISIBLE);
                // The existing adapter is refreshed in place rather than rebuilt, so the scroll
                // position is kept.
                adapter.notifyDataSetChanged();

                // Same ad branches as in onScrolled, tested against currentPage, while the player
                // starts at last_no, the index the placeholder held and where the first new video
                // now sits.
                if (currentPage >= 1 && currentPage % Constants.adNumberCount==0 && AllAdsKeyPlace.FullNativeAddLoaded == 0) {
                    // no player is started on this page
                } else if (currentPage >= 1 && currentPage % Constants.VideoadNumberCount==0) {
                    privious_player.setPlayWhenReady(false);
                    Set_Player(last_no);
                    FbRevardedVideo.showRevarded();
                }else {
                    Set_Player(last_no);
                }

            } else {
                // no more videos: the placeholder stays at the end, and the list shows again
                videoList.add(new VideoData());
                progressBar.setVisibility(View.GONE);
                progressBar.cancelAnimation();
                recylerviewAllVideos.setVisibility(View.VISIBLE);
                // Records the placeholder page as current so the page-change branch does not start
                // a player for an item that has no media source.
                currentPage = last_no;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void Set_Player(int current_page) {
        // current_page must index a real item: mediaSources has no entry for the placeholder.
        final VideoData videoData = videoList.get(current_page);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        // A new player is built for every page shown; the previous one must already have been
        // released by the caller.
        final SimpleExoPlayer simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        simpleExoPlayer.prepare(mediaSources.get(current_page));
        // Repeat-all makes the single video loop for as long as its page stays on screen.
        simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        // Registers this activity so buffering and ready states toggle the small spinner.
        simpleExoPlayer.addListener(this);

        // The item view must already be laid out at this position; its player view and layouts are
        // looked up from it.
        View itemView = layoutManager.findViewByPosition(current_page);
        final PlayerView videoView = itemView.findViewById(R.id.playerview);
        videoView.setPlayer(simpleExoPlayer);
        simpleExoPlayer.setPlayWhenReady(true);

        // Kept static so the lifecycle methods and the next page change can reach it.
        ViewAllVidTokVideoListActivity.privious_player = simpleExoPlayer;

        final RelativeLayout mainlayout = itemView.findViewById(R.id.mainlayout);

        videoView.setOnTouchListener(new View.OnTouchListener() {

            private GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    super.onFling(e1, e2, velocityX, velocityY);
                    float totalMovement = Math.abs(e1.getX() - e2.getX());
                    int direction = 0;
                    if (totalMovement > 100) {
                        if (totalMovement < 1000) {
                            direction = -1;
                        } else if (totalMovement == 1000) {
                            direction = 0;
                        } else {
                            direction = 1;
                        }
                    }
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    super.onSingleTapUp(e);


                    // Reads this page's player but toggles privious_player, which is the same
                    // object while this page stays current.
                    if(simpleExoPlayer.getPlayWhenReady()) {
                        privious_player.setPlayWhenReady(false);
                    } else {
                        privious_player.setPlayWhenReady(true);

                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);

                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {

                    // A double tap on a paused video also resumes it before liking.
                    if(!simpleExoPlayer.getPlayWhenReady()) {
                        privious_player.setPlayWhenReady(true);
                    }
                    // The heart is drawn before Like_Video flips the liked flag, so it shows the
                    // state from before the tap.
                    Show_heart_on_DoubleTap(videoData, mainlayout, e);
                    Like_Video(current_page, videoData);
                    return super.onDoubleTap(e);
                }
            });

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });

        TextView video_description_txt = itemView.findViewById(R.id.desc_txt);

        LinearLayout rotating_audio_layout = itemView.findViewById(R.id.sound_image_layout);
        // The sound layout spins with the rotation animation for each page whose player is
        // started.
        Animation rotate_animation = AnimationUtils.loadAnimation(context, R.anim.d_clockwise_rotation);
        rotating_audio_layout.startAnimation(rotate_animation);

        swipe_count++;
        if (swipe_count > 4) swipe_count = 0;
    }

    /**
     * Only detaches and releases; the static field keeps pointing at the released player until
     * Set_Player replaces it.
     */
    public void Release_Privious_Player() {
        if (privious_player != null) {
            privious_player.removeListener(this);
            privious_player.release();
        }
    }

    public void Show_heart_on_DoubleTap(VideoData data, final RelativeLayout mainlayout, MotionEvent e) {
        int dh = 100;
        int dw = 100;
        // The heart is placed 100 pixels left of and above the touch point; a tap at 300, 500
        // gives margins of 200 and 400.
        int dx = (int) e.getX() - dw;
        int dy = (int) e.getY() - dh;

        RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final ImageView iv = new ImageView(context);
        lparam.setMargins(dx, dy, 0, 0);
        iv.setLayoutParams(lparam);
        // The liked value is compared as text, ignoring case, so "true" and "TRUE" both count as
        // liked.
        if (data.liked.equalsIgnoreCase("true")) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
        } else {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_fill));
        }

        mainlayout.addView(iv);

        Animation anim_out = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        anim_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each heart removes itself once the fade finishes, so repeated double taps do not
                // pile up views.
                mainlayout.removeView(iv);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iv.startAnimation(anim_out);
    }

    public boolean is_fragment_exits() {
        // A non-empty back stack means a fragment added with addToBackStack, such as the comment
        // panel, is still open.
        return getSupportFragmentManager().getBackStackEntryCount() != 0;
    }

    boolean is_visible_to_user = true;

    @Override
    public void onResume() {
        super.onResume();
        if (privious_player != null) {
            // Playback resumes only when no such fragment covers the feed.
            if (is_visible_to_user && !is_fragment_exits())
                privious_player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paused on both pause and stop; the player is kept so onResume can continue it.
        if (privious_player != null) privious_player.setPlayWhenReady(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (privious_player != null) privious_player.setPlayWhenReady(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the current player is released here; earlier ones were released on page changes.
        if (privious_player != null) privious_player.release();
    }

    // this will executed when any comment added for the particular videos and then new comment count update
    @Override
    public void onDataSent(String yourString) {

        // The literal string error shows the no-internet panel instead of changing the count.
        if (yourString.equalsIgnoreCase("error")) {
            llNoInternet.setVisibility(View.VISIBLE);
        } else {
            // Any other string must be an integer; something else throws NumberFormatException
            // here.
            int comment_count = Integer.parseInt(yourString);
            VideoData data = videoList.get(currentPage);
            data.video_comment_count = comment_count + "";

            // The same object is removed and put back at the current page, and the adapter redraws
            // all items to show the new count.
            videoList.remove(currentPage);
            videoList.add(currentPage, data);
            adapter.notifyDataSetChanged();
        }
    }

    private void OpenComment(VideoData item) {
        FragmentTransaction transaction;
        // The stored count is text, so it is parsed before being handed to the fragment.
        int comment_count = Integer.parseInt(item.video_comment_count);
        // The fragment receives this activity, which implements Fragment_Data_Send through
        // onDataSent.
        CommentFragment fragment = new CommentFragment(comment_count, ViewAllVidTokVideoListActivity.this);
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle bundle = new Bundle();
        bundle.putSerializable("video_data", item);
        fragment.setArguments(bundle);
        // Adding to the back stack lets Back close the panel and makes is_fragment_exits report it
        // while open.
        transaction.addToBackStack(null);
        transaction.replace(R.id.commentContainer, fragment).commit();
    }

    //Download video code
    public void Save_Video(final VideoData data) {
        // Both flags are false, so the dialog cannot be dismissed by touch or Back until the
        // download ends or fails.
        Show_determinent_loader(context, false, false);

        PRDownloader.initialize(getApplicationContext());
        // Saves into a NewTiktok folder at the root of external storage, under a name built from
        // the video id.
        PRDownloader.download(data.video_url, Environment.getExternalStorageDirectory() + "/NewTiktok/", videoFileName(data))
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Percent is done bytes times 100 over total bytes, and the dialog bar
                        // gets half of it: 40 of 80 bytes is 50 percent, shown as 25.
                        long progress_size = progress.currentBytes * 100 / progress.totalBytes;
                        int show_progress = (int) progress_size / 2;
                        Show_loading_progress(show_progress);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        cancel_determinent_loader();
                        // The file is scanned after the dialog closes so the media store indexes
                        // the new video.
                        Scan_file(data);

                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        Log.e("Error", "" + error.getServerErrorMessage());
                        Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                        cancel_determinent_loader();
                    }
                });
    }
    private static String videoFileName(VideoData data) {
        // getName keeps only the last path part, so an id of a/b would give b.mp4.
        return new File(data.video_id + ".mp4").getName();
    }

    public void Scan_file(VideoData videoData) {
        // The path must match the one Save_Video downloads to, which is why both build the name
        // with videoFileName.
        MediaScannerConnection.scanFile(ViewAllVidTokVideoListActivity.this, new String[]{Environment.getExternalStorageDirectory() + "/NewTiktok/" + videoFileName(videoData)}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }
    /**
     * Static so the progress callbacks can reach the dialog without a reference to it; only one
     * dialog is tracked at a time.
     */
    public static ProgressBar determinant_progress;
    public static Dialog determinant_dialog;
    public static void Show_determinent_loader(Context context, boolean tochoutside, boolean canclebtn) {
        determinant_dialog = new Dialog(context);
        determinant_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        determinant_dialog.setContentView(R.layout.item_determinant_progress_layout);
        determinant_dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.d_round_white_background));
        determinant_progress = determinant_dialog.findViewById(R.id.pbar);
        // A false argument turns the matching dismissal off; true leaves the dialog's default
        // behaviour.
        if (!tochoutside) determinant_dialog.setCanceledOnTouchOutside(false);
        if (!canclebtn) determinant_dialog.setCancelable(false);
        determinant_dialog.show();
    }

    public static void Show_loading_progress(int progress) {
        if (determinant_progress != null) {
            determinant_progress.setProgress(progress);
        }
    }

    public static void cancel_determinent_loader() {
        if (determinant_dialog != null) {
            // The progress bar is cleared before cancelling, so progress events that arrive later
            // are ignored by Show_loading_progress.
            determinant_progress = null;
            determinant_dialog.cancel();
        }
    }

    //Like video Code
    public void Like_Video(int position, VideoData videoData) {
        String action;
        // Flips the like locally: a liked item with count 10 becomes 9 and unliked, an unliked one
        // with 10 becomes 11 and liked; like_count must be an integer string.
        if (videoData.liked.equalsIgnoreCase("true")) {
            int like_count = Integer.parseInt(videoData.like_count) - 1;
            videoData.like_count = like_count + "";
            action = "dislike";
        } else {
            int like_count = Integer.parseInt(videoData.like_count) + 1;
            videoData.like_count = like_count + "";
            action = "like";
        }
        // The item is removed and put back at the same index, and the whole list is redrawn;
        // nothing is sent to the server in this method.
        videoList.remove(position);
        if (action.equalsIgnoreCase("like")) {
            videoData.liked = "true";
        } else {
            videoData.liked = "false";
        }
        videoList.add(position, videoData);
        adapter.notifyDataSetChanged();
    }
}
