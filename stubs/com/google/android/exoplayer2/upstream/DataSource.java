// Stand-in for ExoPlayer 2's DataSource (not served): a marker, with the Factory interface the app names.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
