/*
 * Robolectric tests that drive GalleryPlayActivity through whole playbacks: its elapsed and
 * remaining labels, its pause button, its seek bar, and what happens when the screen pauses. Each
 * test calls play first. play signs a user in and runs Splash so a session exists, then starts the
 * player on a URL whose duration query sets the video length. The tests then poll the labels
 * through TestServer.await until the wanted text shows. The controller and player fields are
 * shared by play, text and close, and close tears down only what play built.
 */
package ir.u10q.app.app.scenarios.gallery.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.scenarios.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.videolan.libvlc.MediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GalleryPlayActivityTest {
    /**
     * Set only by play, so it stays null in a test that fails before play runs.
     */
    private ActivityController<GalleryPlayActivity> controller;
    private GalleryPlayActivity player;

    @Before
    public void server() {
        // Calls TestServer.get() before each test, so the shared server is obtained before any
        // activity is built.
        TestServer.get();
    }

    @After
    public void close() {
        // The null check keeps teardown from throwing when a test never got as far as building the
        // player.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void playsShowsElapsedAndRemainingTimeAndGoesBackAtTheEnd() {
        // A 3-second video: remaining first reads 0:3, and the player ends it on its own within
        // the await timeouts.
        play(3);
        // The remaining label uses two formats in this test: 0:3 here at the start, and 00:02 once
        // playback is counted.
        TestServer.await(() -> "0:3".equals(text(R.id.txtRemain)));
        assertEquals(View.GONE, player.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.btnPlayPause).getVisibility());
        TestServer.await(() -> "0:1".equals(text(R.id.txtLaps)));
        // With 1 s elapsed, remaining is 3 − 1 = 2 and is shown as 00:02.
        assertEquals("00:02", text(R.id.txtRemain));
        // Reaching the end of the video finishes the activity, which returns to the screen that
        // opened it.
        TestServer.await(() -> player.isFinishing());
    }

    @Test
    public void pausesResumesAndSeeksPastAMinute() {
        // 95 seconds reads 1:35 (1 × 60 + 35), which tests minutes above zero.
        play(95);
        TestServer.await(() -> "1:35".equals(text(R.id.txtRemain)));
        player.findViewById(R.id.btnPlayPause).performClick();
        assertFalse(player.getMediaPlayer().isPlaying());
        player.findViewById(R.id.btnPlayPause).performClick();
        assertTrue(player.getMediaPlayer().isPlaying());
        // Runs the main looper's pending posts so the resumed state settles before the seek
        // starts.
        shadowOf(Looper.getMainLooper()).idle();

        SeekBar bar = player.findViewById(R.id.sbVideo);
        // SeekBar has no public getter for its listener, so the Robolectric shadow supplies it.
        // The test then calls the start, progress and stop steps in the order a drag would.
        SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(bar);
        // Progress is in milliseconds: 70_000 is 1:10, so remaining becomes 95 − 70 = 25 s, shown
        // as 00:25.
        bar.setProgress(70_000);
        seek.onStopTrackingTouch(bar);
        // While the seek loads, the spinner is shown and playback is paused. Both come back once
        // the new position is reached.
        assertEquals(View.VISIBLE, player.findViewById(R.id.progressBar).getVisibility());
        assertFalse(player.getMediaPlayer().isPlaying());
        TestServer.await(() -> "1:10".equals(text(R.id.txtLaps)) && "00:25".equals(text(R.id.txtRemain)));
        assertTrue(player.getMediaPlayer().isPlaying());
        assertEquals(View.GONE, player.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void aTapAfterThePauseOfTheScreenPlaysAgain() {
        // The video is 60 s long, so once one second is counted the remaining label reads 00:59.
        play(60);
        TestServer.await(() -> "0:1".equals(text(R.id.txtLaps)));
        MediaPlayer first = player.getMediaPlayer();
        // Pausing the activity releases the MediaPlayer, and resuming it does not build a new one
        // by itself.
        controller.pause();
        assertTrue(first.isReleased());
        controller.resume();
        player.findViewById(R.id.container).performClick(); // the first tap hides the button, the next builds the player
        player.findViewById(R.id.container).performClick();
        // Waits for a new, playing MediaPlayer, which the second tap builds.
        TestServer.await(() -> player.getMediaPlayer() != null && player.getMediaPlayer().isPlaying());
        TestServer.await(() -> "00:59".equals(text(R.id.txtRemain)));
    }

    /**
     * Starts the player as GalleryListLogic does, for a user that Splash resumed, on a video of the
     * given length (the LibVLC stand-in reads ?duration).
     */
    private void play(int seconds) {
        // The username carries the length, so each test signs in a different user.
        TestServer.signIn("gp_" + seconds);
        // Splash is run only for its side effect of resuming the signed-in user. The activity it
        // starts is taken off the queue and never built.
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TestServer.await(() -> app.getNextStartedActivity() != null);
        // The duration query parameter sets the length that the player reports.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryPlayActivity.class)
                .putExtra("videoUrl", TestServer.get().baseUrl() + "media/video/v1.mp4?duration=" + seconds);
        controller = Robolectric.buildActivity(GalleryPlayActivity.class, intent).setup();
        player = controller.get();
    }

    /**
     * Reads a label's current text, so that awaits can poll it.
     */
    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }
}
