// Stand-in for PRDownloader's OnProgressListener (not served): told how many bytes have arrived.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
