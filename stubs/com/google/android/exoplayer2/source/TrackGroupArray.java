// Stand-in for ExoPlayer 2's TrackGroupArray (not served): an empty value type.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
