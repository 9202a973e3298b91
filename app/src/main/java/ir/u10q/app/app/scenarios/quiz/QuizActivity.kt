/*
 * Runs a live quiz screen: it plays the quiz stream through LibVLC onto a SurfaceView, shows the
 * questions and results that arrive as MessageEvents, and hosts a chat list and a strip of
 * winners. Shared state lives in QuizLogic, which holds the join response, the current question,
 * the life and comeback usage counters, the comments and the winners; the activity reads and
 * changes it as events arrive. onStart reads the join response from the intent, builds the player
 * and wires up both lists. onResume starts the analytics timer and the socket check, and onPause
 * stops them. In-screen dialogs are an overlay view, optionally driven by a countdown that
 * tickDialog advances once per second.
 */
package ir.u10q.app.app.scenarios.quiz

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.view.SurfaceView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.u10q.app.MyApplication
import ir.u10q.app.R
import ir.u10q.app.app.components.MyActivity
import ir.u10q.app.app.components.widgets.MyContainerView
import ir.u10q.app.app.components.widgets.MyLightTextView
import ir.u10q.app.app.components.widgets.MyRecyclerView
import ir.u10q.app.app.components.widgets.MyRegularButton
import ir.u10q.app.app.components.widgets.MyRegularEditText
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.app.components.widgets.myQuizQuestionView.MyQuizQuestionView
import ir.u10q.app.app.scenarios.main.MainActivity
import ir.u10q.app.app.scenarios.quiz.adapter.QuizCommentsAdapter
import ir.u10q.app.app.scenarios.quiz.adapter.QuizWinnersAdapter
import ir.u10q.app.extensions.customFormat
import ir.u10q.app.extensions.dp
import ir.u10q.app.extensions.errSnack
import ir.u10q.app.extensions.persianDigits
import ir.u10q.app.helpers.Globals
import ir.u10q.app.helpers.MessageEvent
import ir.u10q.app.helpers.MessageEventType
import ir.u10q.app.helpers.MyCompat
import ir.u10q.app.helpers.analytics.AnalyticHelper
import ir.u10q.app.models.jModels.JComment
import ir.u10q.app.models.jModels.JNotData
import ir.u10q.app.models.jModels.JQuestion
import ir.u10q.app.models.jModels.holdingQuiz.JHistory
import ir.u10q.app.models.jModels.response.JResQuizActionJoin
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import org.videolan.libvlc.IVLCVout
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import unnamed.QuizButtonResetHandler
import unnamed.QuizButtonTextUpdater
import unnamed.QuizCommentClickListener
import unnamed.QuizExitAction

class QuizActivity : MyActivity(), IVLCVout.Callback, MediaPlayer.EventListener {

    /**
     * Also returned by getAnalytics, which analyticsTicker calls, so every quiz tracking call from
     * this screen goes through one helper.
     */
    private val analytics = AnalyticHelper(this)

    /**
     * Held through a WeakReference, so QuizLogic's link back to this activity does not by itself
     * keep the activity reachable.
     */
    private var logic = QuizLogic(WeakReference(this))

    override val layoutId: Int? = 2131427366

    /**
     * Insert notifications use indexes into logic.comments, so the adapter's rows and that list
     * are kept in step by index.
     */
    private var commentsAdapter = QuizCommentsAdapter(this, this)

    /**
     * Refreshed with notifyDataSetChanged after QUIZ_SHOW_WINNERS appends to logic.users.
     */
    var winnersAdapter = QuizWinnersAdapter(this)

    /**
     * Posted once, three minutes after each onResume, and removed in onPause; it does not repost
     * itself, so trackQuizMid fires at most once per resume.
     */
    private val analyticsTicker = Runnable { getAnalytics().trackQuizMid() }

    /**
     * Null means no option chosen for the current question; QUIZ_SHOW_ANSWER then uses 0 for
     * showResult and -1 for the comparison with cr.
     */
    var selectedOption: Int? = null

