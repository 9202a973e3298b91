/*
 * Holds one socket.io connection shared by every instance and sets up the app's startup services.
 * onCreate creates the notification channel and starts analytics, attribution, metrics and crash
 * reporting. connectSocket opens a websocket to the quiz action URL, parses each "not" event into
 * JNot and routes it by its tp and ev fields to EventsHelper posts; some news events also change
 * counters on globals.currentUser. sendRequest emits requests over the same socket and
 * startCheckSocket polls its state, so connectSocket has to run before either of them does useful
 * work.
 */
package ir.u10q.app

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatDelegate

import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics

import io.adtrace.sdk.AdTrace
import io.adtrace.sdk.AdTraceConfig
import io.fabric.sdk.android.Fabric
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter

import ir.metrix.sdk.Metrix
import ir.u10q.app.app.components.MyActivity
import ir.u10q.app.base.BaseActivity
import ir.u10q.app.constants.URLs
import ir.u10q.app.extensions.urlEncode
import ir.u10q.app.helpers.EventsHelper
import ir.u10q.app.helpers.Globals
import ir.u10q.app.helpers.MyGson
import ir.u10q.app.helpers.NotificationHelper
import ir.u10q.app.models.jModels.JNot
import ir.u10q.app.models.jModels.JQuestion
import ir.u10q.app.models.mModels.MRequest

import java.util.Timer
import java.util.TimerTask

import org.json.JSONObject

class MyApplication : BaseActivity() {

    companion object {
        /**
         * Null until connectSocket runs, and replaced on each later call to it.
         */
        var socket: Socket? = null
    }

    /**
     * Supplies the auth token for the socket query and the current user whose counters news events
     * change.
     */
    var globals: Globals = Globals()

    /**
     * Kept so that cancelTimer can stop the polling started by startCheckSocket.
     */
    private var timer: Timer? = null
    private lateinit var googleAnalytics: GoogleAnalytics
    private var tracker: Tracker? = null
    lateinit var firebaseAnalytics: FirebaseAnalytics

    // Every 5 seconds reports on the UI thread whether the socket is connected
    fun startCheckSocket(act: MyActivity, myRun: (Boolean) -> Unit) {
        timer = Timer()
        val checkTask = object : TimerTask() {
            override fun run() {
                // Runs on the timer's background thread and needs connectSocket to have set
                // socket, since the !! throws otherwise.
                if (!(socket!!.connected())) {
                    // Posting to the activity's UI thread lets myRun update views.
                    act.runOnUiThread { myRun(false) }
                } else {
                    act.runOnUiThread { myRun(true) }
                }
            }
        }
        // The first check runs at once, then every 5000 ms. Call cancelTimer before starting
        // again, since a second start replaces timer and leaves the earlier timer unreachable.
        timer!!.scheduleAtFixedRate(checkTask, 0, 5000)
    }

    /**
     * Builds the tracker lazily from the global_tracker XML config. The lock on this makes
     * concurrent first calls share one instance. onCreate must already have set googleAnalytics,
     * or the lateinit access throws.
     */
    override fun getTracker(): Tracker {
        synchronized(this) {
            if (tracker == null) {
                tracker = googleAnalytics.newTracker(R.xml.global_tracker)
            }
            return tracker!!
        }
    }

    /**
     * May return null before connectSocket has run.
     */
    fun getSocket(): Socket? = socket

    fun cancelTimer() {
        // Calling this with no timer running does nothing; clearing timer lets startCheckSocket
        // create a fresh one.
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    /**
     * Forwards each activity pause and resume to AdTrace so its session tracking follows the
     * foreground activity; all other lifecycle events are ignored.
     */
    class AdTraceLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
            AdTrace.onPause()
        }

