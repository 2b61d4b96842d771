/*
 * Loads pages of short videos from a server, shows them one per screen in a vertically snapping
 * list, and plays only the visible one. A Volley POST returns JSON, and each entry becomes a
 * VideoData in videoList plus an ExoPlayer MediaSource in mediaSources at the same index.
 * Scrolling onto the trailing empty item asks for the next page. Page changes release the old
 * player and build a new one in Set_Player. Like, comment, profile and save actions come from the
 * adapter's click callback, and saving downloads the file behind a blocking progress dialog.
 */
package com.misato.shortvideo.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import com.misato.shortvideo.AdsWithoutAdmobNative.CommonAds;
import com.misato.shortvideo.AdsWithoutAdmobNative.FbRevardedVideo;
import com.misato.shortvideo.R;
import com.misato.shortvideo.adapter.HomeAdapter;
import com.misato.shortvideo.callBacks.Fragment_Callback;
import com.misato.shortvideo.callBacks.Fragment_Data_Send;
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

/**
 * Acts as the player's event listener, so it can show the buffering spinner, and as the comment
 * screen's Fragment_Data_Send, so an updated comment count can come back to it. Several members
 * are static, so they are shared across instances and outlive the view.
 */
public class MainFragment extends Fragment implements Player.EventListener , Fragment_Data_Send{

    private  RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Static and public, and replaced by a new HomeAdapter on every first load or refresh. Later
     * pages are appended through notifyDataSetChanged instead.
     */
    public static HomeAdapter adapter;
    /**
     * Index of the page whose player was last started. The value -1 means none yet, so the first
     * scroll callback at position 0 counts as a change and starts playback.
     */
    public int currentPage = -1;
    private View view;

    private  LinearLayout llNoInternet;
    private  Button btnRefresh;

    private int swipe_count = 0;
    /**
     * Holds every real video, followed by one empty VideoData placeholder. Scrolling onto the
     * placeholder triggers the next page load, so this list is always one longer than mediaSources
     * while loaded.
     */
    public ArrayList<VideoData> videoList = new ArrayList<>();
    String tag_json_obj = "json_obj_req";

    private Context context;
    private FrameLayout frameMain;
    private ProgressBar p_bar;

    private Paint p = new Paint();
    /**
     * Parallel to videoList: index i here is the stream for videoList index i, and Set_Player
     * reads both with the same position.
     */
    public ArrayList<MediaSource> mediaSources = new ArrayList<>();
    /**
     * The one live player. It is static so that lifecycle callbacks and the next page change can
     * pause or release whatever was last started.
     */
    public static SimpleExoPlayer privious_player;
    /**
     * Last value given to setUserVisibleHint. onResume uses it to avoid restarting audio when this
     * fragment is not the one shown.
     */
    boolean is_visible_to_user;
    private SwipeRefreshLayout swiperefresh;
    /**
     * Shared by the static loader helpers below. Only one determinate dialog is tracked at a time;
     * a second Show_determinent_loader call overwrites the reference.
     */
    public static Dialog determinant_dialog;
    public static ProgressBar determinant_progress;
    static boolean flag = true;
    /**
     * When a next page is requested, this holds the index of the placeholder item. It is posted to
     * the server as last_no, and after the reply the same index is the first new video. A refresh
     * resets it to 0.
     */
    public static int last_no = 0;

    /**
     * Full-screen loading animation shown while a page request is outstanding.
     * Call_Api_For_next_Videos also reads its visibility as a "request in flight" flag.
     */
    LottieAnimationView progressBar;

