/*
 * A view that plays a stream from a URL and checks once a second whether playback keeps up,
 * comparing player.t() against player.q(). Tuning values come from a JSON string saved in Hawk
 * under "playerSettings" and are read once when the view is built. Nothing is played until
 * startPlayback creates the player, and until then each check returns at once. When t() falls more
 * than okDelay behind q(), or neither value moved since the last check, the check either applies
 * fastSpeed for a time worked out from the gap or calls player.a() again. That retry is limited by
 * retryDelay and needs an active network.
 */
package ir.u10q.app.app.stream;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ac;
import com.google.android.exoplayer2.ad;
import com.google.android.exoplayer2.c.a.b;
import com.google.android.exoplayer2.f;
import com.google.android.exoplayer2.j;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.h;
import com.google.android.exoplayer2.t;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.c;
import com.google.android.exoplayer2.v;

import ir.u10q.app.util.JsonHelper;
import ir.u10q.app.model.JPlayerSettings;

import java.util.Date;

public class RTMPPlayerView extends c {

    /**
     * Stays null until startPlayback runs; checkPlayback and the delayed reset runnable both read
     * it.
     */
    public ac player = null;
    h videoSource = null;
    Context ctx;
    /**
     * The defaults stay unless initView finds a non-empty saved JSON string, which then replaces
     * the whole object.
     */
    JPlayerSettings playerSettings = new JPlayerSettings();

    public RTMPPlayerView(Context context) {
        super(context);
        ctx = context;
        initView();
    }

