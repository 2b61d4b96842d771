/*
 * Static, mutable settings read across the app; the start harness reassigns BASE_URL so that all
 * requests go to its server.
 */
package com.misato.shortvideo.utils;

import com.misato.shortvideo.model.VideoData;

/**
 * Process-wide settings and the video shown or picked last.
 */
public class Constants {
    /**
     * The server every request goes to: the back end on this machine by default.
     */
    public static String BASE_URL = "http://127.0.0.1:8089/";
    /**
     * Shared by reference, and null until some screen stores a video.
     */
    public static VideoData videoData;
    /**
     * Every adNumberCount-th page of a feed is an ad page, every VideoadNumberCount-th a
     * rewarded-video page.
     */
    public static int adNumberCount = 5;
    /**
     * With 5 and 7, pages 5, 10 and 15 are ad pages, and 7, 14 and 21 are rewarded-video pages.
     */
    public static int VideoadNumberCount = 7;
}
