// Stand-in for ExoPlayer (no served version has this API; a video renderer is not rebuilt): see README.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes nothing: it keeps the source it was prepared with and, once prepared and set to play,
 * tells its listeners STATE_READY.
 */
public class SimpleExoPlayer implements Player {
    private final List<EventListener> listeners = new ArrayList<>();
    private MediaSource source;
    private boolean playWhenReady;

    public void prepare(MediaSource mediaSource) {
        source = mediaSource;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (playWhenReady && source != null) {
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerStateChanged(true, STATE_READY);
            }
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(int windowIndex, long positionMs) {
    }

    public void release() {
        listeners.clear();
        source = null;
        playWhenReady = false;
    }
}
