/*
 * Bottom sheet for one video that copies its link, asks the caller to save it, or shares the video
 * file to an app picked from a grid. The grid is filled a second after the view is created: a
 * background thread lists the activities that accept plain-text ACTION_SEND, sorts them by label
 * and hands an adapter to the UI thread. Picking an app stores its component in name, downloads
 * the video into the VidTalkLite folder of external storage while MainFragment's loader shows
 * progress, has the media scanner index the file, then sends the file to that component.
 */
package com.misato.shortvideo.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.misato.shortvideo.R;
import com.misato.shortvideo.adapter.VideoSharingAppsAdapter;
import com.misato.shortvideo.callBacks.Fragment_Callback;
import com.misato.shortvideo.model.VideoData;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class VideoActionFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    View view;
    Context context;
    ProgressBar progressBar;
    /**
     * Target set by Open_App and read later in Scan_file's callback, so the share goes to the app
     * picked before the download began.
     */
    ComponentName name;
    RecyclerView recyclerView;
    VideoData videodata;
    Fragment_Callback fragment_callback;
    FragmentActivity activity;
    VideoSharingAppsAdapter adapter;
    private int poss;

    /**
     * The framework recreates fragments with this constructor, so videodata, activity and
     * fragment_callback are set only when the other constructor is used: a sheet recreated so
     * closes at once.
     */
    public VideoActionFragment() {
    }

    public VideoActionFragment(FragmentActivity activity, VideoData videodata, int poss, Fragment_Callback fragment_callback) {
        this.videodata = videodata;
        this.fragment_callback = fragment_callback;
        this.activity = activity;
        this.poss = poss;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video_action, container, false);
        // Without videodata there is nothing to act on, so the sheet closes; the state-loss
        // variant does not throw when this runs after state has been saved.
        if (videodata == null) dismissAllowingStateLoss();

        context = getContext();


        progressBar = view.findViewById(R.id.progress_bar);


        view.findViewById(R.id.save_video_layout).setOnClickListener(this);
        view.findViewById(R.id.copy_layout).setOnClickListener(this);
        // Listing apps is deferred by 1000 ms; until the adapter is attached the progress bar
        // stays visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Get_Shared_app();

            }
        }, 1000);

        return view;
    }

    /**
     * Must run after onCreateView has set view and context; the package query runs off the main
     * thread, and only setAdapter and hiding the progress bar go back to the UI thread.
     */
    public void Get_Shared_app() {
        recyclerView = view.findViewById(R.id.recylerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    PackageManager pm = getActivity().getPackageManager();
                    // The text extra only makes the intent match text share targets; this intent
                    // is never sent.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://google.com");
                    List<ResolveInfo> list = pm.queryIntentActivities(sendIntent, 0);
                    // Only the first clipboard entry is removed; breaking right away also means no
                    // element is skipped after the list shifts.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).activityInfo.name.contains("SendTextToClipboardActivity")) {
                            list.remove(i);
                            break;
                        }
                    }
                    // Sorted by the label each app shows, for example an app labelled Alpha comes
                    // before one labelled Beta.
                    Collections.sort(list, new ResolveInfo.DisplayNameComparator(pm));

                    adapter = new VideoSharingAppsAdapter(context, list, new VideoSharingAppsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int pos, ResolveInfo item, View view) {
                            Open_App(item);
                        }
                    });
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setAdapter(adapter);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {

                }
            }
        }).start();
    }

    /**
     * Keeps the picked activity as name and starts the download; the share itself waits until
     * Save_Video and Scan_file have finished.
     */
    public void Open_App(ResolveInfo item) {
        try {
            ActivityInfo app_info = item.activityInfo;
            name = new ComponentName(app_info.applicationInfo.packageName, app_info.name);
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            i.setComponent(name);
            Save_Video(videodata);
        } catch (Exception e) {

        }
    }

    /**
     * Downloads item.video_url into VidTalkLite under external storage with the name from
     * videoFileName; PRDownloader is initialized from the activity passed to the constructor, so
     * the sheet needs that constructor.
     */
    public void Save_Video(VideoData item) {
        MainFragment.Show_determinent_loader(context, false, false);
        PRDownloader.initialize(activity.getApplicationContext());
        PRDownloader.download(item.video_url, Environment.getExternalStorageDirectory() + "/VidTalkLite/", videoFileName(item))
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
                        // The loader covers half the range: 30 MB of 60 MB gives 50, halved to 25,
                        // so a finished download shows 50.
                        long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                        progressPercent = progressPercent / 2;
                        MainFragment.Show_loading_progress((int) progressPercent);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The loader closes before the scan, and Scan_file then shares the saved
                        // file.
                        MainFragment.cancel_determinent_loader();
                        Scan_file(item);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // On a failed download the loader closes and no share is attempted.
                        Toast.makeText(context, "Something went Wrong.", Toast.LENGTH_SHORT).show();
                        MainFragment.cancel_determinent_loader();
                    }
                });
    }

    /**
     * Builds the same path that Save_Video wrote to, so both must keep the same folder and name;
     * the share starts only from the scanner's callback, with the scanned path wrapped in a
     * FileProvider content URI and sent to name.
     */
    public void Scan_file(VideoData item) {
        MediaScannerConnection.scanFile(getActivity(), new String[]{Environment.getExternalStorageDirectory() + "/VidTalkLite/" + videoFileName(item)}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_TEXT, "<b>VidTok -  India's No-1 video maker.<b/>\n" +
                        "Hey, I create this awesome video in this app can you please try it.\n" +
                        "Click here to download - https://play.google.com/store/apps/details?id=com.misato.shortvideo\n" +
                        "This really superb app.");
                Log.e("stream", FileProvider.getUriForFile(activity, "com.sk.vidtok.provider", new File(path)) + "");
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.next.vidtolklight.provider", new File(path)));
                share.setComponent(name);
                startActivity(share);
            }
        });
    }

    /**
     * Keeps only the last path segment of the id, for example id "a/12" gives "12.mp4", so the
     * file lands directly in the folder.
     */
    private static String videoFileName(VideoData item) {
        return new File(item.video_id + ".mp4").getName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_video_layout:
                Bundle bundle_save = new Bundle();
                bundle_save.putString("action", "save");
                // Save closes the sheet and leaves the work to fragment_callback with action
                // "save"; copy keeps the sheet open.
                dismiss();
                fragment_callback.Responce(bundle_save);
                break;
            case R.id.copy_layout:
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard gets the remote video_url, not a local file path.
                ClipData clip = ClipData.newPlainText("Copied Text", videodata.video_url);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Link Copy in clipboard", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
