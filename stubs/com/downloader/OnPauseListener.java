// Stand-in for PRDownloader's OnPauseListener (not served): told of a paused download.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
