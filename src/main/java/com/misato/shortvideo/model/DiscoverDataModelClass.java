/*
 * Holds one video entry's fields, all as Strings, behind getters and setters with no annotations,
 * validation or conversion. Counts, dimensions, ratio, duration and flags are text, so any caller
 * doing arithmetic or comparisons parses them itself. Fields start null until a setter runs.
 */
package com.misato.shortvideo.model;

public class DiscoverDataModelClass {
    /**
     * Twenty-three fields in one declaration, none initialised; each getter returns null until its
     * setter has been called.
     */
    private String v_id,video_id,user_id,video_name,play_counter,share_counter,video_file_name,animation_id,music_id,hashtags,water_mark,
            width,height,ratio,duration,digg_count,mentaions,comments_count,downloaded,video_text,others,file_exist,flag;
    /**
     * Five more fields declared separately; heart's accessors come first in the class but behave
     * like all the others.
     */
    private String like_count,active,heart,video_url,thumbnail_url;

    public String getHeart() {
        return heart;
    }

    public void setHeart(String heart) {
        this.heart = heart;
    }

    /**
     * v_id and video_id are separate fields; the setters do not keep them in step.
     */
    public String getV_id() {
        return v_id;
    }

    public void setV_id(String v_id) {
        this.v_id = v_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    /**
     * play_counter and share_counter are text; Integer.parseInt on them throws
     * NumberFormatException for null, empty or non-numeric values.
     */
    public String getPlay_counter() {
        return play_counter;
    }

    public void setPlay_counter(String play_counter) {
        this.play_counter = play_counter;
    }

    public String getShare_counter() {
        return share_counter;
    }

    public void setShare_counter(String share_counter) {
        this.share_counter = share_counter;
    }

    public String getVideo_file_name() {
        return video_file_name;
    }

    public void setVideo_file_name(String video_file_name) {
        this.video_file_name = video_file_name;
    }

    public String getAnimation_id() {
        return animation_id;
    }

    public void setAnimation_id(String animation_id) {
        this.animation_id = animation_id;
    }

    public String getMusic_id() {
        return music_id;
    }

    public void setMusic_id(String music_id) {
        this.music_id = music_id;
    }

    public String getHashtags() {
        return hashtags;
    }

    public void setHashtags(String hashtags) {
        this.hashtags = hashtags;
    }

    public String getWater_mark() {
        return water_mark;
    }

    public void setWater_mark(String water_mark) {
        this.water_mark = water_mark;
    }

    /**
     * width and height are Strings; computing a size from them needs parsing first, and a height
     * of 0 must be handled before dividing by it.
     */
    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * ratio is stored independently of width and height; setting one does not update the others.
     */
    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    /**
     * duration is kept as the raw text it was given, with no unit conversion.
     */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * digg_count, comments_count and like_count are text counts, each parsed separately by any
     * caller that adds or compares them.
     */
    public String getDigg_count() {
        return digg_count;
    }

    public void setDigg_count(String digg_count) {
        this.digg_count = digg_count;
    }

    public String getMentaions() {
        return mentaions;
    }

    public void setMentaions(String mentaions) {
        this.mentaions = mentaions;
    }

    public String getComments_count() {
        return comments_count;
    }

    public void setComments_count(String comments_count) {
        this.comments_count = comments_count;
    }

    public String getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(String downloaded) {
        this.downloaded = downloaded;
    }

    public String getVideo_text() {
        return video_text;
    }

    public void setVideo_text(String video_text) {
        this.video_text = video_text;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    /**
     * file_exist and flag hold text values; comparing them needs equals, and a null value must be
     * checked before calling equals on it.
     */
    public String getFile_exist() {
        return file_exist;
    }

    public void setFile_exist(String file_exist) {
        this.file_exist = file_exist;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    /**
     * video_url and thumbnail_url are returned as stored; nothing checks they are non-empty before
     * a caller loads them.
     */
    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

}
