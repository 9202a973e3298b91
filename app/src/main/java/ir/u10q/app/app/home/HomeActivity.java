/*
 * Runs the home screen of a quiz app. onCreate fills the views from values cached in AppSettings,
 * UserProfile and Hawk storage, and onResume refreshes the avatar, lives, announcements, income,
 * quiz status, update dialogs and theme. Event-bus messages arriving in onMessageEvent rewrite the
 * stored quiz details and the same views, and can start a quiz join or a device-info request.
 * HomePresenter joins quizzes and uploads the push token, replying through the HomeView callbacks,
 * while SplashPresenter sends device info and replies through onDailyCheck. AppSettings is loaded
 * before each read and saved after each write, and the application object's delay and socket
 * fields decide when device info is re-sent and when a quiz is joined.
 */
package ir.u10q.app.app.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.u10q.app.R;
import ir.u10q.app.app.daily_quiz.DailyQuiz;
import ir.u10q.app.app.daily_winners.Daily_Winners;
import ir.u10q.app.app.edit_profile.EditProfile;
import ir.u10q.app.app.get_life.GetLife;
import ir.u10q.app.app.help.Help;
import ir.u10q.app.app.intro.IntroWebView;
import ir.u10q.app.app.invite.Invite;
import ir.u10q.app.app.match.Match;
import ir.u10q.app.app.news.NewsActivity;
import ir.u10q.app.app.shaba.Shaba;
import ir.u10q.app.app.splash.SplashCallback;
import ir.u10q.app.app.splash.SplashModel;
import ir.u10q.app.app.splash.SplashPresenter;
import ir.u10q.app.app.winner_list.WinnerList;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivity;
import ir.u10q.app.model.JDailyQuestion;
import ir.u10q.app.model.JNq;
import ir.u10q.app.model.JResSocketAuth;
import ir.u10q.app.model.JTheme;
import ir.u10q.app.model.MessageAmountEvent;
import ir.u10q.app.model.MessageEvent;
import ir.u10q.app.model.MessageNextQuziEvent;
import ir.u10q.app.model.MessageQuizStartEvent;
import ir.u10q.app.util.ApiConfig;
import ir.u10q.app.util.AppSettings;
import ir.u10q.app.util.JsonParser;
import ir.u10q.app.util.RetryCallback;
import ir.u10q.app.util.UserProfile;

import java.text.DecimalFormat;

/**
 * Serves as the HomeView for HomePresenter and the SplashCallback for SplashPresenter, so results
 * from both presenters arrive on this instance and update the same views.
 */
public class HomeActivity extends BaseAppActivity implements HomeView, SplashCallback {

    @BindView(R.id.img_profile)
    ImageView img_profile;
    @BindView(R.id.home_logout_icon)
    ImageView home_logout_icon;
    @BindView(R.id.btn_announce)
    ConstraintLayout btn_announce;
    @BindView(R.id.img_backgraound_home_top)
    ImageView img_backgraound_home_top;
    @BindView(R.id.img_backgraound_home_bottom)
    ImageView img_backgraound_home_bottom;
    @BindView(R.id.txt_next_match)
    TextView txt_next_match;
    @BindView(R.id.txt_cash_award)
    TextView txt_cash_award;
    @BindView(R.id.txt_ranking)
    TextView txt_ranking;
    @BindView(R.id.txt_haveLife)
    TextView txt_haveLife;
    @BindView(R.id.txt_home_number_announce)
    TextView txt_home_number_announce;
    @BindView(R.id.layout_home)
    ConstraintLayout crdLayout;
    @BindView(R.id.btn_help_home)
    ImageView btn_help_home;
    @BindView(R.id.layout_daily)
    ConstraintLayout layout_daily;
    @BindView(R.id.tvUsername)
    TextView tvUsername;
    @BindView(R.id.tvIncomeHowMatch)
    TextView tvIncomeHowMatch;
    @BindView(R.id.btn_list_winner)
    Button btn_list_winner;
    @BindView(R.id.btn_invite_friend)
    Button btn_invite_friend;
    @BindView(R.id.img_avatar_home)
    CircleImageView img_avatar_home;
    @BindView(R.id.txt_heveLife_show)
    TextView txt_heveLife_show;
    @BindView(R.id.txt_cashReward_home)
    TextView txt_cashReward_home;
    @BindView(R.id.txt_home_extraLife)
    TextView txt_home_extraLife;
    @BindView(R.id.home_goToMatch)
    TextView home_goToMatch;
    @BindView(R.id.layout_join_match)
    ConstraintLayout layout_join_match;
    @BindView(R.id.layout_icon_home)
    LinearLayout layout_icon_home;
    @BindView(R.id.layout_home_news)
    RelativeLayout layout_home_news;
    @BindView(R.id.layout_click_rank_Home)
    LinearLayout layout_click_rank_Home;
    @BindView(R.id.layout_click_amount_Home)
    LinearLayout layout_click_amount_Home;
    @BindView(R.id.home_lin_time_match)
    LinearLayout home_lin_time_match;

