// Stand-in for PRDownloader's entry point (not served): makes request builders for a URL and a target file.
package com.downloader;

import android.content.Context;

public final class PRDownloader {
    private PRDownloader() {
    }

    public static void initialize(Context context) {
        // Nothing to set up: each request runs on its own thread.
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
