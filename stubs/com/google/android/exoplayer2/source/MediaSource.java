// Stand-in for ExoPlayer 2's MediaSource (not served): a marker for what a player plays.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