    public RTMPPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        initView();
    }

    public RTMPPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ctx = context;
        initView();
    }

    /**
     * Field initializers run before each constructor body, so h already exists when initView posts
     * the first check.
     */
    Handler h = new Handler();
    Runnable checkLoop;

    /**
     * Every constructor runs this, so each instance starts its own one-second loop. Until
     * startPlayback sets player, checkPlayback returns at once. The loop stops while the view is
     * detached from its window.
     */
    private void initView() {
        setResizeMode(4);
        setUseController(false);
        setRepeatToggleModes(2);

        // Checks the playback state once per second
        checkLoop = new Runnable() {
            @Override
            public void run() {
                checkPlayback();
                h.postDelayed(this, 1000);
            }
        };
        h.postDelayed(checkLoop, 1000);

        String savedSettings = (String) Hawk.get("playerSettings");
        if (savedSettings != null && savedSettings.length() > 0)
            playerSettings = JsonHelper
                    .getInstance()
                    .fromJson(savedSettings, JPlayerSettings.class);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps the post made in initView and this one from running as two loops at
        // once.
        h.removeCallbacks(checkLoop);
        h.postDelayed(checkLoop, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        h.removeCallbacks(checkLoop);
        super.onDetachedFromWindow();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only checks that an active network is reported; whether it is connected is not examined.
        return activeNetworkInfo != null;
    }

    /**
     * current and buffered hold t() and q() from the previous tick, so equality means neither
     * moved in the last second. seekTime holds when player.a() was last called and starts at -1,
     * so the first retry is not delayed.
     */
    long buffered = -1, current = -1, seekTime = -1;

    private void checkPlayback() {

        if (player == null)
            return;

        Log.d("RTMPPlayerView", "current: " + player.t() + "  buffered: " + player.q() + "   " + player.o().b);

        // Behind the live edge or stalled while playing at normal speed
        if (
                (
                        (player.t() < (player.q() - playerSettings.okDelay)) ||
                                (
                                        (current == player.t()) && (buffered == player.q())
                                )
                ) && (player.o().b == 1.0f)
                ) {

            // Speeding up is chosen only if t() is within nokDelay of q() and something moved
            // since the last tick; a larger gap or a full stall falls through to the retry branch.
            if (
                    (player.t() >= (player.q() - playerSettings.nokDelay)) &&
                            ((current != player.t()) || (buffered != player.q()))
                    ) {
                // Catch up by playing faster, then return to normal speed
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        player.a(new t(1, 1));
                    }
                },
                        (
                                (player.q() - player.t()) - playerSettings.seekToOffset
                        ) / (long) playerSettings.fastSpeed
                );

                player.a(new t(playerSettings.fastSpeed, 1));
            } else if (isNetworkAvailable() && (new Date().getTime() > (seekTime + playerSettings.retryDelay))) {
                // The time is stored before the call, so later ticks skip retrying until
                // retryDelay milliseconds have passed.
                seekTime = new Date().getTime();
                player.a();
            }
        }

        // Updated on every tick, whichever branch ran, so the next tick compares against this one.
        current = player.t();
        buffered = player.q();
    }

    protected PowerManager.WakeLock mWakeLock;

    /**
     * Builds the player from the saved settings, attaches it to this view and starts the stream at
     * url; setting player is what lets checkPlayback act. ias goes to the allocator, and f
     * receives minBuf, maxBuf, bufPlayback, bufPlaybackAR, tarBugBytes and timeOverSize in that
     * order.
     */
    @SuppressLint("InvalidWakeLockTag")
    public void startPlayback(String url) {

        com.google.android.exoplayer2.upstream.h bandwidthMeter = new com.google.android.exoplayer2.upstream.h();
        com.google.android.exoplayer2.trackselection.a_2.a_3 trackSelectionFactory =
                new com.google.android.exoplayer2.trackselection.a_2.a_3(bandwidthMeter);

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        com.google.android.exoplayer2.upstream.g allocator =
                new com.google.android.exoplayer2.upstream.g(true, playerSettings.ias);
        f loadControl = new f(
                allocator,
                playerSettings.minBuf,
                playerSettings.maxBuf,
                playerSettings.bufPlayback,
                playerSettings.bufPlaybackAR,
                playerSettings.tarBugBytes,
                playerSettings.timeOverSize
        );

        player = j.a(ctx, trackSelector, loadControl);


        // Every callback only logs; the tags "#1" to "#3" mark three callbacks that carry no named
        // meaning here.
        player.a(new v.a_2() {

            @Override
            public void a(ad adTimeline, Object tsManifest, int adTimelineChangeReason) {
                Log.d("RTMPPlayerView", "onTimelineChanged => " + adTimeline + " : " + adTimelineChangeReason);
            }

            @Override
            public void a(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.f trackSelections) {
                Log.d("RTMPPlayerView", "onTracksChanged => " + trackGroups + " : " + trackSelections);
            }

            @Override
            public void a(boolean b) {
                Log.d("RTMPPlayerView", "onLoadingChanged => " + b);
            }

            @Override
            public void a(boolean b, int i) {
                Log.d("RTMPPlayerView", "onPlayerStateChanged => " + b + " : " + i);
            }

            @Override
            public void a_(int i) {
                Log.d("RTMPPlayerView", "onRepeatModeChanged => " + i);
            }

            @Override
            public void b(boolean b) {
                Log.d("RTMPPlayerView", "onShuffleModeEnabledChanged => " + b);

            }

            @Override
            public void a(ExoPlaybackException error) {
                Log.d("RTMPPlayerView", "onPlayerError => " + error.getMessage());

            }

            @Override
            public void b(int i) {
                Log.d("RTMPPlayerView", "#1:" + i);

            }

            @Override
            public void a(t playbackParameters) {
                Log.d("RTMPPlayerView", "#2");

            }

            @Override
            public void a() {
                Log.d("RTMPPlayerView", "#3");

            }
        });

        setPlayer(player);

        b extractorsFactory = new b();
        // The url string is parsed into a Uri and built into a source together with the extractor
        // factory.
        videoSource = new h.a_2(extractorsFactory).a(Uri.parse(url));

        player.a(true);


        player.a(videoSource);

        PowerManager powerManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        // The wake lock is taken with a timeout of 30 * 60 * 1000 = 1,800,000 ms, so the system
        // releases it after thirty minutes.
        if (powerManager != null) {
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Test tag");
            mWakeLock.acquire(30 * 60 * 1000L);
        }
    }
}
