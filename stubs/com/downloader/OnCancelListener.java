// Stand-in for PRDownloader's OnCancelListener (not served): told of a cancelled download.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
