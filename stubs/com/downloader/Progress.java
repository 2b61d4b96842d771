// Stand-in for PRDownloader's Progress (not served): bytes written so far and the Content-Length.
package com.downloader;

public class Progress {
    public long currentBytes;
    public long totalBytes;
}
