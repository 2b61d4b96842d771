// Stand-in for ExoPlayer 2's ExoPlaybackException (not served): an empty playback error type.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
}
