/*
 * Plays a vertical, page-by-page feed of one user's videos loaded from the server, with liking,
 * commenting, saving and paging. A POST request returns a page of JSON items. The parsers turn
 * each item into a VideoData in the static videoList and a matching MediaSource in mediaSources at
 * the same index, then keep one empty VideoData at the end as a placeholder. The scroll listener
 * maps the scroll offset to a page number: reaching the placeholder fetches the next page, and any
 * other page change releases the current ExoPlayer and builds a new one for that page. Only one
 * player lives at a time, held in the static privious_player, and the lifecycle callbacks pause,
 * resume and release it.
 */
package com.misato.shortvideo.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
Shows the videos of a single user.
 */
public class ViewVideoUserActivity extends AppCompatActivity implements Player.EventListener, Fragment_Data_Send {
    private Context context;
    private ProgressBar p_bar;
    private RecyclerView recylerviewAllVideos;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swiperefresh;
    private LinearLayout llNoInternet;
    private Button btnRefresh;
    private ImageView imgback;
    LottieAnimationView progressBar;
    /**
     * The one live player. It is static, so every instance of this activity shares it. Set_Player
     * replaces it, and Release_Privious_Player releases it without clearing the field.
     */
    public static SimpleExoPlayer privious_player;
    /**
     * Static list that HomeAdapter also holds. After parsing it has one VideoData per entry of
     * mediaSources plus one empty placeholder at the end, so its size is mediaSources.size() + 1.
     */
    public static ArrayList<VideoData> videoList = new ArrayList<>();
    /**
     * Index of the page whose player is running. It is static, which is why onCreate sets it back
     * to -1, so the first scroll event counts as a page change.
     */
    public static int currentPage = -1;
    /**
     * Index of the placeholder page that triggered the last next-page request. It is sent to the
     * server as last_no and used to start the first newly loaded video.
     */
    public static int last_no;
    /**
     * Set_Player moves it through the cycle 1, 2, 3, 4, 0.
     */
    private int swipe_count = 0;
    String tag_json_obj = "json_obj_req";
    private Paint p = new Paint();
    private String user_id = "";
    /**
     * One MediaSource per real video, in the same order as videoList, so a page index selects both
     * its data and its source. Every reload must clear it together with videoList.
     */
    public ArrayList<MediaSource> mediaSources = new ArrayList<>();
    /**
     * Always true in this code, but onResume still checks it before resuming the player.
     */
    boolean is_visible_to_user = true;
    /**
     * Static adapter that Parse_Next_data, Like_Video and onDataSent refresh with
     * notifyDataSetChanged, so SetAdapter must have run before any of them.
     */
    public static HomeAdapter adapter;
    /**
     * Static progress bar and dialog of the download loader, created, updated and cancelled by the
     * static helpers near the end.
     */
    public static ProgressBar determinant_progress;
    public static Dialog determinant_dialog;
    /**
     * Page to scroll to when the adapter is first set, read from the positionbid extra and 0 when
     * that extra is absent.
     */
    int Position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_video_user);
        context = this;
        // user_id is sent with every feed request; getStringExtra leaves it null if the extra is
        // missing.
        user_id = getIntent().getStringExtra("user_id");
        Position = getIntent().getIntExtra("positionbid", 0);
        // currentPage is static and may keep a value from an earlier instance; -1 means no page is
        // playing yet.
        currentPage = -1;
        // init must run first because the listener and RecyclerView setup use the views it looks
        // up. The request comes last so its callbacks find every view in place.
        init();
        setListener();
        setRecyclerView();
        setSwipeRefreshLayout();
        Call_Api_For_get_Allvideos();
    }

    private void setListener() {
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets all paging state before reloading. Both lists are cleared together so
                // they stay aligned by index, and last_no goes back to 0.
                llNoInternet.setVisibility(View.GONE);
                videoList.clear();
                mediaSources.clear();
                currentPage = -1;
                last_no = 0;
                Call_Api_For_get_Allvideos();
            }
        });
    }

    private void setSwipeRefreshLayout() {
        // Add Pull To Refresh Listener
        swiperefresh.setProgressViewOffset(false, 0, 200);
        swiperefresh.setColorSchemeResources(R.color.black);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset as the refresh button, started by a pull gesture. The spinner is
                // stopped by the request's response or error callback.
                videoList.clear();
                mediaSources.clear();
                currentPage = -1;
                last_no = 0;
                Call_Api_For_get_Allvideos();
            }
        });
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Every player gets this listener from Set_Player. p_bar shows while buffering and hides
        // once ready; other states leave it as it is.
        if (playbackState == Player.STATE_BUFFERING) {
            p_bar.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            p_bar.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the first page. It hides the list and shows the Lottie animation until Parse_data
     * shows the list again. mediaSources is not cleared here, so callers that reload must clear it
     * first, as both refresh listeners do.
     */
    public void Call_Api_For_get_Allvideos() {
        recylerviewAllVideos.setVisibility(View.GONE);
        p_bar.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.playAnimation();
        videoList.clear();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Constants.BASE_URL + "Video_App/tiktok_videodata_user_wise.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("VideoResponse:== ", "" + response);
                // Stops the pull-to-refresh spinner whether or not the body parses. A malformed
                // body is only logged, which leaves the loading animation running.
                swiperefresh.setRefreshing(false);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    Parse_data(jsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("gffg", "Error: " + error.getMessage());
                swiperefresh.setRefreshing(false);
                // A network failure shows the no-internet layout, whose button starts a full
                // reload.
                llNoInternet.setVisibility(View.VISIBLE);
                Log.d("respo", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                return params;
            }
        };
        // A 30-second timeout with 0 retries, so a failed request reaches the error listener after
        // a single attempt.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    // Parsing first video data
    private void Parse_data(JSONObject jsonObj) {
        // Every field except avatar_url is read with getString or getInt, so one missing key
        // throws JSONException and jumps to the catch. The items parsed so far then stay without a
        // placeholder, and no adapter is set.
        try {
            // Getting JSON Array node
            JSONArray videoarry = jsonObj.getJSONArray("videodata");
            for (int j = 0; j < videoarry.length(); j++) {
                VideoData home_get_set = new VideoData();
                JSONObject obj1 = videoarry.getJSONObject(j);
                // The name key fills both first_name and last_name.
                home_get_set.first_name = obj1.getString("name") ;
                Log.e("nikname",obj1.getString("name"));
                home_get_set.last_name = obj1.getString("name") ;
                home_get_set.user_id = obj1.getString("user_id");
                home_get_set.video_id = obj1.getString("video_id");
                home_get_set.video_url = obj1.getString("video_url");
                home_get_set.thum = obj1.getString("thumbnail_url");
                home_get_set.created_date = obj1.getString("created_time");
                home_get_set.video_comment_count = obj1.getString("comments_count");
                home_get_set.video_description = obj1.getString("video_name");
                home_get_set.sound_id = obj1.getString("music_user_id");
                home_get_set.sound_name = obj1.getString("music_name");
                home_get_set.music_original = obj1.getString("music_original");
                home_get_set.profile_pic =  obj1.optString("avatar_url");
                home_get_set.like_count = obj1.getString("like_count");
                // views is filled from the downloaded key.
                home_get_set.views = obj1.getString("downloaded");
                home_get_set.hashtags = obj1.getString("hashtags");
                home_get_set.video_user_id = obj1.getString("user_id");
                home_get_set.liked = obj1.getString("like_flag");
                home_get_set.following_flag = obj1.getString("following_flag");
                home_get_set.heart = obj1.getString("heart");
                // follower is read as an int, while the other counters are kept as strings.
                home_get_set.follower = obj1.getInt("follower");
                home_get_set.following = obj1.getString("following");
                home_get_set.like_video_flag = obj1.getString("like_video_flag");
                home_get_set.comment_video_flag = obj1.getString("comment_video_flag");

                //Get proxy url of particular video and create MediaSource with proxy cache object
                String proxyUrl = AppController.getProxy(this).getProxyUrl(home_get_set.video_url);
                // Playback uses the proxy URL rather than video_url directly. Each source is built
                // now but only prepared when Set_Player reaches its page.
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "NewTikTok"));
                MediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(proxyUrl));
                // mediaSources and videoList grow in the same iteration, so entry j of both
                // describes the same video.
                mediaSources.add(mediaSource);
                videoList.add(home_get_set);

            }
            //empty placeholder item at the end of the list
            VideoData home_get_set = new VideoData();
            videoList.add(home_get_set);

            progressBar.setVisibility(View.GONE);
            progressBar.cancelAnimation();
            // p_bar stays visible until the first player reports STATE_READY through
            // onPlayerStateChanged.
            p_bar.setVisibility(View.VISIBLE);
            recylerviewAllVideos.setVisibility(View.VISIBLE);
            // SetAdapter builds a new adapter on each call, so a refresh replaces the old one.
            SetAdapter();

        } catch (JSONException e) {
            e.printStackTrace();
            llNoInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the page after last_no. The Lottie animation doubles as an in-flight flag: it stays
     * visible from here until Parse_Next_data hides it, so repeated scroll events on the
     * placeholder send only one request.
     */
    public void Call_Api_For_next_Videos() {
        if (progressBar.getVisibility() == View.VISIBLE) return; // a page is on its way
        // The current page's player is released before the list is hidden. The next player is
        // created only after the new items arrive.
        Release_Privious_Player();
        recylerviewAllVideos.setVisibility(View.GONE);
        p_bar.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.playAnimation();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                Constants.BASE_URL + "Video_App/tiktok_videodata_user_wise.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("VideoResponse:== ", "" + response);
                swiperefresh.setRefreshing(false);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    Parse_Next_data(jsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("gffg", "Error: " + error.getMessage());
                swiperefresh.setRefreshing(false);
                llNoInternet.setVisibility(View.VISIBLE);
                Log.d("respo", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                // last_no tells the server how far the client has paged. With 5 videos loaded it
                // is 5, the placeholder index.
                params.put("last_no", "" + last_no);
                return params;
            }
        };
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    // Parsing upcoming next video
    private void Parse_Next_data(JSONObject jsonObj) {
        // The placeholder is always the last item, so it is dropped first and the new items take
        // its index onward. With 5 videos and the placeholder at 5, the first new video lands at
        // 5, which matches mediaSources index 5.
        videoList.remove(videoList.size() - 1);
        try {
            // Getting JSON Array node
            JSONArray videoarry = jsonObj.getJSONArray("videodata");
            // An empty array means the server returned no further videos.
            if (videoarry.length() != 0) {

                for (int i = 0; i < videoarry.length(); i++) {
                    VideoData home_get_set = new VideoData();

                    JSONObject obj = videoarry.getJSONObject(i);
                    home_get_set.first_name = obj.getString("name") ;
                    Log.e("nikname",obj.getString("name"));
                    home_get_set.last_name = obj.getString("name") ;
                    home_get_set.user_id = obj.getString("user_id");
                    home_get_set.profile_pic = obj.optString("avatar_url");
                    home_get_set.video_id = obj.getString("video_id");
                    home_get_set.video_url = obj.getString("video_url");
                    home_get_set.thum = obj.getString("thumbnail_url");
                    home_get_set.created_date = obj.getString("created_time");
                    home_get_set.video_comment_count = obj.getString("comments_count");
                    home_get_set.video_description = obj.getString("video_name");
                    home_get_set.sound_id = obj.getString("music_user_id");
                    home_get_set.sound_name = obj.getString("music_name");
                    home_get_set.music_original = obj.getString("music_original");
                    // like_count is read as an int here and stored as a string, so this page needs
                    // a numeric value under that key.
                    home_get_set.like_count = "" + obj.getInt("like_count");
                    home_get_set.views = obj.getString("downloaded");
                    home_get_set.hashtags = obj.getString("hashtags");
                    home_get_set.video_user_id = obj.getString("user_id");
                    home_get_set.liked = obj.getString("like_flag");
                    home_get_set.following = obj.getString("following");
                    home_get_set.heart = obj.getString("heart");
                    home_get_set.following_flag = obj.getString("following_flag");
                    home_get_set.like_video_flag = obj.getString("like_video_flag");
                    home_get_set.follower = obj.getInt("follower");
                    home_get_set.comment_video_flag = obj.getString("comment_video_flag");
                    //Get proxy url of particular video and create MediaSource with proxy cache object
                    String proxyUrl = AppController.getProxy(this).getProxyUrl(home_get_set.video_url);
                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "NewTikTok"));
                    MediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(proxyUrl));
                    mediaSources.add(mediaSource);
                    videoList.add(home_get_set);
                }
                // empty placeholder item at the end of the list, as the next page replaces the last item
                videoList.add(new VideoData());
                progressBar.setVisibility(View.GONE);
                progressBar.cancelAnimation();
                p_bar.setVisibility(View.VISIBLE);
                recylerviewAllVideos.setVisibility(View.VISIBLE);
                // The shared adapter shows the appended items after this call.
                adapter.notifyDataSetChanged();


                // Chooses how to start the first new video, testing currentPage, not last_no. If
                // adNumberCount were 5 and currentPage 5 with no full native ad loaded, no player
                // starts. When that test fails, a multiple of VideoadNumberCount pauses the old
                // player, starts the new one and calls FbRevardedVideo.showRevarded. Any other
                // page simply starts the new one.
                if (currentPage >= 1 && currentPage % Constants.adNumberCount == 0
                        && AllAdsKeyPlace.FullNativeAddLoaded == 0) {
                    //no player is started on this page
                } else if (currentPage >= 1 && currentPage % Constants.VideoadNumberCount == 0) {
                    privious_player.setPlayWhenReady(false);
                    // last_no is the index where the first new video was inserted, so this plays
                    // the top of the new page.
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
                // Marks the placeholder page as current. It has no MediaSource, so Set_Player must
                // never be called for it.
                currentPage = last_no;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setRecyclerView() {
        layoutManager = new LinearLayoutManager(context);
        recylerviewAllVideos.setLayoutManager(layoutManager);
        recylerviewAllVideos.setHasFixedSize(false);
        // 2. snap helper
        SnapHelper snapHelper = new PagerSnapHelper();
        // PagerSnapHelper settles each scroll on a single item, so the list moves one video at a
        // time.
        snapHelper.attachToRecyclerView(recylerviewAllVideos);
        // 3. listener
        recylerviewAllVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (videoList.isEmpty()) return; // emptied by a refresh, refilled by its answer
                // Integer division turns the scroll offset into a page index: with a height of 800
                // px, an offset of 1700 gives page 2. While scrolling, the index only changes
                // after a whole height has passed.
                int pageNo = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                Log.e("page no", "" + pageNo);
                Log.e("total", "" + videoList.size());
                if (dx > 0) {
                    Log.e("Drag", "Right");
                }
                // The last index is the placeholder, so the next page is requested instead of
                // starting a player.
                if (pageNo == videoList.size() - 1) {
                    last_no = pageNo;
                    Log.e("last_no", "" + last_no);
                    Call_Api_For_next_Videos();

                } else if (pageNo != currentPage) {
                    // Any other new page releases the old player before Set_Player builds one for
                    // currentPage. The ad conditions match those in Parse_Next_data.
                    currentPage = pageNo;
                    Release_Privious_Player();
                    if (currentPage >= 1 && currentPage % Constants.adNumberCount == 0
                            && AllAdsKeyPlace.FullNativeAddLoaded == 0) {
                        //no player is started on this page
                    } else if (currentPage >= 1 && currentPage % Constants.VideoadNumberCount == 0) {
                        privious_player.setPlayWhenReady(false);
                        Set_Player(currentPage);
                        FbRevardedVideo.showRevarded();

                    }else {
                        Set_Player(currentPage);
                    }
                }
            }
        });
    }

    /**
     * Looks up the views used by the rest of the activity and makes the back arrow close it.
     */
    private void init() {
        swiperefresh = findViewById(R.id.swiperefresh1);
        p_bar = findViewById(R.id.p_bar);
        progressBar = findViewById(R.id.progressBar);
        llNoInternet = findViewById(R.id.llNoInternet);
        btnRefresh = findViewById(R.id.btnRefresh);
        imgback = findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recylerviewAllVideos = findViewById(R.id.recylerviewAllVideos);
    }

    //Set Adapter for video
    public void SetAdapter() {
        // The adapter receives the shared videoList itself, so later edits to the list show after
        // notifyDataSetChanged. Clicks are dispatched by the id of the tapped view.
        adapter = new HomeAdapter(context, videoList, new HomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, final VideoData item, View view) {
                switch (view.getId()) {

                    case R.id.like_layout:
                        Like_Video(position, item);
                        break;

                    case R.id.shared_layout:
                        //Show VideoActionFragment; a "save" action downloads the video
                        VideoActionFragment videoActionFragment = new VideoActionFragment(ViewVideoUserActivity.this, item, position, new Fragment_Callback() {
                            @Override
                            public void Responce(Bundle bundle) {
                                String action = bundle.getString("action");
                                // Only the save action is handled; any other action string is
                                // ignored.
                                if (action.equals("save")) {
                                    Save_Video(item);
                                }

                            }
                        });
                        videoActionFragment.show(getSupportFragmentManager(), "");
                        break;

                    case R.id.comment_layout:
                        // comment_video_flag decides access. Private opens nothing, Friends opens
                        // comments only when following_flag is true, and any other value opens
                        // them.
                        if(item.comment_video_flag.contentEquals("Private")){
                            //comments are closed
                        }else if(item.comment_video_flag.contentEquals("Friends")){
                            if(item.following_flag.contentEquals("true")){
                                OpenComment(item);
                            }
                        }else{
                            OpenComment(item);
                        }
                        break;
                    case R.id.user_pic:
                        // Only stores the tapped item in the static field on Constants.
                        Constants.videoData = videoList.get(position);
                        break;
                }
            }
        });
        // setHasStableIds must come before setAdapter, since RecyclerView rejects the change once
        // an observer is registered.
        adapter.setHasStableIds(true);
        // Called before setAdapter: LinearLayoutManager keeps the position as pending and applies
        // it on the first layout, so the list opens at Position.
        recylerviewAllVideos.getLayoutManager().scrollToPosition(Position);
        recylerviewAllVideos.setAdapter(adapter);
    }

    /**
     * Builds a fresh player for one page and binds it to that page's PlayerView. position must be
     * a real video index below mediaSources.size(). The item view at that position must also be
     * laid out, since findViewByPosition returns null otherwise.
     */
    public void Set_Player(int position) {

        final VideoData item = videoList.get(position);
        final DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        final SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        // The source was built during parsing, and index position in mediaSources is the same
        // video as in videoList.
        player.prepare(mediaSources.get(position));
        // REPEAT_MODE_ALL loops the single prepared video until the page changes.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        // The activity listens for buffering state; Release_Privious_Player removes this listener
        // again.
        player.addListener(this);
        final View view = layoutManager.findViewByPosition(position);
        final PlayerView simpleExoPlayerView = view.findViewById(R.id.playerview);
        simpleExoPlayerView.setPlayer(player);
        player.setPlayWhenReady(true);
        // After this line, every other method reaches this player only through privious_player.
        privious_player = player;
        final RelativeLayout mainlayout = view.findViewById(R.id.mainlayout);
        // The touch listener returns true for every event, so the gesture detector sees whole
        // gesture sequences and PlayerView's own controls never receive the touches.
        simpleExoPlayerView.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    super.onSingleTapUp(e);
                    // A single tap toggles playWhenReady. It reads the state from this page's
                    // player and writes it through privious_player, which is the same instance
                    // while this page is current.
                    if (!player.getPlayWhenReady()) {
                        privious_player.setPlayWhenReady(true);

                    } else {
                        privious_player.setPlayWhenReady(false);
                    }
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    super.onFling(e1, e2, velocityX, velocityY);
                    float diffX = Math.abs(e1.getX() - e2.getX());
                    // horizontal swipes are measured but not acted on
                    if (diffX > 100.0F) {
                        int direction = Float.compare(diffX, 1000.0F);
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // A double tap resumes a paused video, draws the heart and sends the like
                    // toggle. The heart's drawable is picked from liked before the request's
                    // answer flips it.
                    if (!player.getPlayWhenReady()) {
                        privious_player.setPlayWhenReady(true);
                    }

                    Show_heart_on_DoubleTap(item, mainlayout, e);
                    Like_Video(position, item);
                    return super.onDoubleTap(e);
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        TextView txt_description = view.findViewById(R.id.desc_txt);

        //Rotate the sound icon
        LinearLayout sound_layout = view.findViewById(R.id.sound_image_layout);

        // The sound icon rotates for the page that is playing.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.d_clockwise_rotation);
        sound_layout.startAnimation(anim);

        swipe_count++;
        if (swipe_count > 4) {
            swipe_count = 0;
        }
    }

    /**
     * Removes the activity as listener and releases the player. The field keeps the released
     * instance until Set_Player replaces it, so the null checks in the lifecycle methods still
     * pass.
     */
    public void Release_Privious_Player() {

        if (privious_player != null) {
            privious_player.removeListener(this);
            privious_player.release();
        }
    }

    /*
    this method will show heart section on specific video if user like it.
     */
    public void Show_heart_on_DoubleTap(VideoData home_get_set, RelativeLayout mainlayout, MotionEvent e) {
        // Offsets the heart 100 px up and to the left of the tap: a tap at (300, 500) places its
        // top-left corner at (200, 400) within mainlayout.
        int x = (int) e.getX() - 100;
        int y = (int) e.getY() - 100;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final ImageView heart = new ImageView(context);
        lp.setMargins(x, y, 0, 0);
        heart.setLayoutParams(lp);
        // liked still holds the value from before this tap's like request, so ic_like is drawn
        // when the video was already liked.
        if (home_get_set.liked.equalsIgnoreCase("true"))
            heart.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
        else
            heart.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_fill));
        // Each tap adds its own ImageView, and onAnimationEnd removes it, so repeated taps leave
        // no views behind.
        mainlayout.addView(heart);
        Animation animFadeOut = AnimationUtils.loadAnimation(context,
                R.anim.fade_out);
        animFadeOut.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation arg0) {

            }

            public void onAnimationRepeat(Animation arg0) {

            }

            public void onAnimationEnd(Animation arg0) {
                mainlayout.removeView(heart);

            }
        });

        heart.startAnimation(animFadeOut);
    }

    //this method will check if user has opened any fragment or not.
    public boolean is_fragment_exits() {
        // Any back-stack entry counts. OpenComment adds one, so onResume does not restart playback
        // while comments are open.
        return getSupportFragmentManager().getBackStackEntryCount() == 0 ? false : true;
    }

    //open comment fragment
    private void OpenComment(final VideoData data) {
        // video_comment_count must hold a decimal integer, or parseInt throws.
        int count = Integer.parseInt(data.video_comment_count);
        // The activity is passed as Fragment_Data_Send, so the fragment reports the new count
        // through onDataSent.
        final CommentFragment fragment = new CommentFragment(count, this);
        FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        // Four animations: enter and exit, plus the two used when the back stack pops the
        // fragment.
        ft.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle args = new Bundle();
        args.putSerializable("video_data", data);
        fragment.setArguments(args);
        // Adding to the back stack lets Back remove the fragment, and is_fragment_exits returns
        // true while it is shown.
        ft.addToBackStack(null);
        ft.replace(R.id.commentContainer, fragment).commit();
    }

    //This method will download video using PRDownloader library
    public void Save_Video(final VideoData item) {
        // Opens the loader as a dialog that neither an outside touch nor Back can close; only the
        // download callbacks close it.
        Show_determinent_loader(context, false, false);

        // initialize is called on every save, before the download request is built.
        PRDownloader.initialize(getApplicationContext());

        // The file goes into a folder under external storage, named by videoFileName; Scan_file
        // builds the same path.
        PRDownloader.download(item.video_url, Environment.getExternalStorageDirectory() + "/NewTiktok/", videoFileName(item))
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
                        // Scales progress to half the bar: 30 MB of 60 MB gives 50 percent, shown
                        // as 25.
                        int progres = (int) (progress.currentBytes * 100 / progress.totalBytes);
                        progres = progres / 2;
                        Show_loading_progress(progres);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        cancel_determinent_loader();
                        // The dialog closes first, and then the media scan starts and runs
                        // asynchronously.
                        Scan_file(item);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {

                        Log.e("Error", "" + error.getServerErrorMessage());
                        // On failure the dialog closes after a short toast, and no file is
                        // scanned.
                        Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                        cancel_determinent_loader();
                    }
                });
    }


    private static String videoFileName(VideoData item) {
        // File.getName keeps only the part after the last separator, so a video_id of 12 gives
        // 12.mp4, and one of a/12 also gives 12.mp4.
        return new File(item.video_id + ".mp4").getName();
    }

    public void Scan_file(VideoData item) {
        // Must match the path Save_Video wrote to; both come from videoFileName.
        final String path = Environment.getExternalStorageDirectory() + "/NewTiktok/" + videoFileName(item);
        // With a null MIME type array, the scanner infers the type from the file extension.
        MediaScannerConnection.scanFile(this, new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    /**
     * Creates a new dialog on every call and stores it and its progress bar in static fields,
     * overwriting earlier ones. A false touch_cancle stops an outside touch from closing it, and a
     * false can_cancle stops Back from closing it too.
     */
    public static void Show_determinent_loader(Context context, boolean touch_cancle, boolean can_cancle) {
        determinant_dialog = new Dialog(context);
        determinant_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        determinant_dialog.setContentView(R.layout.item_determinant_progress_layout);
        determinant_dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.d_round_white_background));
        determinant_progress = determinant_dialog.findViewById(R.id.pbar);
        if (!touch_cancle)
            determinant_dialog.setCanceledOnTouchOutside(false);
        if (!can_cancle)
            determinant_dialog.setCancelable(false);
        determinant_dialog.show();
    }

    //set dialog view
    public static void Show_loading_progress(int progress) {
        // The null check drops progress updates that arrive after cancel_determinent_loader has
        // run.
        if (determinant_progress != null)
            determinant_progress.setProgress(progress);
    }

    //cancel Dialog
    public static void cancel_determinent_loader() {
        if (determinant_dialog != null) {
            // The progress bar is cleared before the dialog is cancelled, so later progress
            // callbacks do nothing. determinant_dialog still refers to the cancelled dialog.
            determinant_progress = null;
            determinant_dialog.cancel();
        }
    }

    /**
     * Updates like_count at once, before the request. With liked true and 10 likes it sends
     * dislike and shows 9; otherwise it sends like and shows 11. like_count must be a decimal
     * integer string.
     */
    public void Like_Video(final int position, final VideoData home_get_set) {
        String action_for_like = "";
        if (home_get_set.liked.equalsIgnoreCase("true")) {
            int likes = Integer.parseInt(home_get_set.like_count);
            likes--;
            home_get_set.like_count = "" + likes;
            action_for_like = "dislike";
        } else {
            int likes = Integer.parseInt(home_get_set.like_count);
            likes++;
            home_get_set.like_count = "" + likes;
            action_for_like = "like";
        }
        final String finalAction_for_like = action_for_like;
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Constants.BASE_URL + "Video_App/tiktok_action_master.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("likeResponce", "" + response);
                swiperefresh.setRefreshing(false);

                // Only a successful response flips liked. The item is removed and reinserted at
                // the same index, and then the whole list is redrawn. On error the count stays
                // changed while liked does not.
                videoList.remove(position);
                if (finalAction_for_like.equalsIgnoreCase("like")) {
                    home_get_set.liked = "true";
                } else {
                    home_get_set.liked = "false";
                }
                videoList.add(position, home_get_set);
                adapter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("likeError", "" + error.getMessage());
                swiperefresh.setRefreshing(false);
                llNoInternet.setVisibility(View.VISIBLE);
                Log.d("respo", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The server receives the video id, its owner's id and the action chosen above.
                params.put("video_id", home_get_set.video_id);
                params.put("user_id", "");
                params.put("video_user_id", home_get_set.video_user_id);
                params.put("action", finalAction_for_like);
                params.put("content", "");
                return params;
            }
        };
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when a player exists, is_visible_to_user holds and no fragment is on the
        // back stack.
        if (privious_player != null) {
            if (is_visible_to_user && !is_fragment_exits())
                privious_player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (privious_player != null) {
            // onPause and onStop both pause without releasing, so onResume can restart the same
            // player.
            privious_player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (privious_player != null) {
            privious_player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (privious_player != null) {
            // The player is released here, but the static field still refers to it after the
            // activity is gone.
            privious_player.release();
        }
    }

    //get number of comments against videos by callBacks of comment fragment
    @Override
    public void onDataSent(String response) {
        // The comment fragment sends either the text error or the new comment count as text.
        if (response.equalsIgnoreCase("error")) {
            llNoInternet.setVisibility(View.VISIBLE);
        } else {
            int count = Integer.parseInt(response);
            // Updates the item at currentPage, so it relies on currentPage still being the page
            // whose comments were opened. The count is stored back as text.
            VideoData data = videoList.get(currentPage);
            data.video_comment_count = count + "";
            videoList.remove(currentPage);
            videoList.add(currentPage, data);
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * The remaining Player.EventListener callbacks are left empty; only onPlayerStateChanged
     * reacts to the player.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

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

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }


}
