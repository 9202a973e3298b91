/*
 * Serves as the application object. onCreate stores the instance and application context,
 * initialises Hawk storage and analytics, and prepares the inflaters that other code reaches
 * through static getters. The socket is created by openSocket, which registers the "not" handler
 * before connecting. Each connect then emits "auth" with the stored token, and a successful ack
 * sets socketAuthenticated and posts SOCKET_AUTH. Screens call sendRequest, whose ack is parsed
 * into a JResponse and routed to onSuccess or onFailure by its code, while a separate three-second
 * Timer flips a flag that startDelay and cancelDelay control.
 */
package ir.u10q.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.multidex.MultiDexApplication;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.LayoutInflater;

import com.orhanobut.hawk.Hawk;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import ir.u10q.app.R;
import ir.u10q.app.util.ApiCallback;
import ir.u10q.app.util.ApiConfig;
import ir.u10q.app.util.AppSettings;
import ir.u10q.app.util.JsonParser;
import ir.u10q.app.util.UserProfile;
import ir.u10q.app.model.JNot;
import ir.u10q.app.model.JRequest;
import ir.u10q.app.model.JResSocketAuth;
import ir.u10q.app.model.JResponse;
import ir.u10q.app.model.MessageAmountEvent;
import ir.u10q.app.model.MessageAnswerEvent;
import ir.u10q.app.model.MessageCommentEvent;
import ir.u10q.app.model.MessageCommentVisibilityEvent;
import ir.u10q.app.model.MessageEvent;
import ir.u10q.app.model.MessageNextQuziEvent;
import ir.u10q.app.model.MessageNotifacationEvent;
import ir.u10q.app.model.MessageNumberEvent;
import ir.u10q.app.model.MessageQuestionEvent;
import ir.u10q.app.model.MessageQuizStartEvent;
import ir.u10q.app.model.MessageWinnersEvent;

import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps app-wide state in statics and opens one socket on the first openSocket. Incoming "not" messages are
 * routed to EventBus events by their tp/ev pair, and request/ack calls go through sendRequest.
 */
public class BaseActivity extends MultiDexApplication {

  public final static String TAG = "BaseActivity";

  ////////// Instances ////////////
  private static BaseActivity instance;

  //////////// Context ////////////////
  private static Context appContext;
  /**
   * Set by screens through setCurrentActivity, and getCurrentContext falls back to appContext
   * while it is null.
   */
  private static Activity currentActivity;

  //////////// Communications ///////////
  private static Handler logHandler;
  private static LayoutInflater layoutInflater;
  private static TransitionInflater transitionInflater;

  ///////////// Analytics ///////////////
  private static GoogleAnalytics analytics;
  /**
   * Created lazily by getTracker and shared by every caller.
   */
  private static Tracker tracker;
  private FirebaseAnalytics firebaseAnalytics;

  ////////////// Volley ///////////////////
  private RequestQueue requestQueue;

  //////////// Socket ////////////////////
  private Socket socket;
  /**
   * Written from the socket client's ack callback, and false until the server answers auth with
   * code 0.
   */
  public boolean socketAuthenticated = false;
  /**
   * Parsed from the "result" object of a successful auth ack, and null until then.
   */
  public JResSocketAuth socketAuth = null;

  ///////////// TIMER ///////////////
  private final long delayMillis = 3000;
  /**
   * Set true by the timer thread 3000 ms after startDelay and reset by cancelDelay, so readers
   * poll it.
   */
  public boolean delayElapsed = false;
  private Timer delayTimer;
  private TimerTask delayTask;
  ///////////////////////////////////

  public static boolean debugEnabled = false;
  /**
   * Refreshed from AppSettings.getInstance on each incoming "not" message before any counter is
   * changed.
   */
  AppSettings gameState;

  @Override
  public void onCreate() {
    super.onCreate();  // Always call the superclass method first

    // Storing the instance here lets getInstance return the platform-created object instead of
    // building a new one.
    instance = this;
    appContext = getApplicationContext();

    // Initialize the key-value store
    Hawk.init(appContext).build();

    // Firebase
    FirebaseMessaging.getInstance().setAutoInitEnabled(true);
    // The analytics objects are created here, so getTracker relies on onCreate having run first.
    firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    analytics = GoogleAnalytics.getInstance(this);
    Bundle bundle = new Bundle();
    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "test android");
    // Logs one select-content event with a fixed item name on every process start.
    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