    /**
     * Builds the view, wires refresh controls and the paging list, and starts the first page
     * request if a connection is present. The order matters: init must find the views before the
     * listeners and RecyclerView setup use them.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main, null, false);

        context = getActivity();
        CommonAds.verticalNative(getActivity());
        init(view);
        setListener();

        setRecyclerView();

        setSwipeRefreshLayout();
        // The connectivity check happens only here. When offline, just a toast appears, and the
        // user can still pull to refresh to try again.
        if(InternetConnection.checkConnection(context)){
            Call_Api_For_get_Allvideos();
        }else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }



        return view;
    }

    private void setListener() {
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refresh button empties both parallel lists together and resets the paging
                // counters. The next reply then rebuilds from index 0 and installs a fresh
                // adapter.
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
        // Places the pull-to-refresh spinner between 0 and 200 pixels from the top instead of its
        // default position.
        swiperefresh.setProgressViewOffset(false
                , 0, 200);
        swiperefresh.setColorSchemeResources(R.color.black);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset as the refresh button: both lists are cleared together so their
                // indexes stay aligned. currentPage is set to -1 so position 0 will start playing
                // again.
                videoList.clear();
                mediaSources.clear();
                currentPage = -1;
                last_no = 0;
                Call_Api_For_get_Allvideos();
            }
        });
    }


    /**
     * Called by a parent pager when this page becomes shown or hidden. It pauses or resumes the
     * current player without releasing it, so playback continues from the same point.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        is_visible_to_user = isVisibleToUser;

        if(privious_player !=null && (isVisibleToUser == true)){
            privious_player.setPlayWhenReady(true);
        }else if(privious_player !=null && (isVisibleToUser == false)){
            privious_player.setPlayWhenReady(false);
        }

    }

    /**
     * Shows the small spinner while the current player buffers and hides it once frames are ready.
     * The other playback states leave it unchanged.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_BUFFERING) {
            p_bar.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            p_bar.setVisibility(View.GONE);
        }
    }

    // get all videos
    public void Call_Api_For_get_Allvideos() {

        // The list stays hidden behind the Lottie animation until Parse_data finishes. This also
        // keeps scroll callbacks from acting on a half-filled list.
        recyclerView.setVisibility(View.GONE);
        p_bar.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.playAnimation();
        // This is a POST whose form body carries last_no (see getParams). For a first load or
        // refresh, that value is 0.
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                Constants.BASE_URL + "Video_App/tiktok_getallvideos.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String  response) {

                        Log.e("VideoResponse", ""+response);

                        // Stops the pull-to-refresh spinner whether this load came from a swipe or
                        // not.
                        swiperefresh.setRefreshing(false);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Parse_data(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or server failure only shows the no-internet panel. Its refresh
                // button clears the lists and repeats this request.
                VolleyLog.e("gffg", "Error: " + error.getMessage());
                swiperefresh.setRefreshing(false);
                llNoInternet.setVisibility(View.VISIBLE);
                Log.d("respo", error.toString());
            }
        }) {

            // Volley calls this when building the body, so it reads last_no at send time rather
            // than at construction time.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("last_no", ""+last_no);

                return map;
            }
        };

        // Gives the request a 30-second timeout with zero retries, so a slow request fails once
        // instead of being sent again.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }


    /**
     * Turns the video_data array into VideoData items and matching MediaSources, appends the
     * placeholder, then shows the list with a new adapter. A missing key makes getString or getInt
     * throw, which abandons the rest of the page and shows the no-internet panel. Entries parsed
     * before that point stay in both lists.
     */
    private void Parse_data(JSONObject object) {
        try {
            JSONArray jsonArray = object.getJSONArray("video_data");
            for (int i=0;i<jsonArray.length();i++){
                VideoData videoData = new VideoData();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String user_name = jsonObject.getString("name");
                Log.e("nikname",user_name);
                videoData.first_name = user_name;

                videoData.user_id = jsonObject.getString("user_id");
                videoData.video_id = jsonObject.getString("video_id");
                videoData.video_url = jsonObject.getString("video_url");

                videoData.thum = jsonObject.getString("thumbnail_url");
                videoData.created_date = jsonObject.getString("created_time");
                videoData.video_comment_count = jsonObject.getString("comments_count");
                videoData.video_description = jsonObject.getString("video_name");
                videoData.sound_id = jsonObject.getString("music_user_id");
                videoData.sound_name = jsonObject.getString("music_name");
                videoData.music_original = jsonObject.getString("music_original");
                // Only the avatar is optional; optString gives an empty string when it is absent,
                // while every other field here is required.
                videoData.profile_pic = jsonObject.optString("avatar_url");
                // like_count arrives as a JSON number but is stored as a string. Like_Video later
                // parses it back with Integer.parseInt.
                videoData.like_count = String.valueOf(jsonObject.getInt("like_count"));
                videoData.views = jsonObject.getString("downloaded");
                videoData.hashtags = jsonObject.getString("hashtags");
                videoData.video_user_id = jsonObject.getString("user_id");
                videoData.liked = jsonObject.getString("like_flag");
                videoData.following_flag = jsonObject.getString("following_flag");
                videoData.heart = jsonObject.getString("heart");

                videoData.follower = jsonObject.getInt("follower");
                videoData.following = jsonObject.getString("following");

                videoData.like_video_flag = jsonObject.getString("like_video_flag");
                videoData.comment_video_flag = jsonObject.getString("comment_video_flag");

                // Playback uses the URL returned by the proxy helper rather than video_url itself.
                // Save_Video, by contrast, downloads video_url directly.
                String proxyUrl = AppController.getProxy(getActivity()).getProxyUrl(videoData.video_url);

                // Builds a new data source factory per entry. The MediaSource is created now but
                // is not prepared until Set_Player hands it to a player.
                DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "NewTikTok"));
                MediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(proxyUrl));