    @BindView(R.id.tvIncomeHint)
    TextView tvIncomeHint;
    @BindView(R.id.tvRateHint)
    TextView tvRateHint;

    /**
     * Shared settings singleton; each value must be loaded before it is read, which is why the
     * code calls a load method before almost every getter.
     */
    AppSettings prefs;
    UserProfile user;
    HomePresenter homePresenter;
    /**
     * Holds the token from the Firebase listener until onPushTokenReceived writes it to Hawk; it
     * stays empty when a token was already stored and no fetch ran.
     */
    private String pushToken = "";
    SplashPresenter splashPresenter;

    /**
     * Set only by onResume after it re-sends device info once the app has been away past the
     * delay. onDailyCheck then skips the daily screens unless dailyPending is also set.
     */
    private boolean splashSent = false;
    /**
     * Set by daily start or end events; read and cleared in onDailyCheck.
     */
    private boolean dailyPending = false;
    /**
     * Armed by the first back press and cleared 3000 ms later by a posted Runnable, so only a
     * second press inside that window finishes the screen.
     */
    private boolean exitArmed = false;
    boolean flag = false;

    /**
     * mode and limit are sent as strings with every device-info request, together with the SDK
     * level and manufacturer read when the activity is constructed.
     */
    int mode = 2;
    int limit = 20;
    int sdkVersion = android.os.Build.VERSION.SDK_INT;
    String manufacturer = Build.MANUFACTURER;
    /**
     * Quiz status captured in onResume just before device info is re-sent; onDailyCheck compares
     * the current status with it to detect a change.
     */
    String lastQuizStatus;
    /**
     * Latest next-quiz object from a NEXT_QUIZ_OBJECT event; its fields are copied into
     * AppSettings in the same handler.
     */
    public JNq nextQuiz;

