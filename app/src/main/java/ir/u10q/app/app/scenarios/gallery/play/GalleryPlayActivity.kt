/*
 * Plays a video from the "videoUrl" intent extra with LibVLC on a SurfaceView, with a seek bar,
 * elapsed and remaining time labels, a play/pause button and a buffering spinner. initPlayer
 * builds LibVLC and the MediaPlayer and attaches the surface. releasePlayer tears them down on
 * pause, destroy, surface loss, a hardware-acceleration error and end of media. Player events
 * drive the UI: Playing sets the seek bar range, TimeChanged moves it and the labels, and
 * Buffering at 100 resumes play. Once the player is released, a tap on the container or a finished
 * seek-bar drag rebuilds it, and controls hide through the Handler 2 s after playback starts or a
 * tap.
 */
package ir.u10q.app.app.scenarios.gallery.play

import android.content.res.Configuration
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.SurfaceView
import android.view.View
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import ir.u10q.app.R
import ir.u10q.app.app.components.MyActivity
import ir.u10q.app.app.components.widgets.MyContainerView
import ir.u10q.app.app.components.widgets.MyLightTextView
import ir.u10q.app.extensions.twoDigits
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import org.videolan.libvlc.IVLCVout
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer

class GalleryPlayActivity : MyActivity(), IVLCVout.Callback, MediaPlayer.EventListener {

    /**
     * Created in initPlayer; while it is null, scheduleHideControls posts nothing.
     */
    var handler: Handler? = null
    /**
     * Last reported video size; 0 means unknown, and updateVideoLayout does nothing until both are
     * known.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    private var libVlc: LibVLC? = null
    var mediaPlayer: MediaPlayer? = null
    /**
     * True while the user's finger is on the seek bar, so TimeChanged events stop moving the thumb
     * under it.
     */
    private var seeking = false
    private val fullscreenEnabled: Boolean = true

    companion object {

        /**
         * Keeps only the LAYOUT_* flags and drops HIDE_NAVIGATION and FULLSCREEN, so the bars
         * reappear while the content still lays out as if they were absent.
         */
        fun showSystemUi(activity: GalleryPlayActivity) {
            val decorView = activity.window.decorView
            val uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            decorView.systemUiVisibility = uiOptions
        }
    }

    override val layoutId: Int? = 2131427361

    fun isFullscreenEnabled(): Boolean = fullscreenEnabled

    /**
     * Fades out the play/pause button and hides the system bars while the video is playing.
     */
    val hideControlsTask: () -> Unit = {
        mediaPlayer?.let {
            if (it.isPlaying) {
                findViewById<AppCompatImageButton>(R.id.btnPlayPause).animate().apply {
                    alpha(0f)
                    duration = 300
                }.start()
                applyImmersiveFlags()
            }
        }
    }

    /**
     * Earlier posts are not removed, so each call adds one more delayed run of hideControlsTask.
     */
    fun scheduleHideControls() {
        handler?.postDelayed(
            hideControlsTask, 2000
        )
    }

