/*
 * Plain holder of one comment's data as seven public String fields, without accessors.
 */
package com.misato.shortvideo.model;

public class Comment_Get_Set {
    public String fb_id,first_name,last_name,profile_pic,comments,created,video_id;
}
