// Stand-in for ExoPlayer 2's DefaultTrackSelector (not served): selects nothing, only passed to the factory.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector() {
    }
}
