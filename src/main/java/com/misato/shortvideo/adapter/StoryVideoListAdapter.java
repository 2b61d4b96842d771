/*
 * Fills the shared video grid with hashtag records, taking the thumbnail from thumbnail_url and
 * the count from downloaded, which DiscoveryFragment fills from total_views.
 */
package com.misato.shortvideo.adapter;

import android.content.Context;

import com.misato.shortvideo.model.DiscoverDataModelClass;

import java.util.ArrayList;

/**
 * The grid of a hashtag's videos.
 */
public class StoryVideoListAdapter extends VideoGridAdapter<DiscoverDataModelClass> {

    public StoryVideoListAdapter(Context context, ArrayList<DiscoverDataModelClass> videoList) {
        super(context, videoList);
    }

    @Override
    protected String thumbnailUrl(DiscoverDataModelClass video) {
        return video.getThumbnail_url();
    }

    @Override
    protected String views(DiscoverDataModelClass video) {
        // downloaded holds the view total as text; the base class parses it as a long.
        return video.getDownloaded();
    }
}
