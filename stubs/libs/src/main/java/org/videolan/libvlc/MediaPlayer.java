// Stand-in for LibVLC 2.x's MediaPlayer (its native code cannot load here): simulates playback on
// a main-thread Handler clock, with no decoding and no frames drawn. play() sends Buffering(100)
// and Playing, then TimeChanged every 250 ms as time advances; pause() and stop() send Paused and
// Stopped; setPosition() seeks and sends Buffering(100) and TimeChanged; at the media's length
// (see Media) it sends EndReached; release() stops it for good. The video output reports a
// 1280x720 picture through IVLCVout.Callback.onNewLayout once the player is Playing with its views
// attached. Calls from other threads are moved to the main thread; events are always delivered
// there, posted.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaPlayer {
    private static final long TICK_MS = 250;
    private static final int PICTURE_WIDTH = 1280;
    private static final int PICTURE_HEIGHT = 720;

    public static class Event extends VLCEvent {
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int TimeChanged = 0x10b;

        private final long arg1;
        private final float argf1;

        Event(int type, long arg1, float argf1) {
            super(type);
            this.arg1 = arg1;
            this.argf1 = argf1;
        }

        public long getTimeChanged() {
            return arg1;
        }

        public float getBuffering() {
            return argf1;
        }
    }

    public interface EventListener extends VLCEvent.Listener<MediaPlayer.Event> {
    }

    private final LibVLC libVLC;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VideoOutput vout = new VideoOutput();
    private final Runnable tick = this::onTick;
    private volatile EventListener eventListener;
    private volatile Media media;
    private volatile boolean playing;
    private volatile boolean released;
    private volatile long timeMs;
    private long startedAtUptime;

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        onMain(() -> {
            halt();
            timeMs = 0;
            this.media = media;
        });
    }

    public Media getMedia() {
        return media;
    }

    public void play() {
        onMain(() -> {
            if (playing || released || media == null || libVLC.isReleased()) {
                return;
            }
            if (timeMs >= media.getDuration()) {
                timeMs = 0;
            }
            playing = true;
            startedAtUptime = SystemClock.uptimeMillis();
            send(new Event(Event.Buffering, 0, 100f));
            send(new Event(Event.Playing, 0, 0f));
            handler.post(vout::reportLayout);
            handler.postDelayed(tick, TICK_MS);
        });
    }

    public void pause() {
        onMain(() -> {
            if (playing) {
                halt();
                send(new Event(Event.Paused, 0, 0f));
            }
        });
    }

    public void stop() {
        onMain(() -> {
            if (media != null) {
                halt();
                timeMs = 0;
                send(new Event(Event.Stopped, 0, 0f));
            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Stops the clock and drops the listener for good, as LibVLC's release does. */
    public void release() {
        released = true;
        eventListener = null;
        onMain(this::halt);
    }

    public boolean isReleased() {
        return released;
    }

    public float getPosition() {
        Media m = media;
        if (m == null || m.getDuration() <= 0) {
            return 0f;
        }
        return (float) currentTime() / m.getDuration();
    }

    public void setPosition(float position) {
        onMain(() -> {
            if (media == null) {
                return;
            }
            float clamped = Math.max(0f, Math.min(1f, position));
            timeMs = (long) (clamped * media.getDuration());
            startedAtUptime = SystemClock.uptimeMillis();
            send(new Event(Event.Buffering, 0, 100f));
            send(new Event(Event.TimeChanged, timeMs, 0f));
        });
    }

    private long currentTime() {
        long t = timeMs;
        if (playing) {
            t += SystemClock.uptimeMillis() - startedAtUptime;
        }
        Media m = media;
        return m == null ? t : Math.min(t, m.getDuration());
    }

    private void halt() {
        if (playing) {
            timeMs = currentTime();
            playing = false;
        }
        handler.removeCallbacks(tick);
    }

    private void onTick() {
        if (!playing || media == null) {
            return;
        }
        long now = currentTime();
        if (now >= media.getDuration()) {
            halt();
            timeMs = media.getDuration();
            send(new Event(Event.TimeChanged, timeMs, 0f));
            send(new Event(Event.EndReached, 0, 0f));
            return;
        }
        send(new Event(Event.TimeChanged, now, 0f));
        handler.postDelayed(tick, TICK_MS);
    }

    private void send(Event event) {
        handler.post(() -> {
            EventListener listener = eventListener;
            if (listener != null) {
                listener.onEvent(event);
            }
        });
    }

    private void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            handler.post(action);
        }
    }

    private class VideoOutput implements IVLCVout {
        private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
        private SurfaceView videoView;
        private boolean attached;

        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
            videoView = videoSurfaceView;
        }

        @Override
        public void addCallback(Callback callback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public void attachViews() {
            if (videoView == null) {
                throw new IllegalStateException("setVideoView() must be called before attachViews()");
            }
            if (attached) {
                return;
            }
            attached = true;
            boolean alreadyPlaying = playing;
            handler.post(() -> {
                for (Callback callback : callbacks) {
                    callback.onSurfacesCreated(this);
                }
                if (alreadyPlaying) {
                    reportLayout();
                }
            });
        }

        @Override
        public void detachViews() {
            if (!attached) {
                return;
            }
            attached = false;
            for (Callback callback : callbacks) {
                callback.onSurfacesDestroyed(this);
            }
        }

        void reportLayout() {
            if (!attached || !playing) {
                return;
            }
            for (Callback callback : callbacks) {
                callback.onNewLayout(this, PICTURE_WIDTH, PICTURE_HEIGHT, PICTURE_WIDTH, PICTURE_HEIGHT, 1, 1);
            }
        }
    }
}
