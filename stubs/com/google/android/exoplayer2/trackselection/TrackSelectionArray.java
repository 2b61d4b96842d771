// Stand-in for ExoPlayer 2's TrackSelectionArray (not served): an empty value type.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
