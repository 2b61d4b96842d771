/*
 * Passes one string from a fragment to its host, such as a count or "error".
 */
package com.misato.shortvideo.callBacks;

public interface Fragment_Data_Send {
    void onDataSent(String yourData);
}
