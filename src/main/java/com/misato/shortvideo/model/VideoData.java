/*
 * A Serializable bundle of one video's fields that is passed whole between screens, as in
 * CommentFragment's "video_data" argument.
 */
package com.misato.shortvideo.model;

import java.io.Serializable;

/**
 * One video of a feed, with its owner. Public fields are set directly and are null until assigned.
 */
public class VideoData implements Serializable {
    public String first_name, last_name, user_id, video_id, video_url, thum, created_date, video_comment_count,
            video_description, sound_id, sound_name, music_original, profile_pic, like_count, views, hashtags,
            video_user_id, liked, following_flag, heart, following, like_video_flag, view_video, comment_video_flag;
    /**
     * The only numeric field; it defaults to 0 rather than null.
     */
    public int follower;
}
