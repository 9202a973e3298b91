// Stand-in for LibVLC 2.x (native code cannot load here): a media item with a simulated length.
// The length is 60 s unless the URI has a query parameter duration=SECONDS (e.g.
// http://host/v.mp4?duration=95), which sets it.
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
    static final long DEFAULT_DURATION_MS = 60_000;

    private final long duration;

    public Media(LibVLC libVLC, Uri uri) {
        this.duration = durationOf(uri);
    }

    public long getDuration() {
        return duration;
    }

    /** A player keeps the media it was given, so the caller may release its own reference after setMedia. */
    public void release() {
    }

    private static long durationOf(Uri uri) {
        if (uri != null && uri.isHierarchical()) {
            String seconds = uri.getQueryParameter("duration");
            if (seconds != null) {
                try {
                    double value = Double.parseDouble(seconds);
                    if (value > 0) {
                        return Math.round(value * 1000);
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return DEFAULT_DURATION_MS;
    }
}