    /**
     * True for two seconds after a first back press; a second press inside that window leaves the
     * screen.
     */
    private var backPressedOnce = false

    /**
     * Exists only between onResume and onPause, and is cleared again in onDestroy; it only carries
     * analyticsTicker.
     */
    private var handler: Handler? = null

    // VLC
    private var libVlc: LibVLC? = null
    /**
     * Created together with libVlc in onStart; releaseMedia uses a null libVlc as the sign that
     * both are already released.
     */
    private var mediaPlayer: MediaPlayer? = null

    // Dialog
    var dialogTicks: Int? = null
    /**
     * dialogTicks is the number of countdown seconds left; dialogAction runs on every tick,
     * including the last one.
     */
    var dialogAction: (() -> Unit)? = null

    /**
     * Read only through isCommentsEnabled; nothing in this class reassigns it.
     */
    private var commentsEnabled = true

    /**
     * Counts comments that arrived while the list was scrolled up; it is shown on btnNewComment
     * and reset to zero when that button slides away.
     */
    private var newCommentCount = 0

    /**
     * Set by the comment list's scroll listener; while true, incoming comments do not scroll the
     * list to the bottom.
     */
    private var scrolledUp = false

    fun setNewCommentCount(count: Int) {
        newCommentCount = count
    }

    fun isCommentsEnabled(): Boolean {
        return commentsEnabled
    }

    fun hideTopPanel() {
        findViewById<ConstraintLayout>(R.id.vwTop).visibility = View.GONE
    }

    /**
     * A null user, trivia or lifes counts as 0, so the icon also switches when the life count is
     * unknown; nothing here switches it back.
     */
    fun updateLifeIcon() {
        // Update Life Icon
        if ((globals.currentUser?.trivia?.lifes ?: 0) <= 0) {
            findViewById<ImageView>(R.id.imgStatusLife).setImageResource(2131165364)
        }
    }

    fun exitToMain() {
        // Starts MainActivity and finishes this one, then releases the player, so the stream stops
        // even before onDestroy runs.
        launchActivity(MainActivity::class.java, finishCurrent = true)
        releaseMedia()
    }

    fun backPressed(view: View) {
        onBackPressed()
    }

    fun getAnalytics(): AnalyticHelper {
        return analytics
    }

    fun getLogic(): QuizLogic {
        return logic
    }

    /**
     * Returns whether it hid the dialog, which lets onBackPressed use the press to close the
     * dialog instead of leaving.
     */
    fun hideDialogIfVisible(): Boolean {
        if (findViewById<ConstraintLayout>(R.id.vwDialog).visibility == View.VISIBLE) {
            findViewById<ConstraintLayout>(R.id.vwDialog).visibility = View.GONE
            return true
        }

        return false
    }

    fun showTopPanel() {
        findViewById<ConstraintLayout>(R.id.vwTop).visibility = View.VISIBLE
    }

    fun collapseTopPanel() {
        // Has the same effect as hideTopPanel.
        findViewById<ConstraintLayout>(R.id.vwTop).visibility = View.GONE
    }

    fun releaseMedia() {
        // Returns early once released, so calling this from onStart, exitToMain and onDestroy is
        // harmless.
        if (libVlc == null) {
            return
        }
        // The player is stopped and its video output is detached before the player is released,
        // and libVlc is released last because the player was built from it.
        mediaPlayer?.stop()
        val vout = mediaPlayer?.vlcVout
        vout?.removeCallback(this)
        vout?.detachViews()
        mediaPlayer?.release()
        // libVlc is set to null so the early return above applies next time.
        libVlc?.release()
        libVlc = null
    }

