// Stand-in for ExoPlayer 2's Timeline (not served): an empty value type.
package com.google.android.exoplayer2;

public class Timeline {
}