        override fun onActivityResumed(activity: Activity) {
            AdTrace.onResume()
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityDestroyed(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    }

    override fun onCreate() {
        super.onCreate()

        val name: String = getString(R.string.app_name)
        NotificationHelper.createChannel(this, NotificationManager.IMPORTANCE_HIGH, true, name, "App notification channel.")

        // getTracker relies on googleAnalytics being set here.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        googleAnalytics = GoogleAnalytics.getInstance(this)

        // Lets AppCompat load vector drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)


        //Ad Trace
        val adTraceConfig = AdTraceConfig(this,
                "YOUR_ADTRACE_APP_TOKEN",
                "production")
        adTraceConfig.setAppSecret(0L, 0L, 0L, 0L, 0L);
        // AdTrace is initialized before the lifecycle callbacks are registered, so their onResume
        // and onPause calls reach a configured SDK.
        AdTrace.onCreate(adTraceConfig)

        registerActivityLifecycleCallbacks(MyApplication.AdTraceLifecycleCallbacks())

        //Metrix
        Metrix.initialize(this, "YOUR_METRIX_APP_ID")
        // After initialize, getInstance returns the configured Metrix instance. Logging is turned
        // off, screen flows are filled in automatically and a store name is set.
        Metrix.getInstance().enableLogging(false)
        Metrix.getInstance().setScreenFlowsAutoFill(true)
        Metrix.getInstance().setAppSecret(0L, 0L, 0L, 0L, 0L)
        Metrix.getInstance().setStore("Myket")

        // Crash reporting starts with its core explicitly enabled.
        Fabric.with(this, Crashlytics.Builder().core(
                CrashlyticsCore.Builder()
                        .disabled(false)
                        .build())
                .build())
    }

    public fun connectSocket() {
        // The old socket's listeners are removed before it disconnects, so its late events cannot
        // reach handlers once the new socket takes its place.
        if (socket != null) {
            if (socket != null) {
                socket?.off()
            }
            if (socket != null) {
                socket?.disconnect()
            }
            socket = null
        }
        val opts = IO.Options()
        // Only the websocket transport is used. forceNew makes IO build a separate manager rather
        // than reuse a cached one for the same URL.
        opts.transports = arrayOf("websocket")
        opts.forceNew = true
        opts.reconnection = true
        // Setting the delay and its maximum both to 1000 ms caps the wait between reconnection
        // attempts at one second.
        opts.reconnectionDelay = 1000
        opts.reconnectionDelayMax = 1000
        // With a null authToken the safe call yields null and the concatenation gives the literal text
        // "tn=null".
        opts.query = "tn=" + globals.authToken?.urlEncode()
        socket = IO.socket(URLs.quizActionUrl, opts)
        socket?.on("connect", Emitter.Listener {
            Log.d("socket-io", "connected")
        })
        socket?.on("reconnect", Emitter.Listener {
            Log.d("socket-io", "reconnect")
        })
        socket?.on("connecting", Emitter.Listener {
            Log.d("socket-io", "connecting")
        })
        // Server notifications are dispatched by type (tp) and event (ev)
        socket?.on("not", Emitter.Listener {
            Log.d("socket-io", it[0].toString())
            // The first event argument is turned into a string and parsed by Gson into JNot.
            val data = MyGson.gson.fromJson(it[0].toString(), JNot::class.java)
            if (data.data == null) return@Listener
            // A tp or ev value that matches no branch posts nothing. For example, tp "qz" with ev
            // "nu" and no nb posts quiz number 0.
            when (data.data.tp) {
                "dialog" -> {
                    when (data.data.ev) {
                        "message" -> {
                            if (data.data.dialog != null) {
                                EventsHelper.postDialogMessage(data.data.dialog)
                            }
                        }
                    }
                }
                "dq" -> {
                    when (data.data.ev) {
                        "fn" -> {
                            if (data.data.dq != null) {
                                EventsHelper.postDailyQuestionFinished(data.data.dq)
                            }
                        }
                        "ad" -> {
                            if (data.data.dq != null) {
                                EventsHelper.postDailyQuestionAdded(data.data.dq)
                            }
                        }
                    }
                }
                "pn" -> {
                    when (data.data.ev) {
                        "sh" -> {
                            if (data.data.pn != null) {
                                EventsHelper.postPnShown(data.data.pn!!)
                            }
                        }
                    }
                }
                "qn" -> {
                    when (data.data.ev) {
                        "ta" -> {
                            // A question event without qn still posts, using an empty JQuestion.
                            EventsHelper.postQuestion(data.data.qn ?: JQuestion())
                        }
                        "an" -> {
                            // Answer, winner and friendship-request events pass the whole data
                            // object on rather than a single field.
                            EventsHelper.postQuestionAnswer(data.data)
                        }
                    }
                }
                "qz" -> {
                    when (data.data.ev) {
                        "st" -> {
                            if (data.data.id != null) {
                                EventsHelper.postQuizStarted(data.data.id!!)
                            }
                        }
                        "ed" -> {
                            // The quiz end is posted only when cq is neither null nor empty.
                            if (!data.data.cq.isNullOrEmpty()) {
                                EventsHelper.postQuizEnded(data.data.cq)
                            }
                        }
                        "cm" -> {
                            // A missing vs counts as visible (true).
                            EventsHelper.postQuizCommentsVisible(data.data.vs ?: true)
                        }
                        "nu" -> {
                            EventsHelper.postQuizNumber(data.data.nb ?: 0)
                        }
                        "wn" -> {
                            EventsHelper.postQuizWinners(data.data)
                        }
                    }
                }
                "friendship" -> {
                    when(data.data.ev){
                        "requestAccepted" -> {
                            if(data.data.user != null){
                                EventsHelper.postFriendshipAccepted(data.data.user!!)
                            }
                        }
                        "requestRejected" -> {
                            if(data.data.user != null){
                                EventsHelper.postFriendshipRejected(data.data.user!!)
                            }
                        }
                        "request" -> {
                            EventsHelper.postFriendshipRequest(data.data)
                        }
                    }
                }
                "ur" -> when (data.data.ev) {
                    "am" -> {
                        // This single-condition when works as an if: the amount is posted only
                        // when am is present.
                        when {
                            data.data.am != null -> {
                                EventsHelper.postUserAmount(data.data.am!!)
                            }
                        }
                    }
                }
                "ns" -> {
                    when (data.data.ev) {
                        "nw" -> {
                            // A news event is applied only when nb is present. Each change field
                            // that is present is converted with toInt and added to the current
                            // user's trivia counters, so an income change of 5 on an income of 20
                            // leaves 25.
                            if (data.data.nb != null) {
                                data.data.ns?.change?.income?.toInt()?.let {
                                    if (globals.currentUser != null && globals.currentUser?.trivia != null) {
                                        // The update is skipped when there is no current user or
                                        // no trivia, but the news is still posted below.
                                        globals.currentUser!!.trivia!!.income = globals.currentUser!!.trivia!!.income.plus(it)
                                    }
                                }

                                data.data.ns?.change?.lifes?.toInt()?.let {
                                    if (globals.currentUser != null && globals.currentUser?.trivia != null) {
                                        globals.currentUser!!.trivia!!.lifes = globals.currentUser!!.trivia!!.lifes.plus(it)
                                    }
                                }

                                data.data.ns?.change?.comebacks?.toInt()?.let {
                                    if (globals.currentUser != null && globals.currentUser?.trivia != null) {
                                        // The comebacks change is added to the tickets counter.
                                        globals.currentUser!!.trivia!!.tickets = globals.currentUser!!.trivia!!.tickets.plus(it)
                                    }
                                }
                                // Premium is replaced only when the change carries expiresAt. The
                                // new map copies expiresAt and type, so type must also be present,
                                // since its !! throws otherwise.
                                val newPremium = data.data.ns?.change?.premium?.get("expiresAt")
                                if (newPremium != null) {
                                    val x = data.data.ns?.change?.premium
                                    if (globals.currentUser != null) {
                                        globals.currentUser!!.premium = hashMapOf(Pair("expiresAt", x!!["expiresAt"]!!), Pair("type", x["type"]!!))
                                    }
                                }

                                // Posted after the user fields are updated, so receivers see the
                                // adjusted counters.
                                EventsHelper.postNews(data.data)
                            }
                        }
                    }
                }
                "cm" -> {
                    when (data.data.ev) {
                        "nw" -> {
                            if (data.data.cm != null) {
                                EventsHelper.postNewComment(data.data.cm)
                            }
                        }
                    }
                }
            }
        })
        socket?.on("disconnect", Emitter.Listener {
            // Logs the first argument, which is the disconnect reason.
            Log.d("socket-io", it[0].toString())
        })
        // Connecting only after every listener is attached means no early event arrives before its
        // handler exists.
        socket?.connect()
    }

    fun sendRequest(obj: MRequest, callback: Ack) {
        // The request is serialized with Gson and then re-parsed as a JSONObject, so emit sends it
        // as a JSON object. callback receives the server's acknowledgement. With no socket nothing
        // is sent and callback is never called.
        val json = JSONObject(MyGson.gson.toJson(obj))
        socket?.emit("request", json, callback)
    }
}
