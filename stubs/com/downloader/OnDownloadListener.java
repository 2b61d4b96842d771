// Stand-in for PRDownloader's OnDownloadListener (not served): told when a download ends, well or not.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
