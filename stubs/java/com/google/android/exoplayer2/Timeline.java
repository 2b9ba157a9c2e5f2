// Stand-in for ExoPlayer (no served version has this API; a video renderer is not rebuilt): see README.
package com.google.android.exoplayer2;

public class Timeline {
}