    /**
     * IMMERSIVE keeps the bars hidden until the user swipes from an edge, instead of showing them
     * on any touch.
     */
    fun applyImmersiveFlags() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE
                )
    }

    /**
     * The null check on libVlc makes a second call a no-op, so the many lifecycle and event paths
     * that call this cannot release twice.
     */
    private fun releasePlayer() {
        libVlc ?: return
        // Stops playback and detaches the surface and the callback before releasing, so no more
        // layout or surface callbacks reach this activity.
        mediaPlayer?.stop()
        mediaPlayer?.vlcVout.apply {
            this?.removeCallback(this@GalleryPlayActivity)
            this?.detachViews()
        }
        mediaPlayer?.release()
        libVlc?.release()
        libVlc = null
        // Dropped with its events, so a later tap on the screen builds a new one (initPlayer).
        mediaPlayer?.setEventListener(null)
        mediaPlayer = null
        handler = null
        videoWidth = 0
        videoHeight = 0
    }

    private fun initPlayer() {
        handler = Handler()
        // Drops any existing player first, so only one LibVLC and MediaPlayer exist at a time.
        releasePlayer()
        // Puts the surface above the window and makes it translucent so video shows over the
        // activity's background.
        findViewById<SurfaceView>(R.id.surfaceView).setZOrderOnTop(true)
        findViewById<SurfaceView>(R.id.surfaceView).setZOrderMediaOverlay(true)
        findViewById<SurfaceView>(R.id.surfaceView).holder.setFormat(
            PixelFormat.TRANSLUCENT
        )
        val args = ArrayList<String?>()
        args.add("--aout=opensles")
        args.add("--audio-time-stretch") // time stretching
        args.add("-vvv") // verbosity
        libVlc = LibVLC(this, args)
        // Keeps the screen on while this surface is shown.
        findViewById<SurfaceView>(R.id.surfaceView).holder.setKeepScreenOn(true)
        mediaPlayer = MediaPlayer(libVlc!!)
        mediaPlayer!!.setEventListener(this)
        // The surface and the callback are attached before play() so the first frames and
        // onNewLayout reach this view.
        mediaPlayer!!.vlcVout.run {
            setVideoView(findViewById<SurfaceView>(R.id.surfaceView))
            addCallback(this@GalleryPlayActivity)
            attachViews()
        }
        // The URL comes from the starting intent; the same media is reopened from the start each
        // time the player is rebuilt.
        mediaPlayer!!.media = Media(libVlc!!, Uri.parse(intent.getStringExtra("videoUrl")))
        mediaPlayer!!.play()
    }

    private fun updateVideoLayout(newWidth: Int, newHeight: Int) {
        videoWidth = newWidth
        videoHeight = newHeight
        // Skips sizes not yet known; 0 in either dimension makes the product 0.
        if (videoWidth * videoHeight <= 1) return
        if (findViewById<SurfaceView>(R.id.surfaceView).holder == null || findViewById<SurfaceView>(
                R.id.surfaceView
            ) == null
        ) return
        var w = window.decorView.width
        var h = window.decorView.height
        val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        // The decor view may still report the old orientation's size right after a rotation, so
        // width and height are swapped to match the current orientation.
        if (w > h && isPortrait || w < h && !isPortrait) {
            val i = w
            w = h
            h = i
        }
        // Letterboxes the video in the screen. Example: screen 1080x1920 portrait, video
        // 1920x1080: videoAR 1.78 > screenAR 0.56, so w stays 1080 and h becomes 607.
        val videoAR = videoWidth.toFloat() / videoHeight.toFloat()
        val screenAR = w.toFloat() / h.toFloat()
        if (screenAR < videoAR) h = (w.toFloat() / videoAR).toInt()
        else w = (h.toFloat() * videoAR).toInt()
        // The buffer keeps the video's own pixel size, while the layout params scale the view to
        // the fitted w and h.
        findViewById<SurfaceView>(R.id.surfaceView).holder.setFixedSize(videoWidth, videoHeight)
        val lp = findViewById<SurfaceView>(R.id.surfaceView).layoutParams
        lp.width = w
        lp.height = h
        findViewById<SurfaceView>(R.id.surfaceView).layoutParams = lp
        findViewById<SurfaceView>(R.id.surfaceView).invalidate()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-fits the stored video size to the new screen shape.
        updateVideoLayout(videoWidth, videoHeight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initPlayer()

        // SRC_IN tints the track with the color, SRC_ATOP tints the thumb.
        findViewById<AppCompatSeekBar>(R.id.sbVideo)
            .progressDrawable
            .setColorFilter(
                ContextCompat.getColor(
                    this, 2131034175
                ), PorterDuff.Mode.SRC_IN
            )
        findViewById<AppCompatSeekBar>(R.id.sbVideo)
            .thumb
            .setColorFilter(
                ContextCompat.getColor(
                    this, 2131034175
                ), PorterDuff.Mode.SRC_ATOP
            )

        findViewById<AppCompatSeekBar>(R.id.sbVideo)
            .setOnSeekBarChangeListener(
                object : SeekBar.OnSeekBarChangeListener {
                    private val activity: GalleryPlayActivity =
                        this@GalleryPlayActivity
                    var seekTimer: Timer                = Timer()
                    val seekDelayMs                     = 1000L

                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
                    // Seeking pauses updates from TimeChanged until the finger is lifted.
                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        activity.seeking = true
                    }
                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        activity.seeking = false
                        // A null libVlc means the player was released, so the else branch rebuilds
                        // it instead of seeking.
                        if (activity.libVlc != null) {
                            activity.mediaPlayer?.pause()
                            findViewById<ProgressBar>(R.id.progressBar).apply {
                                // The spinner stays until a Buffering event at 100 or Playing
                                // hides it.
                                if (visibility != ProgressBar.VISIBLE) visibility = ProgressBar.VISIBLE
                            }
                            findViewById<AppCompatImageButton>(R.id.btnPlayPause).apply {
                                if (visibility != AppCompatImageButton.GONE) visibility = AppCompatImageButton.GONE
                            }
                            // Seek only after the user has stopped dragging for a moment
                            seekTimer.cancel()
                            // A cancelled Timer cannot take new tasks, so a fresh one is made for
                            // every drag.
                            seekTimer = Timer()
                            seekTimer.schedule(
                                object : TimerTask() {
                                    override fun run() {
                                        // MediaPlayer.position is a 0..1 fraction, and the seek
                                        // bar's max is the duration in ms (set on Playing).
                                        // Example: progress 30000 with duration 120000 gives 0.25.
                                        // The seek is moved to the UI thread, where releasePlayer
                                        // drops the player, so a released player is never used.
                                        activity.runOnUiThread {
                                            activity.mediaPlayer?.let {
                                                it.position = seekBar!!.progress.toFloat() / it.media!!.duration
                                            }
                                        }
                                    }
                                }, seekDelayMs
                            )
                        } else {
                            initPlayer()
                        }
                    }
                }
            )

        findViewById<MyContainerView>(R.id.container).setOnClickListener {
            // After hideControlsTask has faded it, the button is still VISIBLE at alpha 0, so such
            // a tap restores alpha and hides it, shows the system bars and schedules another hide.
            if (findViewById<AppCompatImageButton>(R.id.btnPlayPause).visibility == AppCompatImageButton.VISIBLE) {
                findViewById<AppCompatImageButton>(R.id.btnPlayPause).apply {
                    alpha = 1f
                    visibility = AppCompatImageButton.GONE
                }
                showSystemUi(this)
                scheduleHideControls()
            } else {
                // While playing, a tap keeps the button hidden and re-arms the hide; while paused
                // it shows the button; with no player it rebuilds one.
                mediaPlayer?.let {
                    if (it.isPlaying) {
                        findViewById<AppCompatImageButton>(R.id.btnPlayPause).apply {
                            visibility = AppCompatImageButton.GONE
                        }
                        scheduleHideControls()
                    } else {
                        findViewById<AppCompatImageButton>(R.id.btnPlayPause).apply {
                            visibility = AppCompatImageButton.VISIBLE
                        }
                    }
                } ?: initPlayer()
            }
        }

        findViewById<AppCompatImageButton>(R.id.btnPlayPause).setOnClickListener {
            // The icon shows the next action: after pausing, the play icon appears; after
            // resuming, the pause icon.
            val pausedSrc = resources.getDrawable(R.drawable.ic_pause)
            val playingSrc = resources.getDrawable(R.drawable.ic_play)
            if (mediaPlayer == null) return@setOnClickListener
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.pause()
                findViewById<AppCompatImageButton>(R.id.btnPlayPause).setImageDrawable(playingSrc)
            } else {
                mediaPlayer!!.play()
                findViewById<AppCompatImageButton>(R.id.btnPlayPause).setImageDrawable(pausedSrc)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing here only matters if onPause did not already, since releasePlayer returns at
        // once when libVlc is null.
        releasePlayer()
    }

    override fun onHardwareAccelerationError(vlcVout: IVLCVout) {
        releasePlayer()
    }

    override fun onNewLayout(
        vlcVout: IVLCVout,
        width: Int,
        height: Int,
        visibleWidth: Int,
        visibleHeight: Int,
        sarNum: Int,
        sarDen: Int
    ) {
        videoWidth = width
        // Stored first so onConfigurationChanged can re-fit the same size later.
        videoHeight = height

        updateVideoLayout(videoWidth, videoHeight)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen always drops the player; it comes back only when the user taps or
        // drags the seek bar.
        releasePlayer()
    }

    override fun onSurfacesCreated(vlcVout: IVLCVout) {}

    /**
     * The video view can no longer be drawn to, so the whole player is dropped.
     */
    override fun onSurfacesDestroyed(vlcVout: IVLCVout) {
        releasePlayer()
    }

    override fun onEvent(event: MediaPlayer.Event?) {
        when (event?.type) {
            // event.timeChanged is the position in ms, matching the seek bar's max set on Playing.
            MediaPlayer.Event.TimeChanged -> {
                val timeChanged = event.timeChanged
                if (!seeking) {
                    findViewById<AppCompatSeekBar>(R.id.sbVideo).progress = timeChanged.toInt()
                }
                // Example: 95000 ms gives toMinutes 1 and toSeconds 95 % 60 = 35, shown as "1:35".
                findViewById<MyLightTextView>(R.id.txtLaps)
                    .text = "${TimeUnit.MILLISECONDS.toMinutes(timeChanged)}:${TimeUnit.MILLISECONDS.toSeconds(timeChanged) % 60}"
                // Remaining time is whole seconds of duration minus elapsed, split into minutes
                // and seconds. Example: duration 125000 ms at 30000 ms gives 95 s, so 1 and 35 go
                // through twoDigits.
                findViewById<MyLightTextView>(R.id.txtRemain)
                    .text = "${
                    (
                            (TimeUnit.MILLISECONDS.toSeconds(mediaPlayer!!.media!!.duration).toInt() -
                                    TimeUnit.MILLISECONDS.toSeconds(timeChanged).toInt()) / 60
                        ).twoDigits()
                }:${
                    (
                            (TimeUnit.MILLISECONDS.toSeconds(mediaPlayer!!.media!!.duration).toInt() -
                                    TimeUnit.MILLISECONDS.toSeconds(timeChanged).toInt()) % 60
                        ).twoDigits()
                }"
            }
            MediaPlayer.Event.Buffering -> {
                // Only a full buffer resumes playback and swaps the spinner for the play/pause
                // button.
                if (event.buffering == 100f) {
                    mediaPlayer?.play()
                    findViewById<ProgressBar>(R.id.progressBar).apply {
                        if (visibility != ProgressBar.GONE) visibility = ProgressBar.GONE
                    }
                    findViewById<AppCompatImageButton>(R.id.btnPlayPause).apply {
                        if (visibility != AppCompatImageButton.VISIBLE) visibility = AppCompatImageButton.VISIBLE
                    }
                }
            }
            MediaPlayer.Event.EndReached -> {
                // Releases before leaving so the player is torn down even if the activity is not
                // destroyed at once.
                releasePlayer()
                onBackPressed()
            }
            MediaPlayer.Event.Playing -> {
                // Sets the seek bar range to the duration in ms, which the seek code in
                // onStopTrackingTouch divides by to get a 0..1 position.
                findViewById<AppCompatSeekBar>(R.id.sbVideo).max = mediaPlayer!!.media!!.duration.toInt()
                findViewById<MyLightTextView>(R.id.txtRemain).text =
                        "${TimeUnit.MILLISECONDS.toMinutes(mediaPlayer!!.media!!.duration)}:${TimeUnit.MILLISECONDS.toSeconds(mediaPlayer!!.media!!.duration) % 60}"
                findViewById<ProgressBar>(R.id.progressBar).apply {
                    if (visibility != ProgressBar.GONE) visibility = ProgressBar.GONE
                }
                findViewById<AppCompatImageButton>(R.id.btnPlayPause).apply {
                    if (visibility != AppCompatImageButton.VISIBLE) visibility = AppCompatImageButton.VISIBLE
                }
                // Playback start hides the system bars at once and fades the button out after 2 s.
                applyImmersiveFlags()
                scheduleHideControls()
            }
        }
    }
}