    public static Bitmap blurredBackground = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up every @BindView
        // id in the inflated views.
        new LayoutBuilder(this).setLayout(R.layout.act_home).build();
        ButterKnife.bind(this);
        homePresenter = new HomePresenter(this, new HomeModel());
        splashPresenter = new SplashPresenter(this, new SplashModel());
        // A token is fetched only when Hawk has none, so later launches skip Firebase once
        // onPushTokenReceived has stored one.
        if (Hawk.get("pushToken") == "" || Hawk.get("pushToken") == null)
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    // Get new Instance ID token
                    String tmppushToken = task.getResult().getToken();
                    // The listener may fire after the screen has closed; a finishing activity
                    // neither uploads the token nor keeps it.
                    if (!isFinishing()) {
                        homePresenter.sendPushToken(tmppushToken);
                        pushToken = tmppushToken;
                    }
                }
            });
        prefs = AppSettings.getInstance();
        prefs.loadQuizStatus();

        // With no stored quiz status, the intro link decides what happens. A missing or empty link
        // is stored as an empty string, and any other value opens IntroWebView on top of this
        // screen.
        if (prefs.getQuizStatus() == null || prefs.getQuizStatus().equals("")) {
            String linkIntro = (String) Hawk.get("link_intro");
            if (linkIntro == null || linkIntro.equals("")) {
                Hawk.put("link_intro", "");
            } else {
                startActivity(new Intent(this, IntroWebView.class));
            }
        }

        user = UserProfile.getInstance();
        // Each cached value is loaded here so that the getters below return stored data rather
        // than defaults.
        prefs.loadAvatarColor();
        prefs.loadAvatarIndex();
        prefs.loadAward();
        prefs.loadMatchName();
        prefs.loadLives();
        prefs.loadStats();
        prefs.loadAmount();
        Hawk.put("socket_daily", Boolean.valueOf(false));
        String txtnextMatch = String.valueOf(prefs.getMatchName());
        String txt_cash = String.valueOf(prefs.getAward());
        String income = String.valueOf(prefs.getAmount());
        String txtlastLife = String.valueOf(prefs.getLives());

        // A weekly rank below 1 shows as "-". For example, 0 shows "-" and 7 shows "7". With no
        // stored rank, the view keeps its layout text.
        if (Hawk.get("rank_week") != null) {
            if ((Integer) Hawk.get("rank_week") < 1) {
                txt_ranking.setText("-");
            } else {
                txt_ranking.setText("" + String.valueOf((Object) Hawk.get("rank_week")));
            }
        }
        txt_next_match.setText(txtnextMatch);
        txt_cash_award.setText(txt_cash);


        // Commas are stripped before parsing and then put back by the "#,###" pattern. For
        // example, "1,500" becomes 1500.0 and shows as "1,500", and 1234567 shows as "1,234,567".
        // DecimalFormat rounds any fraction half-even, so 2.5 shows "2". An empty amount leaves
        // the view unchanged.
        String remove_comma = income.replace(",", "");
        if (remove_comma.length() > 0) {
            double rem_com_d = Double.parseDouble(remove_comma);
            String format = "#,###";
            DecimalFormat mFormatter = new DecimalFormat(format);
            String formatted_amount = mFormatter.format(rem_com_d);
            tvIncomeHowMatch.setText(formatted_amount);
        }

        txt_cashReward_home.setText(txt_cash);
        txt_heveLife_show.setText(txtlastLife);


    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Once the socket authenticates, a non-empty stored quiz status may belong to a running
        // quiz, so checkActiveQuiz decides whether to join it or show the join button.
        if (event.type == MessageEvent.MessageEventType.SOCKET_AUTH) {
            prefs.loadQuizStatus();
            if (!prefs.getQuizStatus().equals(""))
                checkActiveQuiz();
        }
        // A new next-quiz announcement resets progress to 0. Each non-null field of the quiz
        // replaces the stored name, award or id, and null fields keep their old values. When no
        // quiz comes at all, every one of these values is set to an empty string.
        if (event.type == MessageEvent.MessageEventType.NEXT_QUIZ_OBJECT) {
            nextQuiz = ((MessageNextQuziEvent) event).nq;
            prefs = AppSettings.getInstance();
            if (nextQuiz != null) {
                prefs.loadProgress();
                prefs.setProgress(0);
                prefs.saveProgress();
                if (nextQuiz.name != null) {
                    String name = nextQuiz.name;
                    prefs.loadMatchName();
                    prefs.clearMatchName();
                    prefs.setMatchName(name);
                    prefs.saveMatchName();
                }

                if (nextQuiz.award != null) {
                    prefs.loadAward();
                    prefs.clearAward();
                    prefs.setAward(nextQuiz.award);
                    prefs.saveAward();
                }

                if (nextQuiz._id != null) {
                    prefs.loadQuizId();
                    prefs.clearQuizId();
                    prefs.setQuizId(nextQuiz._id);
                    prefs.saveQuizId();
                }
            } else {
                prefs.loadProgress();
                prefs.setProgress(0);
                prefs.saveProgress();

                prefs.loadMatchName();
                prefs.setMatchName("");
                prefs.saveMatchName();

                prefs.loadAward();
                prefs.setAward("");
                prefs.saveAward();

                prefs.loadQuizId();
                prefs.setQuizId("");
                prefs.saveQuizId();
            }
            // The quiz status is cleared on both paths, which also stops onResume from calling
            // checkActiveQuiz for the previous quiz.
            prefs.loadQuizStatus();
            prefs.setQuizStatus("");
            prefs.saveQuizStatus();

            // Switches the home card from the join button back to the next-match timer and shows
            // the stored name and award.
            layout_join_match.setVisibility(View.GONE);
            home_lin_time_match.setVisibility(View.VISIBLE);
            String txtnextMatch = String.valueOf(prefs.getMatchName());
            String txt_cash = String.valueOf(prefs.getAward());
            txt_next_match.setText(txtnextMatch);
            txt_cash_award.setText(txt_cash);

        }
        // The start event's quiz id is stored first so that home_goToMatch and checkActiveQuiz can
        // later join the same id. joinQuiz reports back through onQuizReady or onError.
        if (event.type == MessageEvent.MessageEventType.QUIZ_START) {
            String _quiz = ((MessageQuizStartEvent) event).data.id;
            prefs = AppSettings.getInstance();
            prefs.loadQuizId();
            prefs.clearQuizId();
            prefs.setQuizId(_quiz);
            prefs.saveQuizId();
            homePresenter.joinQuiz(_quiz);
        }
        // The amount is written to the view without grouping, so 1500 shows as "1500" here. The
        // NOTIFICATION branch and onResume show it as "1,500".
        if (event.type == MessageEvent.MessageEventType.AMOUNT) {
            int _amount = ((MessageAmountEvent) event).am;

            prefs = AppSettings.getInstance();

            prefs.loadAmount();
            prefs.clearAmount();
            prefs.setAmount(_amount);
            prefs.saveAmount();

            String amountText = String.valueOf(prefs.getAmount());
            tvIncomeHowMatch.setText(amountText);
        }
        // A notification refreshes lives, the announcement badge and income from storage. Unlike
        // onResume, a count of 0 here leaves the news badge as it was instead of hiding it.
        if (event.type == MessageEvent.MessageEventType.NOTIFICATION) {
            prefs.loadLives();
            String txtlastLife = String.valueOf(prefs.getLives());
            txt_heveLife_show.setText(txtlastLife);

            if (Hawk.get("announce") != null) {
                int announces = (int) Hawk.get("announce");
                if (announces > 0) {
                    layout_home_news.setVisibility(View.VISIBLE);
                }
                // Counts above 100 show "+99". For example, 100 shows "100" and 101 shows "+99".
                if (announces > 100) {
                    txt_home_number_announce.setText("+99");
                } else {
                    txt_home_number_announce.setText(String.valueOf(announces));
                }
            }

            prefs.loadAmount();
            String txt_amountAfterPlay = String.valueOf(prefs.getAmount());
            String remove_comma = txt_amountAfterPlay.replace(",", "");
            if (remove_comma.length() > 0) {
                double rem_com_d = Double.parseDouble(remove_comma);
                String format = "#,###";
                DecimalFormat mFormatter = new DecimalFormat(format);
                String formatted_amount = mFormatter.format(rem_com_d);
                tvIncomeHowMatch.setText(formatted_amount);

            }


        }
        // dailyPending is set before the request so that onDailyCheck opens the daily screen even
        // though device info was already sent. The request itself runs through runAction.
        if (event.type == MessageEvent.MessageEventType.DAILY_START) {
            dailyPending = true;
            // ANDROID_ID is read through the context held by BaseActivity, and the lambda captures
            // it for runAction.
            @SuppressLint("HardwareIds") final String deviceId = Settings.Secure.getString(BaseActivity.getCurrentContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            runAction(() -> requestDailyStart(deviceId));
        }
        if (event.type == MessageEvent.MessageEventType.DAILY_END) {
            dailyPending = true;
            @SuppressLint("HardwareIds") final String deviceId = Settings.Secure.getString(BaseActivity.getCurrentContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            runAction(() -> requestDailyEnd(deviceId));
        }
    }

    /**
     * Sends the same device-info request as the resume path; SplashPresenter answers through
     * onDailyCheck, where dailyPending is consumed.
     */
    private void requestDailyStart(@SuppressLint("HardwareIds") String deviceId) {
        splashPresenter.sendDeviceInfo(String.valueOf(mode), String.valueOf(limit), deviceId, manufacturer, String.valueOf(sdkVersion));
    }

    /**
     * Identical request to requestDailyStart. The difference between a daily start and a daily end
     * lies only in what the stored daily data holds when onDailyCheck reads it.
     */
    private void requestDailyEnd(@SuppressLint("HardwareIds") String deviceId) {
        splashPresenter.sendDeviceInfo(String.valueOf(mode), String.valueOf(limit), deviceId, manufacturer, String.valueOf(sdkVersion));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Click handlers disable their own view before opening another screen; re-enabling them
        // here makes each one usable again after returning.
        layout_click_amount_Home.setClickable(true);
        btn_list_winner.setClickable(true);
        txt_home_extraLife.setClickable(true);
        home_logout_icon.setClickable(true);
        btn_announce.setClickable(true);
        home_goToMatch.setClickable(true);
        btn_help_home.setClickable(true);
        layout_click_rank_Home.setClickable(true);
        layout_click_amount_Home.setClickable(true);
        btn_invite_friend.setClickable(true);

        user.loadUsername();
        String txtuser = String.valueOf(user.getUsername());
        tvUsername.setText(txtuser);
        prefs.loadAvatarUrl();
        // A non-empty avatar URL takes priority. The image is loaded from MEDIA_URL with the
        // "?pt=m500" query into the round view, and the icon layout is hidden.
        if (!prefs.getAvatarUrl().equals("")) {

            layout_icon_home.setVisibility(View.INVISIBLE);
            img_avatar_home.setVisibility(View.VISIBLE);
            String avatarUrl;
            avatarUrl = ApiConfig.MEDIA_URL + prefs.getAvatarUrl() + "?pt=m500";
            Picasso.with(BaseActivity.getCurrentContext()).load(avatarUrl).into(img_avatar_home);

        } else {
            // Without a URL, the stored index picks one of nine avatar drawables and the stored
            // colour picks one of nine circle backgrounds. Values outside 0 to 8 keep whatever the
            // views already show.
            int avatarColor = prefs.getAvatarColor();
            int avatar = prefs.getAvatarIndex();
            if (avatar == 0) {
                this.img_profile.setImageResource(R.drawable.ic_avatar0);
            }
            if (avatar == 1) {
                this.img_profile.setImageResource(R.drawable.ic_avatar1);
            }
            if (avatar == 2) {
                this.img_profile.setImageResource(R.drawable.ic_avatar2);
            }
            if (avatar == 3) {
                this.img_profile.setImageResource(R.drawable.ic_avatar3);
            }
            if (avatar == 4) {
                this.img_profile.setImageResource(R.drawable.ic_avatar4);
            }
            if (avatar == 5) {
                this.img_profile.setImageResource(R.drawable.ic_avatar5);
            }
            if (avatar == 6) {
                this.img_profile.setImageResource(R.drawable.ic_avatar6);
            }
            if (avatar == 7) {
                this.img_profile.setImageResource(R.drawable.ic_avatar7);
            }
            if (avatar == 8) {
                this.img_profile.setImageResource(R.drawable.ic_avatar8);
            }

            if (avatarColor == 0) {
                this.layout_icon_home.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar0_chat));
            }
            if (avatarColor == 1) {
                this.layout_icon_home.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar1_chat));
            }
            if (avatarColor == 2) {
                this.layout_icon_home.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar2_chat));
            }
            if (avatarColor == 3) {
                this.layout_icon_home.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar3_chat));

            }
            if (avatarColor == 4) {
                this.layout_icon_home.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar4_chat));
            }
            if (avatarColor == 5) {
                this.layout_icon_home.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar5_chat));

            }
            if (avatarColor == 6) {
                this.layout_icon_home.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar6_chat));
            }
            if (avatarColor == 7) {
                this.layout_icon_home.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar7_chat));
            }
            if (avatarColor == 8) {
                this.layout_icon_home.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar8_chat));
            }
        }

        prefs.loadLives();
        String txtlastLife = String.valueOf(prefs.getLives());
        txt_heveLife_show.setText(txtlastLife);

        // The daily card is shown only when the stored "daily_quiz" JSON parses into an object.
        String dailySharedStorage = (String) Hawk.get("daily_quiz");
        JDailyQuestion checkDailyStatus = JsonParser.getInstance().fromJson(dailySharedStorage, JDailyQuestion.class);
        if (checkDailyStatus == null) {
            layout_daily.setVisibility(View.GONE);
        } else {
            layout_daily.setVisibility(View.VISIBLE);
        }

        tracker.setScreenName("Home");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        // A positive announcement count shows the news badge and zero or less hides it. The same
        // "+99" cap as in the notification branch applies.
        if (Hawk.get("announce") != null) {
            int announces = (int) Hawk.get("announce");
            if (announces > 0) {
                layout_home_news.setVisibility(View.VISIBLE);
            } else {
                layout_home_news.setVisibility(View.GONE);
            }
            if (announces > 100) {
                txt_home_number_announce.setText("+99");
            } else {
                txt_home_number_announce.setText(String.valueOf(announces));
            }
        }
        // Defaults to the timer view, so only a status of "1" or an active quiz found by
        // checkActiveQuiz brings the join button back.
        layout_join_match.setVisibility(View.GONE);
        home_lin_time_match.setVisibility(View.VISIBLE);

        prefs.loadAmount();
        String amount = String.valueOf(prefs.getAmount());
        // The unformatted amount is kept under "amount_week" before grouping separators are added
        // for display.
        Hawk.put("amount_week", amount);
        String remove_comma = amount.replace(",", "");
        if (remove_comma.length() > 0) {
            double rem_com_d = Double.parseDouble(remove_comma);
            String format = "#,###";
            DecimalFormat mFormatter = new DecimalFormat(format);
            String formatted_amount = mFormatter.format(rem_com_d);
            tvIncomeHowMatch.setText(formatted_amount);

        }

        prefs.loadQuizStatus();

        if (prefs.getQuizStatus().equals("1")) {
            layout_join_match.setVisibility(View.VISIBLE);
            home_lin_time_match.setVisibility(View.GONE);
        }
        // Any non-empty status, including "1", asks checkActiveQuiz to confirm against the socket
        // state. An empty status restores the timer view.
        if (!prefs.getQuizStatus().equals("")) {
            checkActiveQuiz();

        } else {
            layout_join_match.setVisibility(View.GONE);
            home_lin_time_match.setVisibility(View.VISIBLE);
        }

        // When an update is flagged, the force variant is shown on every resume while the flags
        // stay set. This matters because that dialog cannot be cancelled and only leaves through
        // its update link.
        boolean isUpdate = (boolean) Hawk.get("have_update");

        if (isUpdate) {
            boolean isForce = (boolean) Hawk.get("update_isForce");
            if (isForce) {
                showForceUpdateDialog();
            } else {
                showUpdateDialog();
            }
        }

        // startDelay runs in onPause and cancelDelay runs just below. If delayElapsed is set, the
        // app was away long enough to re-send device info. The flag is read before cancelDelay is
        // called. lastQuizStatus records the status at this point, so onDailyCheck can tell
        // whether it changed.
        BaseActivity baseApp = (BaseActivity) getApplication();
        if (baseApp.delayElapsed == true) {
            // Recorded before the request so onDailyCheck compares the status from the reply
            // against this value.
            lastQuizStatus = prefs.getQuizStatus();
            final String deviceId = Settings.Secure.getString(BaseActivity.getCurrentContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            splashPresenter.sendDeviceInfo(String.valueOf(mode), String.valueOf(limit), deviceId, manufacturer, String.valueOf(sdkVersion));
            splashSent = true;
        }
        // Must run after delayElapsed has been read, because the flag describes the absence that
        // has just ended.
        baseApp.cancelDelay();

        // The retry callback does nothing, so the theme is applied only when checkConnection
        // returns true on this resume.
        isThemeReady = checkConnection(new RetryCallback() {
            @Override
            public void onRetry() {

            }
        });
        if (isThemeReady) {
            applyTheme();
        }
    }

    /**
     * Acts only when the application reports an authenticated socket and a quiz status is stored.
     * If the socket auth object carries no quiz, the stored quiz id is joined. Otherwise, the join
     * button is shown so the user can enter manually.
     */
    void checkActiveQuiz() {
        BaseActivity baseApp = (BaseActivity) getApplicationContext();
        prefs = AppSettings.getInstance();
        prefs.loadQuizStatus();
        if (baseApp.socketAuthenticated == true && !prefs.getQuizStatus().equals("")) {
            if (baseApp.socketAuth.quiz == null) {
                prefs = AppSettings.getInstance();
                prefs.loadQuizId();
                String quizId = prefs.getQuizId();
                homePresenter.joinQuiz(quizId);

            } else {
                layout_join_match.setVisibility(View.VISIBLE);
                home_lin_time_match.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The first press shows a right-to-left snackbar and arms exit for 3000 ms. A second press
     * inside that window finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (exitArmed) {
            finish();
        } else {
            Snackbar snack = Snackbar.make(crdLayout, "برای خروج یک بار دیگر کلیک کنید", Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE);
            snack.getView().setBackgroundColor(ContextCompat.getColor(BaseActivity.getCurrentContext(), R.color.snackBarColor));
            ViewCompat.setLayoutDirection(snack.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
            snack.show();
            exitArmed = true;
            // The Handler is created on the UI thread, so the reset runs on the main looper after
            // the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitArmed = false;
                }
            }, 3000);
        }
    }

    /**
     * Reads the stored daily quiz. Status 1 opens DailyQuiz, status 0 opens Daily_Winners, and any
     * other status or no stored data does nothing. This handler does not disable its view.
     */
    @OnClick(R.id.btn_animation_daily)
    public void btn_animation_daily() {
        String dailySharedStorage = (String) Hawk.get("daily_quiz");
        JDailyQuestion checkDailyStatus = JsonParser.getInstance().fromJson(dailySharedStorage, JDailyQuestion.class);

        if (checkDailyStatus != null) {
            if (checkDailyStatus.status == 1) {
                startActivity(new Intent(this, DailyQuiz.class));
            }
            if (checkDailyStatus.status == 0) {
                startActivity(new Intent(this, Daily_Winners.class));
            }
        }
    }

    @OnClick(R.id.btn_invite_friend)
    public void btn_invite_friend() {
        btn_invite_friend.setClickable(false);
        startActivity(new Intent(this, Invite.class));
    }

    /**
     * Both this button and the rank box open WinnerList. They differ only in the rank mode saved
     * afterwards, false here and true for the rank box.
     */
    @OnClick(R.id.btn_list_winner)
    public void btn_list_winner() {
        btn_list_winner.setClickable(false);
        startActivity(new Intent(this, WinnerList.class));
        prefs.setRankMode(false);
        prefs.saveRankMode();
    }

    @OnClick(R.id.txt_home_extraLife)
    public void txt_home_extraLife() {
        txt_home_extraLife.setClickable(false);
        startActivity(new Intent(this, GetLife.class));
    }

    @OnClick(R.id.home_logout_icon)
    public void home_logout_icon() {
        this.home_logout_icon.setClickable(false);
        startActivity(new Intent(this, EditProfile.class));

    }

    @OnClick(R.id.btn_announce)
    public void btn_announce() {
        btn_announce.setClickable(false);
        startActivity(new Intent(this, NewsActivity.class));

    }

    /**
     * Joins whatever quiz id is stored. The view stays disabled until onError, onQuizReady or the
     * next onResume enables it again.
     */
    @OnClick(R.id.home_goToMatch)
    public void home_goToMatch() {
        prefs = AppSettings.getInstance();
        prefs.loadQuizId();
        String quizId = prefs.getQuizId();
        homePresenter.joinQuiz(quizId);
        this.home_goToMatch.setClickable(false);

    }

    @OnClick(R.id.btn_help_home)
    public void btn_help_home() {
        btn_help_home.setClickable(false);
        startActivity(new Intent(this, Help.class));

    }

    @OnClick(R.id.layout_click_rank_Home)
    public void layout_click_rank_Home() {
        layout_click_rank_Home.setClickable(false);
        startActivity(new Intent(this, WinnerList.class));
        prefs.setRankMode(true);
        prefs.saveRankMode();
    }

    @OnClick(R.id.layout_click_amount_Home)
    public void layout_click_amount_Home() {
        layout_click_amount_Home.setClickable(false);
        startActivity(new Intent(this, Shaba.class));
    }

    /**
     * A non-cancellable dialog: only "now", which opens the stored update link in a viewer, or
     * "later" can dismiss it. Title and description come from Hawk.
     */
    public void showUpdateDialog() {
        final Dialog dialog = new Dialog(BaseActivity.getCurrentContext());
        dialog.setContentView(R.layout.layout_dialog_update);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        TextView update_layout_now = dialog.findViewById(R.id.txt_update_layout_now);
        TextView update_layout_later = dialog.findViewById(R.id.txt_update_layout_later);
        TextView txt_update_title = dialog.findViewById(R.id.txt_update_title);
        TextView txt_update_description = dialog.findViewById(R.id.txt_update_description);
        txt_update_description.setText((String) Hawk.get("update_description"));
        txt_update_title.setText((String) Hawk.get("update_title"));

        update_layout_now.setOnClickListener(view -> {
            String updateLink = (String) Hawk.get("update_link");
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(updateLink));
            startActivity(i);
            dialog.dismiss();
        });
        update_layout_later.setOnClickListener(view -> dialog.dismiss());
        dialog.show();

    }

    /**
     * Offers only the update action. Because onResume shows it again while the update flags stay
     * set, returning to the screen without updating brings it back.
     */
    public void showForceUpdateDialog() {

        final Dialog dialog = new Dialog(BaseActivity.getCurrentContext());
        dialog.setContentView(R.layout.layout_dialog_update_force);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView update_layout_now = dialog.findViewById(R.id.txt_update_layout_now);
        TextView txt_update_title = dialog.findViewById(R.id.txt_update_force_title);
        TextView txt_update_description = dialog.findViewById(R.id.txt_update_description);
        txt_update_description.setText((String) Hawk.get("update_description"));
        txt_update_title.setText((String) Hawk.get("update_title"));
        update_layout_now.setOnClickListener(view -> {
            String updateLink = (String) Hawk.get("update_link");
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(updateLink));
            startActivity(i);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Loading callbacks from the presenters leave the screen unchanged.
     */
    @Override
    public void onLoading(String message) {

    }

    @Override
    public void onLoaded(String message) {

    }

    /**
     * Shows the presenter's message in a right-to-left snackbar and re-enables the go-to-match
     * button that home_goToMatch disabled before joining.
     */
    @Override
    public void onError(String message) {

        Snackbar snack = Snackbar.make(crdLayout, message, Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE);
        snack.getView().setBackgroundColor(ContextCompat.getColor(BaseActivity.getCurrentContext(), R.color.snackBarColor));

        ViewCompat.setLayoutDirection(snack.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);

        snack.show();
        home_goToMatch.setClickable(true);


    }

    /**
     * After a successful join, a fresh socket auth object on the application records the stored
     * quiz id. Match is then opened and this screen finishes, so returning needs a new
     * HomeActivity.
     */
    @Override
    public void onQuizReady(String message) {
        prefs.loadQuizId();
        BaseActivity baseApp = (BaseActivity) getApplicationContext();
        if (prefs.getQuizId() != null || prefs.getQuizId() != "") {
            baseApp.socketAuth = new JResSocketAuth();
            baseApp.socketAuth.quiz = prefs.getQuizId();
        }
        startActivity(new Intent(this, Match.class));
        finish();
        this.home_goToMatch.setClickable(true);
    }

    /**
     * Resets the join card to the timer view before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        layout_join_match.setVisibility(View.GONE);
        home_lin_time_match.setVisibility(View.VISIBLE);
        finish();
        super.onDestroy();

    }

    /**
     * Starts the application's delay timer. The next onResume reads delayElapsed from it to decide
     * whether to re-send device info.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ((BaseActivity) getApplication()).startDelay();
    }

    /**
     * Handles the device-info reply. A quiz status that differs from lastQuizStatus shows the
     * award and the join button. While lastQuizStatus is still null, equals returns false, so this
     * branch also runs.
     */
    @Override
    public void onDailyCheck(String message) {

        if (!prefs.getQuizStatus().equals(lastQuizStatus)) {
            String txt_cashReward_response = prefs.getAward();
            txt_cashReward_home.setText(txt_cashReward_response);

            layout_join_match.setVisibility(View.VISIBLE);
            home_lin_time_match.setVisibility(View.GONE);
        }
        // Runs when onResume did not send the request or when a daily event is pending, and clears
        // the pending flag. A stored daily with answers opens DailyQuiz, one without answers opens
        // Daily_Winners, and no stored daily hides the card. When a daily is stored, exactly one
        // of the two screens opens.
        if (!splashSent || dailyPending == true) {
            dailyPending = false;
            String dailySharedStorage = (String) Hawk.get("daily_quiz");
            JDailyQuestion checkDailyStatus = JsonParser.getInstance().fromJson(dailySharedStorage, JDailyQuestion.class);

            if (checkDailyStatus != null) {
                if (checkDailyStatus.answers != null) {
                    startActivity(new Intent(BaseActivity.getCurrentContext(), DailyQuiz.class));
                    layout_daily.setVisibility(View.VISIBLE);
                }
            } else {
                layout_daily.setVisibility(View.GONE);
            }
            if (checkDailyStatus != null) {
                if (checkDailyStatus.answers == null) {
                    startActivity(new Intent(BaseActivity.getCurrentContext(), Daily_Winners.class));
                    layout_daily.setVisibility(View.VISIBLE);
                }
            } else {
                layout_daily.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Saves the token that the Firebase listener kept in pushToken, so onCreate skips fetching on
     * later launches.
     */
    @Override
    public void onPushTokenReceived(String message) {
        Log.i("PushToken", message);
        Hawk.put("pushToken", pushToken);
    }

    @Override
    public void onPushTokenError(String message) {
        Log.i("PushToken", message);

    }

    /**
     * Result of the last checkConnection in onResume; applyTheme runs only when this is true.
     */
    private boolean isThemeReady = false;

    /**
     * Applies the stored theme JSON when one exists. The first two gradient colours paint the root
     * top to bottom, the middle button colour styles the income and rate labels, the bottom colour
     * styles both list buttons, and the media paths fill the two background images.
     */
    private void applyTheme() {

        String json_url;
        String media_left;
        String media_right;

        prefs.loadTheme();

        if (!prefs.getTheme().equals("")) {
            String tmp = (String) Hawk.get("theme");
            JTheme theme = JsonParser.getInstance().fromJson(tmp, JTheme.class);

            // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and named colours.
            int first_gradient = Color.parseColor(theme.background.gradient.get(0).toString());
            int second_gradient = Color.parseColor(theme.background.gradient.get(1).toString());

            int buttons_bottom = Color.parseColor(theme.buttons.bottom);
            int buttons_top = Color.parseColor(theme.buttons.top);
            int buttons_middle = Color.parseColor(theme.buttons.middle);


            int[] colors = new int[]{first_gradient, second_gradient};
            GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            crdLayout.setBackground(grad);

            // Rating and Income Boxes
            int[] colorsIR = new int[]{buttons_middle, buttons_middle};
            GradientDrawable gradIR = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorsIR);

            // The later call wins, so both boxes end with a corner radius of 12 pixels.
            gradIR.setCornerRadius(0);
            gradIR.setCornerRadius(12);

            tvIncomeHint.setBackground(gradIR);
            tvIncomeHint.setTextColor(Color.WHITE);
            tvIncomeHint.setPadding(0, 2, 0, 2);

            tvRateHint.setBackground(gradIR);
            tvRateHint.setPadding(0, 2, 0, 2);
            tvRateHint.setTextColor(Color.WHITE);

            // Winner list and invite buttons
            int[] colorsB = new int[]{buttons_bottom, buttons_bottom};
            GradientDrawable gradB = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorsB);

            gradB.setCornerRadius(0);
            gradB.setCornerRadius(12);

            btn_list_winner.setBackground(gradB);
            btn_invite_friend.setBackground(gradB);

            // Theme media paths are relative and are joined to MEDIA_URL; the top image and the
            // bottom image are loaded separately by Picasso.
            media_left = ApiConfig.MEDIA_URL + theme.media.top;
            media_right = ApiConfig.MEDIA_URL + theme.media.bottom;

            Picasso.with(BaseActivity.getCurrentContext()).load(media_left).into(img_backgraound_home_top);
            Picasso.with(BaseActivity.getCurrentContext()).load(media_right).into(img_backgraound_home_bottom);

            // The Lottie animation is loaded from BASE_URL plus the theme's JSON path and loops.
            // Any exception here is swallowed, so the colours and images set above stay applied
            // even when the animation fails.
            try {


                final LottieAnimationView animationView_home = this.findViewById(R.id.animation_view_home);

                json_url = ApiConfig.BASE_URL + theme.background.json;
                animationView_home.setAnimationFromUrl(json_url);

                animationView_home.playAnimation();
                animationView_home.loop(true);

            } catch (Exception e) {

            }
        }
    }


    @Override
    public void onHidden(String message) {

    }
}