    logHandler = new Handler() {
      @Override
      public void publish(LogRecord logRecord) {

      }

      @Override
      public void flush() {

      }

      @Override
      public void close() {

      }
    };

    // Built from the application context, so views inflated with it do not pick up an activity's
    // theme.
    layoutInflater = LayoutInflater.from(appContext);
    // TransitionInflater needs API 19, and below that transitionInflater stays null.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      transitionInflater = TransitionInflater.from(appContext);
    }

  }

  /**
   * Opens the socket once, when the first screen of this version needs it; MyApplication keeps its
   * own socket for its screens.
   */
  public void openSocket() {
    // Once a socket exists, later calls return here, so only the first call creates a socket and
    // registers listeners.
    if (socket != null) return;
    // Initialize Socket
    try {
      IO.Options options = new IO.Options();
      // The client skips HTTP long-polling and connects over websocket directly.
      options.transports = new String[]{"websocket"};
      // forceNew makes the client use its own connection manager instead of sharing a cached one
      // for the same URL.
      options.forceNew = true;

      socket = IO.socket(ApiConfig.SOCKET_URL, options);
      // The listener is registered before connect so that no "not" message arriving right after
      // connecting is missed.
      registerNotificationListener();
      connectSocket();
    } catch (URISyntaxException e) {
      // A malformed socket URL reaches the caller as an unchecked exception, and socket stays
      // null, so a later openSocket call tries again.
      throw new RuntimeException(e);
    }
  }//end of openSocket

  /**
   * The socket goes with the application that opened it.
   */
  @Override
  public void onTerminate() {
    // Android calls onTerminate only in emulated process environments, not on production devices.
    if (socket != null) {
      socket.disconnect();
    }
    super.onTerminate();
  }

  ////////////////////////////////// GLOBAL TIMER /////////////////////////////////////
  public void startDelay() {
    // Each call makes a new Timer whose thread runs the task once after delayMillis (3000 ms).
    delayTimer = new Timer();
    delayTask = new TimerTask() {
      @Override
      public void run() {
        delayElapsed = true;
      }
    };
    delayTimer.schedule(delayTask, delayMillis);
  }

  public void cancelDelay() {
    // The null checks allow cancelDelay before any startDelay, and cancelling the Timer also ends
    // its background thread.
    if (delayTask != null)
      delayTask.cancel();
    if (delayTimer != null)
      delayTimer.cancel();
    // A delay that had already elapsed reads false again until the next startDelay completes.
    delayElapsed = false;
  }

  /////////////////////////////////////////////////////////////////////////////////////
  //////////////////////////////// SOCKET /////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////////////////
  public void registerNotificationListener() {
    // Every "not" payload is handled here on the socket client's thread, and EventBus delivers the
    // posted events according to each subscriber's thread mode.
    this.socket.on("not", new Emitter.Listener() {
      JSONObject emptyObject = new JSONObject();

      @Override
      public void call(Object... args) {
        JSONObject result = (JSONObject) args[0];
        try {
          Log.d("comment", result.toString());
          // Each tp/ev check below is independent rather than chained. For example, tp "qz" with
          // ev "st" posts QUIZ_START carrying the whole data object.
          JNot response = JsonParser.getInstance().fromJson(result.toString(), JNot.class);
          gameState = AppSettings.getInstance();
          //////////////////// Auto Next Question/////////////////////////
          if (response.data.tp.equals("qn") && response.data.ev.equals("ta")) {
            EventBus.getDefault().post(new MessageQuestionEvent(MessageEvent.MessageEventType.SOCKET_QUESTION, response.data.qn));
          }
          ////////////////// User Number ////////////////////////
          if (response.data.tp.equals("qz") && response.data.ev.equals("nu")) {
            EventBus.getDefault().post(new MessageNumberEvent(MessageEvent.MessageEventType.USER_NUMBER, response.data.nb));
          }
          ///////////////// Comments List /////////////////////////
          if (response.data.tp.equals("cm") && response.data.ev.equals("nw")) {
            EventBus.getDefault().post(new MessageCommentEvent(MessageEvent.MessageEventType.COMMENT, response.data.cm));
          }
          //////////////////// Anaser Question /////////////////////////
          if (response.data.tp.equals("qn") && response.data.ev.equals("an")) {
            EventBus.getDefault().post(new MessageAnswerEvent(MessageEvent.MessageEventType.SOCKET_ANSWERQUESTION, response.data));
          }
          ///////////////////// user's winner ////////////////////////////////
          if (response.data.tp.equals("qz") && response.data.ev.equals("wn")) {
            EventBus.getDefault().post(new MessageWinnersEvent(MessageEvent.MessageEventType.WINNERS, response.data));
          }
          ///////////////////////// Game Start ////////////////////////////
          if (response.data.tp.equals("qz") && response.data.ev.equals("st")) {
            EventBus.getDefault().post(new MessageQuizStartEvent(MessageEvent.MessageEventType.QUIZ_START, response.data));
          }
          ///////////////////////// Game END ////////////////////////////
          if (response.data.tp.equals("qz") && response.data.ev.equals("ed")) {
            // The "ed" event posts only the next-quiz object nq, not the whole data.
            EventBus.getDefault().post(new MessageNextQuziEvent(MessageEvent.MessageEventType.NEXT_QUIZ_OBJECT, response.data.nq));
          }
          /////////////////////// Amount ///////////////////////////////
          if (response.data.tp.equals("ur") && response.data.ev.equals("am")) {
            EventBus.getDefault().post(new MessageAmountEvent(MessageEvent.MessageEventType.AMOUNT, response.data.am));
          }
          ///////////////////////// Comment Visible ////////////////////////////
          if (response.data.tp.equals("qz") && response.data.ev.equals("cm")) {
            EventBus.getDefault().post(new MessageCommentVisibilityEvent(MessageEvent.MessageEventType.COMMENT_VISIBILITY, response.data.vs));
          }
          ///////////////////////// Daily Quiz Start DailyQuizStart ////////////////////////////
          if (response.data.tp.equals("dq") && response.data.ev.equals("ad")) {
            EventBus.getDefault().post(new MessageNotifacationEvent(MessageEvent.MessageEventType.DAILY_START, response.data));
          }
          ///////////////////////// Daily Quiz END ////////////////////////////
          if (response.data.tp.equals("dq") && response.data.ev.equals("fn")) {
            EventBus.getDefault().post(new MessageNotifacationEvent(MessageEvent.MessageEventType.DAILY_END, response.data));
          }
          ///////////////////////// New Notification ////////////////////////////
          if (response.data.tp.equals("ns") && response.data.ev.equals("nw")) {
            gameState = AppSettings.getInstance();
            //////////////////////////// announce /////////////////////////////////
            int number = 0;
            // Adds the message's nb to the stored announce counter, so a stored 2 and an nb of 3
            // leave 5.
            number = (Integer) Hawk.get("announce");
            Hawk.put("announce", response.data.nb + number);

            //////////////////////////// changes /////////////////////////////////
            if (response.data.ns.change != null) {
              // A zero income or lifes value means no change, so the stored value is neither
              // loaded nor rewritten.
              if (response.data.ns.change.income != 0) {
                gameState.loadCoins();
                // Coins are reloaded before adding so that the sum starts from the stored value:
                // 100 stored with an income of -20 saves 80.
                int coins = gameState.getCoins() + response.data.ns.change.income;
                gameState.setCoins(coins);
                gameState.saveCoins();
              }
              if (response.data.ns.change.lifes != 0) {
                gameState.loadLifes();
                int lifes = gameState.getLifes() + response.data.ns.change.lifes;
                gameState.setLifes(lifes);
                gameState.saveLifes();
              }
            }
            // Posted once the counters are stored: the screens read them on this event.
            EventBus.getDefault().post(new MessageNotifacationEvent(MessageEvent.MessageEventType.NOTIFICATION, response.data));
          }

        } catch (Exception e) {
          // Any failure while parsing or handling one message is printed and dropped, so the
          // listener keeps receiving later messages.
          e.printStackTrace();
        }
      }
    });
  }

  private void connectSocket() {
    // This handler runs on every connect event, so each connection sends a fresh auth with the
    // token stored at that moment.
    this.socket.on("connect", args -> authenticateSocket(args));
    this.socket.connect();
  }

  private void authenticateSocket(Object[] args) {
    UserProfile userProfile = UserProfile.getInstance();
    // Reloaded so that the token read below is the one currently stored.
    userProfile.load();
    String token = userProfile.getToken();

    JSONObject object = new JSONObject();
    try {
      // If put fails, the exception is printed and the object is still sent without a token.
      object.put("tn", token);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    this.emit("auth", object, new Ack() {
      @Override
      public void call(Object... args) {
        JSONObject result;
        try {
          result = (JSONObject) args[0];
          int code = result.getInt("code");
          // Only code 0 counts as success. Any other code, or an ack that is not valid JSON, just
          // logs and leaves socketAuthenticated unchanged.
          if (code == 0) {
            Log.d("SocketIO", "Auth Completed!!");
            socketAuthenticated = true;
            socketAuth = JsonParser.getInstance().fromJson(result.getJSONObject("result").toString(), JResSocketAuth.class);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.MessageEventType.SOCKET_AUTH));
          } else {
            Log.d("SocketIO", "Auth Failed!!");
          }
        } catch (JSONException e) {
          e.printStackTrace();
          Log.d("SocketIO", "Auth Failed!!");
        }
      }
    });
  }

  public void emit(String event, JSONObject jsonObject, Ack resultCallback) {
    // Needs openSocket to have run first, since socket is null until then.
    socket.emit(event, jsonObject, resultCallback);
  }

  public <T> void sendRequest(JRequest request, final Class<T> tClazz, final ApiCallback<T> callback) {
    try {
      // A JSONException while building the request is printed, and no callback is ever invoked for
      // that request.
      JSONObject object = request.toJSONObject();
      Ack resultCallback = new Ack() {
        @Override
        public void call(Object... args) {
          JSONObject jsonObj = (JSONObject) args[0];
          Gson parser = JsonParser.getInstance();
          // Type erasure leaves T unknown at runtime, so Gson reads result as generic maps and
          // lists. It is written back to JSON and parsed again into tClazz to get the real type.
          JResponse jResponse = parser.fromJson(jsonObj.toString(), new TypeToken<JResponse<T>>() {
          }.getType());
          jResponse.result = JsonParser.getInstance().fromJson(parser.toJson(jResponse.result), tClazz);
          // Code 0 goes to onSuccess, and every other code goes to onFailure with the same parsed
          // response.
          if (jResponse.code == 0) {
            callback.onSuccess(jResponse);
          } else {
            callback.onFailure(jResponse);
          }
        }
      };
      emit("request", object, resultCallback);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  ////////////////////////////////////////////////////////////////////////////////////
  //////////////////////////////// ANALYSTIC /////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////////////////
  synchronized public Tracker getTracker() {
    // Synchronized so that concurrent first calls still create a single tracker from the
    // global_tracker configuration.
    if (tracker == null) {
      tracker = analytics.newTracker(R.xml.global_tracker);
    }
    return tracker;
  }

  /////////////////////////////////////////////////////////////////////////////////////
  //////////////////////////////// Activity ///////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////////////////
  public static Context getCurrentContext() {
    // Prefers the current activity, so callers get an activity context whenever one is set.
    return currentActivity != null ? currentActivity : appContext;
  }

  public static Context getCurrentActivity() {
    return currentActivity;
  }

  public static void setCurrentActivity(Activity currentActivity) {
    BaseActivity.currentActivity = currentActivity;
  }

  public static synchronized BaseActivity getInstance() {
    if (instance == null) {
      // Before onCreate has stored the platform-created object, this builds a plain new instance
      // instead.
      instance = new BaseActivity();
    }
    return instance;
  }

  /////////////////////////////////////////////////////////////////////////////////////
  //////////////////////////////// VOLLEY /////////////////////////////////////////////
  //////////////////////////////// ///////////////////////////////////////////////////
  public RequestQueue getRequestQueue() {
    if (requestQueue == null) {
      // Created on first use with whatever getCurrentContext returns at that moment, then reused.
      requestQueue = Volley.newRequestQueue(getCurrentContext());
    }
    return requestQueue;
  }

}
