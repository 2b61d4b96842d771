/*
 * Fills the shared video grid with VideoData records, taking the thumbnail from thum and the count
 * from views; views must hold a decimal string before binding, because the base class parses it.
 */
package com.misato.shortvideo.fragments;

import android.content.Context;

import com.misato.shortvideo.adapter.VideoGridAdapter;
import com.misato.shortvideo.model.VideoData;

import java.util.ArrayList;

/**
 * The grid of a user's videos in the profile screens.
 */
public class PrivateVideoAdapter extends VideoGridAdapter<VideoData> {

    public PrivateVideoAdapter(Context context, ArrayList<VideoData> videoList) {
        super(context, videoList);
    }

    @Override
    protected String thumbnailUrl(VideoData video) {
        return video.thum;
    }

    @Override
    protected String views(VideoData video) {
        return video.views;
    }
}