    /**
     * Leaving takes two presses within two seconds. For example, a press at 0 s shows the toast; a
     * press at 1.5 s hides a visible dialog and leaves the flag set, so a third press before 2 s
     * exits.
     */
    override fun onBackPressed() {
        if (backPressedOnce) {
            if (hideDialogIfVisible()) {
                return
            }
            exitToMain()
        } else {
            backPressedOnce = true
            Toast.makeText(this, "برای خارج شدن از بازی یک بار دیگر کلیک کنید.", Toast.LENGTH_SHORT).show()
            // Each first press posts its own reset on a new Handler created on the calling thread.
            Handler().postDelayed({
                backPressedOnce = false
            }, 2000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released after super.onDestroy; releaseMedia returns at once if exitToMain
        // already released it.
        releaseMedia()
        handler = null
    }

    /**
     * Each branch casts event.input to the payload type it expects, so a payload of another type
     * throws a ClassCastException.
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.type) {
            MessageEventType.QUIZ_NUMBER_OF_USERS -> {
                val number = event.input as Int
                findViewById<MyLightTextView>(R.id.tvUsersCount).text = number.persianDigits
                findViewById<MyQuizQuestionView>(R.id.vwQuestion).setUsersCountText(number)
            }
            MessageEventType.QUIZ_ASK_QUESTION -> {
                val question = event.input as JQuestion
                // Clearing selectedOption stops a previous answer from carrying over to the new
                // question.
                logic.question = question
                selectedOption = null
                findViewById<MyQuizQuestionView>(R.id.vwQuestion).showQuestion(question)
            }
            MessageEventType.QUIZ_SHOW_ANSWER -> {
                val notData = event.input as JNotData
                // The result is drawn only when the event's nb matches the current question's nb;
                // with no question the -1 fallback is compared instead.
                if ((logic.question?.nb ?: -1) == notData.nb) {
                    findViewById<MyQuizQuestionView>(R.id.vwQuestion).showResult(
                        logic.question!!,
                        notData, selectedOption ?: 0
                    )
                }

                // When cr equals the chosen option, handling ends after the result; an unanswered
                // question compares as -1.
                if (notData.cr == (selectedOption ?: -1)) {
                    return
                }

                // Only rs values 0, 2 and 3 go on to the life, comeback and lost checks below.
                if (notData.rs != 0 && notData.rs != 3 && notData.rs != 2) {
                    // Not Actionable
                    return
                }

                // showLostDialog and showWaitDialog set inGame to false, so once either has been
                // shown, later answers stop here.
                if (logic.joinResult?.history?.inGame != true) {
                    return
                }

                val quiz = logic.joinResult?.quiz
                val user = globals.currentUser
                // inGame was already checked to be true, so this comes down to nb > 1; with nb of
                // 1 an rs of 2 still gets the lost dialog.
                val notLastOption = (notData.nb
                    ?: 0) > 1 && (logic.joinResult?.history?.inGame
                    ?: true)
                // When the quiz allows neither lives nor comebacks, the only outcome is a wait
                // dialog (rs 2 and nb > 1) or a lost dialog.
                if ((quiz?.usableLifes ?: 0) == 0 && (quiz?.usableComebacks ?: 0) == 0) {
                    // Can't Choose Comeback or Life, There's no choice
                    if (notData.rs == 2 && notLastOption) {
                        showWaitDialog(getString(R.string.quiz_no_usable_life_won_wait))
                    } else {
                        showLostDialog(getString(R.string.quiz_no_usable_life_lost))
                    }
                    return
                }

                // The question must allow lu or cbu; a null lu throws here because of the !!
                // operator.
                if (logic.question!!.lu!! || logic.question!!.cbu) {
                    // Specific Question
                } else {
                    // Not proper question
                    if (notData.rs == 2 && notLastOption) {
                        showWaitDialog(getString(R.string.quiz_no_usable_life_won_wait))
                    } else {
                        showLostDialog(getString(R.string.quiz_no_usable_life_lost))
                    }
                    return
                }

                // Life
                if ((quiz?.usableLifes
                        ?: 0) <= logic.lifeUsages && logic.question!!.lu!!
                ) {
                    // Can't choose further
                    if (logic.question!!.cbu && (quiz?.usableComebacks
                            ?: 0) > logic.comebackUsages
                    ) {
                        // Try Comeback
                    } else {
                        if (notData.rs == 2 && notLastOption) {
                            showWaitDialog(getString(R.string.quiz_no_more_life_won_wait))
                        } else {
                            showLostDialog(getString(R.string.quiz_no_more_life_lost))
                        }
                        return
                    }
                }

                // Dialog
                if ((user?.trivia?.lifes ?: 0) > 0 && logic.question!!.lu!! && (quiz?.usableLifes
                        ?: 0) > logic.lifeUsages
                ) {
                    // Use Life
                    val q = 5
                    val t1 = getString(R.string.quiz_use_life)
                    val t2 = getString(2131624151, q.persianDigits)
                    showDialog(2131165372, t1, t2, 2131165445, QuizButtonTextUpdater(0, this), q, QuizButtonTextUpdater(1, this))
                    return
                }

                // Comeback
                if ((user?.trivia?.tickets
                        ?: 0) > 0 && (quiz?.usableComebacks
                        ?: 0) > logic.comebackUsages && logic.question!!.cbu && notData.cu!!
                ) {
                    // Use Comeback
                    val q = 5
                    val t1 = getString(R.string.quiz_use_comeback)
                    val t2 = getString(2131624149, q.persianDigits)
                    showDialog(2131165407, t1, t2, 2131165450, QuizButtonResetHandler(0, this), q, QuizButtonResetHandler(1, this))
                    return
                }

                val incomeToLife = logic.joinResult?.income2life
                // The price falls back to 1 when income2life is missing. For example, an income of
                // 3 against a price of 2 offers the conversion, while an income equal to the price
                // does not.
                val incomeToLifePrice = incomeToLife?.price ?: 1

                if ((user?.trivia?.income ?: 0) > incomeToLifePrice && logic.question!!.lu!!) {
                    // Convert income to life
                    val t1 = getString(2131624139, logic.joinResult!!.income2life.price.persianDigits)
                    val t2 = getString(R.string.quiz_buy_now)
                    // This offer counts down 8 ticks instead of 5.
                    showDialog(2131165382, t1, t2, 2131165467, QuizExitAction(0, this), 8, QuizExitAction(1, this))
                    return
                }

                // "Lost"
                if (notData.rs == 2 && notLastOption) {
                    showWaitDialog(getString(R.string.quiz_no_life_won_wait))
                } else {
                    showLostDialog(getString(R.string.quiz_no_life))
                }
            }
            MessageEventType.QUIZ_SHOW_WINNERS -> {
                // Show Winners Section
                val notData = event.input as JNotData
                findViewById<MyRegularTextView>(R.id.tvWinnersCount).text = getString(2131624153, notData.wnc.persianDigits)
                findViewById<MyRegularTextView>(R.id.tvWinnersCount).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rvWinners).visibility = View.VISIBLE
                if (notData.wn != null) {
                    // Winners are appended, so a later event adds to the winners already in
                    // logic.users.
                    logic.users.addAll(notData.wn!!)
                }
                logic.award = notData.aw
                // After 100 ms the views are shown again and the adapter is refreshed with the
                // updated list.
                Handler().postDelayed(
                    {
                        findViewById<TextView>(R.id.tvWinnersCount).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rvWinners).visibility = View.VISIBLE
                        winnersAdapter.notifyDataSetChanged()
                    }, 100
                )

                // The winners strip hides itself 20 seconds after the event.
                Handler().postDelayed(
                    {
                        hideWinners(this)
                    }, 20000
                )
            }
            MessageEventType.QUIZ_COMMENT -> {
                setCommentsVisible(event.input as Boolean)
            }
            MessageEventType.COMMENT_RECEIVED -> {
                val comment = event.input as JComment
                // The user's own comments are skipped; two null usernames also compare equal, so a
                // comment is skipped then as well.
                if (comment.usr?.username == globals.currentUser?.username) {
                    return
                }
                logic.comments.add(comment)
                commentsAdapter.notifyItemInserted(logic.comments.size - 1)
                // The list follows new comments only while the user has not scrolled up.
                if (!scrolledUp) {
                    // Scroll to bottom
                    findViewById<MyRecyclerView>(R.id.rvComments).smoothScrollToPosition(
                        logic.comments.size - 1
                    )

                    /**
                     *  If new comment button is visible,
                     *  hide it with an animation
                     */
                    if (findViewById<MyRegularButton>(R.id.btnNewComment).translationY == 0f) {
                        setNewCommentCount(0)
                        MyCompat.translateY(findViewById(R.id.btnNewComment), 0, 70.dp(this), 100L)
                    }
                } else {
                    // Show New Comment Button
                    findViewById<MyRegularButton>(R.id.btnNewComment).text =
                        String.format("%s %d", getString(2131624110), ++newCommentCount)
                    // The button slides up from 120dp only when it is not already showing.
                    if (findViewById<MyRegularButton>(R.id.btnNewComment).translationY != 0f) {
                        MyCompat.translateY(findViewById(R.id.btnNewComment), 120.dp(this), 0, 100L)
                    }
                }
            }
            MessageEventType.USER_REWARD -> {
                val reward = (event.input as Int).customFormat()
                // The reward popup is a system AlertDialog, separate from the in-screen vwDialog
                // overlay, so back handling and tickDialog do not affect it.
                val builder = AlertDialog.Builder(this)
                @SuppressLint("InflateParams") val view =
                    layoutInflater.inflate(2131427497, null)
                builder.setView(view)
                val dialog = builder.create()

                // Transparent window background
                dialog?.window
                    ?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                // Show dialog
                dialog.show()
                view.findViewById<AppCompatImageButton>(R.id.btnClose)
                    .setOnClickListener { dialog.dismiss() }
                val tvAward = view.findViewById<MyRegularTextView>(R.id.tvAward)
                tvAward.text = reward
            }
            MessageEventType.QUIZ_ENDED -> {
                // The activity leaves first, then every entry in globals.quizzes whose _id equals
                // the event's string is removed.
                exitToMain()
                analytics.trackQuizFinish()
                globals.quizzes?.removeAll {
                    it._id == event.input as String
                }
            }
            else -> {}
        }
    }

    /**
     * Scales the video to cover the container. Example: a 1080x1920 container and 1280x720 video
     * give ratio 0.84; 1920/720 = 2.67 is larger, so the size becomes 3413x1920, filling the
     * height and overflowing the width.
     */
    override fun onNewLayout(
        vout: IVLCVout?, width: Int, height: Int, visibleWidth: Int,
        visibleHeight: Int, sarNum: Int, sarDen: Int
    ) {
        // Skips layouts with no real visible area, such as a width or height of 0.
        if (visibleWidth * visibleHeight <= 1) return
        val surfaceView = findViewById<SurfaceView>(R.id.surfaceView)
        val container = findViewById<MyContainerView>(R.id.container)
        if (surfaceView.holder == null || surfaceView == null) return
        // The surface buffer matches the visible video size, while layoutParams set its size on
        // screen.
        surfaceView.holder.setFixedSize(visibleWidth, visibleHeight)
        val layoutParams = surfaceView.layoutParams
        val ratio = container.width.toFloat() / visibleWidth
        if (container.height.toFloat() / visibleHeight > ratio) {
            layoutParams.width = visibleWidth * container.height / visibleHeight
            layoutParams.height = container.height
        } else {
            layoutParams.width = container.width
            layoutParams.height = visibleHeight * container.width / visibleWidth
        }
        surfaceView.layoutParams = layoutParams
        surfaceView.invalidate()
    }

    /**
     * Left empty; these exist because the two player interfaces require them.
     */
    override fun onEvent(event: MediaPlayer.Event?) {

    }

    override fun onSurfacesCreated(vout: IVLCVout?) {

    }

    override fun onSurfacesDestroyed(vout: IVLCVout?) {

    }

    override fun onHardwareAccelerationError(vout: IVLCVout?) {

    }

    override fun onPause() {
        super.onPause()
        // Removing the ticker before dropping the handler stops a pending trackQuizMid from firing
        // after pause.
        handler?.removeCallbacks(analyticsTicker)
        handler = null

        (applicationContext as MyApplication).cancelTimer()
    }

    override fun onResume() {
        super.onResume()
        // A new Handler on each resume restarts the three-minute analytics delay.
        handler = Handler()
        analytics.trackQuizStart()
        handler?.postDelayed(analyticsTicker, TimeUnit.MINUTES.toMillis(3))

        (applicationContext as MyApplication).startCheckSocket(this) {
            val container = findViewById<MyContainerView>(R.id.container)
            if (!it) {
                container.errSnack(this, getString(R.string.serverConneceting), true)
            } else {
                container.errSnack(this, show = false)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Intent Extras
        logic.joinResult = intent.extras!!.getSerializable("resQuizActionJoin") as? JResQuizActionJoin
        // A missing history is filled in so later code can set inGame and read the usage counts;
        // with a null joinResult it stays null.
        if (logic.joinResult?.history == null) {
            // Join response may come without history
            logic.joinResult?.history = JHistory()
        }
        logic.lifeUsages = logic.joinResult?.history?.lifeUsages ?: 0
        logic.comebackUsages = logic.joinResult?.history?.comebackUsages ?: 0
        setCommentsVisible(logic.joinResult?.comments?.visibility ?: true)
        findViewById<MyQuizQuestionView>(R.id.vwQuestion).delegate = this
        findViewById<MyQuizQuestionView>(R.id.vwQuestion).setLifeText(Globals.from(this).currentUser?.trivia?.lifes ?: 0)

        // Video
        findViewById<SurfaceView>(R.id.surfaceView).setZOrderOnTop(true)
        findViewById<SurfaceView>(R.id.surfaceView).setZOrderMediaOverlay(true)
        findViewById<SurfaceView>(R.id.surfaceView).holder.setFormat(PixelFormat.TRANSLUCENT)
        val settings = logic.joinResult?.quiz?.stream?.playerSettings
        // A start after a stop builds a new player, so the one it replaces is released first.
        releaseMedia()
        // Server player settings are used when present; the fallback list also adds an rtp-timeout
        // option that the server list does not set.
        if (settings != null) {
            libVlc = LibVLC(this, ArrayList<String>().apply {
                add("--codec=${settings.codec}")
                add("--clock-jitter=${settings.clockJitter}")
                add("--clock-synchro=${settings.clockSynchro}")
                add("--network-caching=${settings.networkCaching}")
                add("--live-caching=${settings.liveCaching}")
                add("--tcp-caching=${settings.tcpCaching}")
                add("--file-caching=${settings.fileCaching}")
                add("--cr-average=${settings.crAverage}")
            })
        } else {
            libVlc = LibVLC(this, ArrayList<String>().apply {
                add("--codec=avcodec")
                add("--clock-jitter=200")
                add("--clock-synchro=1")
                add("--network-caching=500")
                add("--live-caching=500")
                add("--tcp-caching=500")
                add("--file-caching=500")
                add("--cr-average=20")
                add("--rtp-timeout=3")
            })
        }
        findViewById<SurfaceView>(R.id.surfaceView).holder.setKeepScreenOn(true)
        mediaPlayer = MediaPlayer(libVlc)
        mediaPlayer!!.setEventListener(this)
        val vout: IVLCVout = mediaPlayer!!.vlcVout
        vout.setVideoView(findViewById<SurfaceView>(R.id.surfaceView))
        vout.addCallback(this)
        vout.attachViews()
        mediaPlayer!!.media = Media(
            libVlc,
            Uri.parse(logic.joinResult?.quiz?.stream?.link ?: "")
        )
        mediaPlayer!!.play()

        // Chat
        val manager = LinearLayoutManager(this)
        // stackFromEnd keeps a short list anchored at the bottom, next to the input box.
        manager.stackFromEnd = true
        findViewById<RecyclerView>(R.id.rvComments).layoutManager = manager
        findViewById<RecyclerView>(R.id.rvComments).adapter = commentsAdapter
        findViewById<MyRecyclerView>(R.id.rvComments).addOnScrollListener( object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                when {
                    // A downward scroll that shows the last comment in full clears scrolledUp and
                    // slides the new-comment button away.
                    dy > 0 -> {
                        if (manager.findLastCompletelyVisibleItemPosition() == getLogic().comments.size - 1) {
                            scrolledUp = false
                            if (findViewById<MyRegularButton>(R.id.btnNewComment).translationY == 0f) {
                                setNewCommentCount(0)
                                MyCompat.translateY(findViewById(R.id.btnNewComment), 0, 120.dp(this@QuizActivity), 100L)
                            }
                        }
                    }
                    dy < 0 -> {
                        scrolledUp = true
                    }
                    else -> System.out.println("No Vertical Scrolled")
                }
            }
        })
        findViewById<AppCompatImageButton>(R.id.btnComment).setOnClickListener(QuizCommentClickListener(0, this))
        findViewById<MyRegularButton>(R.id.btnNewComment).setOnClickListener {
            // Guards against an empty list, where the last index would be -1.
            if (logic.comments.size - 1 >= 0) {
                findViewById<MyRecyclerView>(R.id.rvComments).scrollToPosition(
                    logic.comments.size - 1
                )
            }
            MyCompat.translateY(findViewById(R.id.btnNewComment), 120.dp(this), 0, 100L)
        }
        findViewById<MyRegularEditText>(R.id.edtComment).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendCommentPressed(v)
                return@setOnEditorActionListener true
            }
            false
        }

        // Winners
        val mng = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvWinners).layoutManager = mng
        findViewById<RecyclerView>(R.id.rvWinners).adapter = winnersAdapter
        findViewById<RecyclerView>(R.id.rvWinners).addItemDecoration(QuizItemDecoration())

        updateLifeIcon()
    }

    /**
     * Clears the input, hides the keyboard and notifies an insertion at the current last index of
     * logic.comments.
     */
    fun resetCommentInput() {
        findViewById<MyRegularEditText>(R.id.edtComment).setText("")
        toggleKeyboard(false)
        commentsAdapter.notifyItemInserted(logic.comments.size - 1)
    }

    /**
     * Changes only the local count; a null user, trivia or lifes throws because of the !!
     * operator. The life text and icon are then refreshed.
     */
    fun consumeLife() {
        hideDialogIfVisible()
        globals.currentUser?.trivia?.lifes = globals.currentUser?.trivia?.lifes?.minus(1)!!
        findViewById<MyQuizQuestionView>(R.id.vwQuestion).setLifeText(globals.currentUser?.trivia?.lifes ?: 0)
        analytics.trackLifeStart()
        updateLifeIcon()
    }

    /**
     * Decrements the local ticket count the same way and records it with trackLifeStart.
     */
    fun consumeTicket() {
        hideDialogIfVisible()
        globals.currentUser?.trivia?.tickets = globals.currentUser?.trivia?.tickets?.minus(1)!!
        analytics.trackLifeStart()
    }

    fun sendCommentPressed(view: View) {
        // Only a fully empty text is ignored; text made only of spaces is still sent.
        if (findViewById<MyRegularEditText>(R.id.edtComment).text.toString().isEmpty()) {
            return
        }
        logic.sendComment(findViewById<MyRegularEditText>(R.id.edtComment).text.toString())
    }

    fun setSelectedOption(i: Int) {
        // Only records and highlights the choice; sending it goes through submitAnswer.
        selectedOption = i
        findViewById<MyQuizQuestionView>(R.id.vwQuestion).selectAnswer(i)
    }

    fun submitAnswer(answerIndex: Int) {
        logic.submitAnswer(answerIndex)
    }

    //
    // Custom Views
    //

    fun showDialog(@DrawableRes iconRes: Int, desc: String, action: String, @DrawableRes bgRes: Int, dialogAction_: (() -> Unit)? = null, ticks: Int? = null, clickAction: () -> Unit) {
        // Shows the overlay with the given icon, text and button; clickAction runs on a button
        // press, and dialogAction_ with ticks sets up a countdown that starts one second later.
        findViewById<ConstraintLayout>(R.id.vwDialog).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.ivDialogTop).setImageResource(iconRes)
        findViewById<MyRegularTextView>(R.id.tvDialogDesc).text = desc
        findViewById<MyRegularButton>(R.id.btnDialogAction).text = action
        findViewById<MyRegularButton>(R.id.btnDialogAction).setBackgroundResource(bgRes)
        findViewById<MyRegularButton>(R.id.btnDialogAction).setOnClickListener {
            clickAction()
        }
        dialogAction = dialogAction_
        // Without ticks no countdown starts, and dialogTicks keeps its earlier value.
        if (ticks != null) {
            dialogTicks = ticks
            Handler().postDelayed({
                tickDialog(this)
            }, 1000)
        }
    }

    fun showLostDialog(desc: String) {
        // Marks the player out of the game, so later answers stop at the inGame check; the 5-tick
        // countdown has no per-tick action and closes the dialog after 5 seconds.
        logic.joinResult?.history?.inGame = false
        showDialog(2131165375, desc, getString(R.string.quiz_watch), 2131165467, null, 5, {
            hideDialogIfVisible()
        })
    }

    fun showWaitDialog(desc: String) {
        // Takes the same steps as showLostDialog; only the description passed in differs.
        logic.joinResult?.history?.inGame = false
        showDialog(2131165375, desc, getString(R.string.quiz_watch), 2131165467, null, 5, {
            hideDialogIfVisible()
        })
    }

    fun setCommentsVisible(v: Boolean) {
        if (v) {
            findViewById<MyRecyclerView>(R.id.rvComments)?.visibility = View.VISIBLE
        } else {
            findViewById<MyRecyclerView>(R.id.rvComments)?.visibility = View.GONE
        }
    }

    fun hideWinners(activity: QuizActivity) {
        activity.findViewById<TextView>(R.id.tvWinnersCount).visibility = View.GONE
        activity.findViewById<RecyclerView>(R.id.rvWinners).visibility = View.GONE
    }

    /**
     * Example: with 5 ticks, each second lowers the count and runs dialogAction; at 0 the overlay
     * is hidden first, the action runs once more and no further tick is posted.
     */
    fun tickDialog(activity: QuizActivity) {
        if (activity.dialogTicks == null) {
            return
        }
        activity.dialogTicks = activity.dialogTicks?.minus(1)
        if (activity.dialogTicks == 0) {
            activity.hideDialogIfVisible()
            activity.dialogAction?.invoke()
        } else {
            activity.dialogAction?.invoke()
        }

        // Reschedules itself every second until the count reaches zero or dialogTicks is cleared.
        if ((activity.dialogTicks ?: 0) > 0) Handler().postDelayed({
            activity.tickDialog(activity)
        }, 1000)
    }


    /**
     * The comment box sits 20dp above the keyboard; a height of 0 means the keyboard closed, so
     * the box is hidden.
     */
    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        (findViewById<RelativeLayout>(R.id.vwComment).layoutParams as ConstraintLayout.LayoutParams).setMargins(
            20.dp(this),
            0,
            20.dp(this),
            height + 20.dp(this)
        )
        findViewById<RelativeLayout>(R.id.vwComment).requestLayout()
        if (height == 0) {
            findViewById<RelativeLayout>(R.id.vwComment).visibility = View.GONE
        }
    }
}
