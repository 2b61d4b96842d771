// Stand-in for PRDownloader's Error (not served): carries the server's error body, or the I/O failure's message.
package com.downloader;

/**
 * PRDownloader's Error also tells server failures apart from connection failures. In this stub,
 * every failure's text ends up in this one field.
 */
public class Error {
    private final String serverErrorMessage;

    public Error(String serverErrorMessage) {
        this.serverErrorMessage = serverErrorMessage;
    }

    public String getServerErrorMessage() {
        return serverErrorMessage;
    }
}