                 mediaSources.add(videoSource);
                videoList.add(videoData);
            }

            // This empty entry has no MediaSource, so it must never be passed to Set_Player.
            // Reaching it only triggers Call_Api_For_next_Videos.
            VideoData adData = new VideoData();
            videoList.add(adData);



            progressBar.setVisibility(View.GONE);
            progressBar.cancelAnimation();
            p_bar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);


            // No player starts here. Once the adapter lays out, RecyclerView calls onScrolled with
            // zero deltas, and the scroll listener then starts playback of position 0.
            SetAdapter();

        } catch (JSONException e) {
            e.printStackTrace();
            llNoInternet.setVisibility(View.VISIBLE);
        }
    }

    // At End Of scroll it auto refresh
    public void Call_Api_For_next_Videos() {
        if (progressBar.getVisibility() == View.VISIBLE) return; // a page is on its way
        // Stops the current video before the list is hidden. The next video is started from
        // Parse_Next_data once the page arrives.
        Release_Privious_Player();

        // Same loading presentation as the first load. Because the Lottie view is now visible,
        // repeated scroll callbacks on the placeholder return early at the guard above.
        recyclerView.setVisibility(View.GONE);
        p_bar.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.playAnimation();
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                Constants.BASE_URL + "Video_App/tiktok_getallvideos.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String  response) {
                        Log.e("VideoResponse:== ", ""+response);
                        Log.d(VolleyLog.TAG, response);
                        swiperefresh.setRefreshing(false);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Parse_Next_data(jsonObject);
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
                Map<String, String> map = new HashMap<>();
                map.put("last_no", ""+last_no);

                return map;
            }
        };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }

    /**
     * Appends the next page in place of the trailing placeholder, then starts playing at last_no.
     * Example: with 10 videos and the placeholder at index 10, last_no is 10. A reply of 5 videos
     * fills indexes 10 to 14, the new placeholder sits at 15, and Set_Player(10) plays the first
     * new video.
     */
    private void Parse_Next_data(JSONObject object) {
        // Removes the placeholder before appending, so the new videos take its index and stay
        // aligned with mediaSources, which never held an entry for it.
        videoList.remove(videoList.size()-1);
        try {
            JSONArray jsonArray = object.getJSONArray("video_data");

            // An empty array means no more videos. The else branch re-adds the placeholder, so the
            // user stays on it and another scroll there asks again.
            if(jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    VideoData videoData = new VideoData();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String user_name = jsonObject.getString("name");
                    Log.e("nikname", user_name);
                    videoData.first_name = user_name;
                    videoData.last_name = user_name;
                    videoData.profile_pic = jsonObject.optString("avatar_url");
                    videoData.video_id = jsonObject.getString("video_id");
                    videoData.video_url = jsonObject.getString("video_url");

                    videoData.thum = jsonObject.getString("thumbnail_url");


                    videoData.created_date = jsonObject.getString("created_time");
                    videoData.video_comment_count = jsonObject.getString("comments_count");
                    videoData.video_description = jsonObject.getString("video_name");
                    videoData.sound_id = jsonObject.getString("music_user_id");
                    videoData.sound_name = jsonObject.getString("music_name");
                    videoData.music_original = jsonObject.getString("music_original");
                    videoData.like_count = String.valueOf(jsonObject.getInt("like_count"));
                    videoData.views = jsonObject.getString("downloaded");
                    videoData.hashtags = jsonObject.getString("hashtags");
                    videoData.video_user_id = jsonObject.getString("user_id");
                    videoData.liked = jsonObject.getString("like_flag");
                    videoData.following = jsonObject.getString("following");
                    videoData.heart = jsonObject.getString("heart");
                    videoData.following_flag = jsonObject.getString("following_flag");
                    videoData.follower = jsonObject.getInt("follower");


                    videoData.like_video_flag = jsonObject.getString("like_video_flag");
                    videoData.comment_video_flag = jsonObject.getString("comment_video_flag");

                    String proxyUrl = AppController.getProxy(getActivity()).getProxyUrl(videoData.video_url);

                    DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "NewTikTok"));
                    MediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(proxyUrl));

                    mediaSources.add(videoSource);

                    videoList.add(videoData);
                }
                // empty placeholder item at the end of the list, as the next page replaces the last item
                videoList.add(new VideoData());

                progressBar.setVisibility(View.GONE);
                progressBar.cancelAnimation();
                p_bar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);

                adapter.notifyDataSetChanged();

                // On an ad page, play only once the full native ad has loaded
                if (currentPage < 1 || (currentPage % Constants.adNumberCount != 0) || AllAdsKeyPlace.FullNativeAddLoaded != 0) {

                    // Every VideoadNumberCount-th page also shows a rewarded video. The player
                    // started for that page is paused first, so the reward plays without the
                    // video's audio under it.
                    if (currentPage >= 1 && (currentPage % Constants.VideoadNumberCount == 0)) {
                        privious_player.setPlayWhenReady(false);
                        Set_Player(last_no);
                        FbRevardedVideo.showRevarded();

                    } else {
                        Set_Player(last_no);
                    }
                }
                // Records the new page as current, so the next scroll callback at the same
                // position is not treated as a change and does not rebuild the player.
                currentPage = last_no;

            } else {
                // no more videos: the placeholder stays at the end, and the list shows again
                videoList.add(new VideoData());
                progressBar.setVisibility(View.GONE);
                progressBar.cancelAnimation();
                recyclerView.setVisibility(View.VISIBLE);
                currentPage = last_no;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up a vertical list in which PagerSnapHelper snaps one full-height item per page. The
     * scroll listener derives the current page, starts its player, and requests more when the last
     * item is reached.
     */
    private void setRecyclerView() {
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(false);

        // Snapping guarantees that a resting scroll offset is a whole multiple of the item height,
        // which the page calculation below relies on.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (videoList.isEmpty()) return; // emptied by a refresh, refilled by its answer

                // Turns the pixel offset into a page index, assuming each item is exactly as tall
                // as the list. With a height of 2000, offsets 4000 to 5999 all give page 2, so
                // mid-swipe values round down to the page being left.
                int currentPosition = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();

                if (dx > 0) {
                    Log.e("Drag","Right");
                }

                // Landing on the placeholder requests the next page instead of playing. Its index
                // becomes last_no, both for the POST and for the first new video.
                if (currentPosition == (videoList.size() - 1)) {
                    last_no = currentPosition;
                    Log.e("last_no",""+last_no);
                    Call_Api_For_next_Videos();

                } else if (currentPosition != currentPage) {

                    // Runs once per page change. Each change tears down the old player and builds
                    // a new one for the page now on screen.
                    currentPage = currentPosition;
                    Log.e("page no", "" + currentPage);
                    Log.e("total", "" + videoList.size());


                    // Releases before building the next player, so only one decoder and one audio
                    // stream exist at a time.
                    Release_Privious_Player();

                    // On an ad page, play only once the full native ad has loaded
                    if (currentPage < 1 || (currentPage % Constants.adNumberCount != 0) || AllAdsKeyPlace.FullNativeAddLoaded != 0) {

                        // Same two ad rules as in Parse_Next_data. Example with adNumberCount 4:
                        // page 0 and pages 1, 2, 3, 5 always play, while pages 4 and 8 play only
                        // once FullNativeAddLoaded is nonzero; otherwise no player starts for
                        // them.
                        if (currentPage >= 1 && (currentPage % Constants.VideoadNumberCount == 0)) {
                            privious_player.setPlayWhenReady(false);
                            Set_Player(currentPage);
                            FbRevardedVideo.showRevarded();

                        } else {
                            Set_Player(currentPage);
                        }
                    }
                }

            }
        });
    }

    /**
     * Looks up every view this class touches later. It must run before setListener,
     * setRecyclerView and setSwipeRefreshLayout, which use these fields.
     */
    private void init(View view) {
        swiperefresh=view.findViewById(R.id.swiperefresh);
        p_bar=view.findViewById(R.id.p_bar);
        progressBar = view.findViewById(R.id.progressBar);
        llNoInternet = view.findViewById(R.id.llNoInternet);
        btnRefresh = view.findViewById(R.id.btnRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    /**
     * Installs a new adapter over videoList and routes taps on an item's like, comment, share and
     * avatar views to the matching actions. The position passed back is the adapter index, which
     * also indexes videoList.
     */
    public void SetAdapter() {
        adapter = new HomeAdapter(context, videoList, new HomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, VideoData item, View view) {

                switch (view.getId()) {
                    case R.id.like_layout:
                        Like_Video(position,item);
                        break;
                    case R.id.comment_layout:
                        OpenComment(item);
                        break;
                    case R.id.shared_layout:
                        // The share sheet reports back through a Bundle. Only the "save" action is
                        // handled here, and it starts Save_Video for the tapped item.
                        VideoActionFragment videoActionFragment = new VideoActionFragment(getActivity(), item, position, new Fragment_Callback() {
                            @Override
                            public void Responce(Bundle bundle) {
                                String action = bundle.getString("action");
                                if(action.equals("save")){
                                    Save_Video(item);

                                }
                            }
                        });
                        videoActionFragment.show(getChildFragmentManager(),"");
                        break;

                    case R.id.user_pic:
                        // The tapped item is passed to the profile screen through the static
                        // Constants.videoData. The screen replaces the activity's container and is
                        // added to the back stack, so onResume will not restart playback while it
                        // is open.
                        Constants.videoData = videoList.get(position);

                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                        fragmentTransaction.replace(R.id.container, new SearchUserProfileFragment());
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                        break;
                }

            }
        });
        // Stable ids let RecyclerView match items across notifyDataSetChanged calls, so appending
        // a page does not rebind every visible row.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Creates a new player for position pos, attaches it to that row's PlayerView, and sets up
     * tap, double-tap and disc-animation behaviour. pos must be a real video index, not the
     * placeholder. Its row must also be laid out, because the view comes from
     * layoutManager.findViewByPosition.
     */
    public void Set_Player(int pos) {


        VideoData item = videoList.get(pos);
        Constants.videoData = item;

        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);

        // Prepares the stream at the same index as the VideoData. This is why videoList and
        // mediaSources must grow and shrink together.
        player.prepare(mediaSources.get(pos));
        // Loops the video until the user swipes away or the player is paused.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        // Registers this fragment for buffering events. Release_Privious_Player removes the
        // listener again before releasing.
        player.addListener(this);

        // Returns null for a row that is not attached; the findViewById calls below need the row
        // on screen.
        View view = layoutManager.findViewByPosition(pos);
        PlayerView playerView = view.findViewById(R.id.playerview);
        playerView.setPlayer(player);
        player.setPlayWhenReady(true);
        // From here on, the static field points at this player. Lifecycle callbacks, the next page
        // change and the tap handlers all act through it.
        privious_player = player;

        RelativeLayout mainlayout = view.findViewById(R.id.mainlayout);

        // Every touch on the video goes to a gesture detector, so single and double taps are told
        // apart before acting.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {

                    // A double tap on a paused video also resumes it before showing the heart and
                    // toggling the like.
                    if (player.getPlayWhenReady() == false) {
                        privious_player.setPlayWhenReady(true);
                    }

                    Show_heart_on_DoubleTap(item, mainlayout, e);
                    Like_Video(pos,item);
                    return super.onDoubleTap(e);
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    super.onFling(e1, e2, velocityX, velocityY);
                    int MIN_SWIPE_DISTANCE_X = 100;
                    int state = 1;
                    float deltaX = Math.abs(e1.getX() - e2.getX());

                    if(deltaX > MIN_SWIPE_DISTANCE_X) {
                        if (deltaX < 1000) {
                            // swipe
                            state = -1;
                        } else if (deltaX == 1000) {
                            // long swipe
                            state = 0;
                        } else {
                            state =1;
                        }
                    }
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    super.onSingleTapUp(e);
                    if (player.getPlayWhenReady() == false) {
                        privious_player.setPlayWhenReady(true);
                    } else {
                        privious_player.setPlayWhenReady(false);
                    }
                    return true;
                }
            });

            // Returning true consumes every touch on the player view, so the PlayerView's own
            // controller does not react to taps.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });


        TextView desc_txt = view.findViewById(R.id.desc_txt);


        LinearLayout sound_image_layout = view.findViewById(R.id.sound_image_layout);

        // Starts the rotating sound-disc animation on each new page.
        Animation rotate_clockwise = AnimationUtils.loadAnimation(context, R.anim.d_clockwise_rotation);
        sound_image_layout.startAnimation(rotate_clockwise);

        // Cycles through 1, 2, 3, 4, 0 with each player built; the fifth build wraps back to 0.
        swipe_count = swipe_count + 1;
        if (swipe_count > 4) {
            swipe_count = 0;
        }


    }

    /**
     * Removes this fragment as a listener first, so a released player cannot change the buffering
     * spinner, then frees its decoder. The static field itself is left pointing at the released
     * player.
     */
    public void Release_Privious_Player() {
        if (privious_player != null) {
            privious_player.removeListener(this);
            privious_player.release();
        }
    }

    /**
     * Draws a heart at the tap point and removes it when the fade finishes. The image is placed
     * 100 pixels up and to the left of the touch, so a tap at (300, 500) puts its top-left corner
     * at (200, 400).
     */
    public void Show_heart_on_DoubleTap(VideoData item, RelativeLayout mainlayout, MotionEvent e) {
        int x = (int) e.getX() - 100;
        int y = (int) e.getY() - 100;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ImageView iv = new ImageView(context);
        params.setMargins(x, y, 0, 0);
        iv.setLayoutParams(params);
        // This is called before Like_Video flips the flag, so the icon is picked from the state
        // before the toggle.
        if (item.liked.equalsIgnoreCase("true")) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
        } else {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_fill));
        }

        mainlayout.addView(iv);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the image when the animation ends keeps repeated double taps from
                // piling extra views into the layout.
                mainlayout.removeView(iv);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iv.startAnimation(animation);
    }


    /**
     * Returns true when the activity's back stack has any entry, such as an open comment or
     * profile screen. onResume uses it to keep the video paused behind those screens.
     */
    public boolean is_fragment_exits() {
        int count = getActivity().getSupportFragmentManager().getBackStackEntryCount();
        if (count == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Opens the comment screen for the item above the video list, passing this fragment as the
     * callback. Its later reply arrives in onDataSent.
     */
    private void OpenComment(VideoData item) {

        // video_comment_count must hold a plain integer, because Integer.parseInt throws
        // otherwise.
        int comments = Integer.parseInt(item.video_comment_count);
        CommentFragment commentFragment = new CommentFragment(comments, this);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);

        Bundle args = new Bundle();
        args.putSerializable("video_data", item);
        commentFragment.setArguments(args);

        // Adding to the back stack makes is_fragment_exits return true while comments are open.
        ft.addToBackStack(null);
        ft.replace(R.id.commentContainer, commentFragment).commit();
    }

    /**
     * Downloads the item's video_url as <video_id>.mp4 into a fixed folder under external storage,
     * showing a dialog that cannot be dismissed. On success it closes the dialog and asks the
     * media scanner to index the file.
     */
    public void Save_Video(VideoData item) {

        Show_determinent_loader(context, false, false);

        // Initialization comes right before download and runs on every save.
        PRDownloader.initialize(getActivity().getApplicationContext());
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
                        // The progress passed on is half the downloaded percentage. Example: 600
                        // of 1200 bytes is 50 percent, so 25 goes to the dialog's bar.
                        long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                        Show_loading_progress((int) progressPercent / 2);

                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {

                        // The dialog closes before the scan, because scanning runs asynchronously
                        // and reports only to the log.
                        cancel_determinent_loader();
                        Scan_file(item);

                    }

                    @Override
                    public void onError(com.downloader.Error error) {

                        Log.e("Error", "" + error.getServerErrorMessage());
                        Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                        cancel_determinent_loader();
                    }
                });
    }

    /**
     * Builds the same path that Save_Video wrote, from the same folder and videoFileName. The two
     * must stay in step or the scanner will look at a different file.
     */
    public void Scan_file(VideoData item) {
        // Tell the media scanner about the new file so that it is
        // immediately available to the user.
        MediaScannerConnection.scanFile(getActivity(), new String[]{Environment.getExternalStorageDirectory() + "/NewTiktok/" + videoFileName(item)}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);

            }
        });
    }

    /**
     * Wrapping the name in File and taking getName keeps only the last path segment. For example,
     * a video_id of "a/b" yields "b.mp4", so the file stays in the target folder.
     */
    private static String videoFileName(VideoData item) {
        return new File(item.video_id + ".mp4").getName();
    }

    /**
     * A new Dialog is created on every call, and its progress bar is kept in a static field for
     * Show_loading_progress. The two flags only ever restrict: passing true leaves Dialog's
     * default, which is dismissable.
     */
    public static void Show_determinent_loader(Context mContext, boolean is_outside_touchable, boolean is_cancelable) {
        determinant_dialog = new Dialog(mContext);
        determinant_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        determinant_dialog.setContentView(R.layout.item_determinant_progress_layout);
        determinant_dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.d_round_white_background));
        determinant_progress = determinant_dialog.findViewById(R.id.pbar);
        if (!is_outside_touchable) {
            determinant_dialog.setCanceledOnTouchOutside(false);
        }

        if (!is_cancelable) {
            determinant_dialog.setCancelable(false);
        }
        determinant_dialog.show();
    }

    /**
     * The null check makes progress reports that arrive after cancel_determinent_loader do
     * nothing.
     */
    public static void Show_loading_progress(int percent_progress) {
        if (determinant_progress != null) {
            determinant_progress.setProgress(percent_progress);
        }
    }

    public static void cancel_determinent_loader() {
        if (determinant_dialog != null) {
            // Clears the progress reference before cancelling, so any late progress callback finds
            // null and is ignored.
            determinant_progress = null;
            determinant_dialog.cancel();
        }
    }

    /**
     * Toggles the like on the item and adjusts its count by one, then redraws the list. Example:
     * liked "false" with like_count "12" becomes liked "true" with "13". like_count must parse as
     * an integer.
     */
    public void Like_Video(int position, VideoData item) {

        String action = "";

        if (item.liked.equalsIgnoreCase("true")) {
            item.like_count = "" + (Integer.parseInt(item.like_count) - 1);
            action = "dislike";
        } else {
            item.like_count = "" + (Integer.parseInt(item.like_count) + 1);
            action = "like";
        }

        // Removing and re-inserting the same object at the same index leaves the list's order and
        // size unchanged. The item itself has already been changed in place.
        videoList.remove(position);

        if (action.equalsIgnoreCase("like")) {
            item.liked = "true";
        } else {
            item.liked = "false";
        }
        videoList.add(position, item);

        // Redraws every row, so the like icon and count update on the visible page.
        adapter.notifyDataSetChanged();
    }


    /**
     * Resumes playback only when this fragment is the visible page and no other screen is stacked
     * over it.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(privious_player!=null && is_visible_to_user){
            if(is_fragment_exits() == false){
                privious_player.setPlayWhenReady(true);
            }
        }
    }

    /**
     * Pauses without releasing, so coming back resumes the same video from the same position.
     */
    @Override
    public void onPause() {
        super.onPause();

        if(privious_player!=null) {
            privious_player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if(privious_player!=null) {
            privious_player.setPlayWhenReady(false);
        }
    }

    /**
     * Releases the static player when the fragment is destroyed. The field is not cleared, so
     * later callers still see the released instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(privious_player!= null){
            privious_player.release();
        }
    }

    /**
     * Receives the comment screen's result. "error" shows the no-internet panel; any other value
     * must be an integer comment count, which is written into the item at currentPage.
     */
    @Override
    public void onDataSent(String yourData) {

        if(yourData.equalsIgnoreCase("error")){
            llNoInternet.setVisibility(View.VISIBLE);
        }else {
            int final_comment_count = Integer.parseInt(yourData);



            // Assumes the comment screen was opened for the page currently playing, because the
            // count is applied to currentPage rather than to the item that was tapped.
            VideoData item = videoList.get(currentPage);
            item.video_comment_count = "" + final_comment_count;
            videoList.remove(currentPage);
            videoList.add(currentPage, item);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The remaining Player.EventListener callbacks are left empty; only buffering state changes
     * are used.
     */
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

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
    public void onSeekProcessed() {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }
}
