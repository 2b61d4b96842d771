// Stand-in for PRDownloader's DownloadRequest (not served): fetches a URL over HTTP on a background thread, calls back on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    /**
     * This and the cancel listener below are stored but never called, since this stub has no way
     * to pause or cancel; PRDownloader calls them when a download is paused or cancelled by its
     * id.
     */
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /**
     * The id comes from a counter that starts at 1, so the same request gets a new id each time.
     * PRDownloader instead derives the id from the url, directory and file name.
     */
    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        int id = NEXT_ID.getAndIncrement();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onStartOrResumeListener != null) {
                    onStartOrResumeListener.onStartOrResume();
                }
            }
        });
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "PRDownloader-" + id);
        thread.start();
        return id;
    }

    private void download() {
        File dir = new File(dirPath);
        File target = new File(dir, fileName);
        File temp = new File(dir, fileName + ".part");
        HttpURLConnection connection = null;
        try {
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code >= 400) {
                postError(readText(connection.getErrorStream()));
                return;
            }
            long total = connection.getContentLengthLong();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                long lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    // Report only when the whole-percent figure moves, and only if the size is known.
                    if (total > 0 && current * 100 / total != lastPercent) {
                        lastPercent = current * 100 / total;
                        postProgress(current, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (!temp.renameTo(target)) {
                target.delete();
                if (!temp.renameTo(target)) {
                    throw new IOException("Could not move the download to " + target);
                }
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (onDownloadListener != null) {
                        onDownloadListener.onDownloadComplete();
                    }
                }
            });
        } catch (IOException | RuntimeException e) {
            postError(e.getMessage() != null ? e.getMessage() : e.toString());
        } finally {
            // The partial file is deleted on every path, so a download that fails starts over from
            // the first byte. PRDownloader keeps its partial file so it can resume.
            temp.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readText(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private void postProgress(long current, long total) {
        final Progress progress = new Progress();
        progress.currentBytes = current;
        progress.totalBytes = total;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onProgressListener != null) {
                    onProgressListener.onProgress(progress);
                }
            }
        });
    }

    private void postError(String message) {
        final Error error = new Error(message);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onDownloadListener != null) {
                    onDownloadListener.onError(error);
                }
            }
        });
    }
}
