// Stand-in for PRDownloader's OnStartOrResumeListener (not served): told of the download starting.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
