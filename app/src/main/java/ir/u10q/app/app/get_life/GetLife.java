/*
 * Screen where the player turns in-game income into extra lives, buys life packages through an
 * external payment page, and follows a countdown for the daily quiz. GetLifePresenter loads the
 * life info that sets the price of one life and which cards show, then handles buy requests.
 * SplashPresenter gets device info when daily socket events arrive or on resume. Plus and minus
 * presses move lifePrice between availableIncome and totalPrice on screen only, and the confirm
 * dialog sends lifeCount to the presenter. Daily quiz state is read from Hawk and drives one
 * CountDownTimer, which is replaced on each refresh and cancelled on destroy.
 */
package ir.u10q.app.app.get_life;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.view.ViewCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.u10q.app.R;
import ir.u10q.app.app.daily_answer.DailyAnswer;
import ir.u10q.app.app.daily_quiz.DailyQuiz;
import ir.u10q.app.app.daily_winners.Daily_Winners;
import ir.u10q.app.app.splash.SplashCallback;
import ir.u10q.app.app.splash.SplashModel;
import ir.u10q.app.app.splash.SplashPresenter;
import ir.u10q.app.util.AppSettings;
import ir.u10q.app.util.JsonParser;
import ir.u10q.app.util.UserProfile;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivity;
import ir.u10q.app.model.JDailyQuestion;
import ir.u10q.app.model.JPackageBuy;
import ir.u10q.app.model.JPackages;
import ir.u10q.app.model.JResBuyLifeInfo;
import ir.u10q.app.model.MessageEvent;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the callback target for both presenters and as the package click listener. The plus and
 * minus handlers change lifeCount, totalPrice and availableIncome together, so totalPrice stays
 * lifeCount times lifePrice while lifePrice is unchanged.
 */
public class GetLife extends BaseAppActivity implements LifeInfoCallback<JResBuyLifeInfo>, LifeRequestCallback, SplashCallback {
    GetLifePresenter presenter;

    @BindView(R.id.layout_daily_getLife)
    ConstraintLayout layout_daily_getLife;
    @BindView(R.id.layout_showAnswer_getLife)
    ConstraintLayout layout_showAnswer_getLife;
    @BindView(R.id.layout_showWinners_getLife)
    ConstraintLayout layout_showWinners_getLife;
    @BindView(R.id.layout_dailyShow_getLife)
    ConstraintLayout layout_dailyShow_getLife;
    @BindView(R.id.card_DieHard)
    CardView card_DieHard;
    @BindView(R.id.card_changeMoney2Life)
    CardView card_changeMoney2Life;
    @BindView(R.id.layout_getLife)
    ConstraintLayout layout_getLife;
    @BindView(R.id.layout_click_minus_getLife)
    LinearLayout layout_click_minus_getLife;
    @BindView(R.id.btn_minusLife_getLife)
    ImageView btn_minusLife_getLife;
    @BindView(R.id.txt_show_life_getLife)
    TextView txt_show_life_getLife;
    @BindView(R.id.btn_buy_life_getLife)
    TextView btn_buy_life_getLife;
    @BindView(R.id.btn_buy_life_getLife_unadd)
    TextView btn_buy_life_getLife_unadd;
    @BindView(R.id.layout_getLife_buyLife)
    ConstraintLayout layout_getLife_buyLife;
    @BindView(R.id.layout_unadd_getLife)
    ConstraintLayout layout_unadd_getLife;
    @BindView(R.id.layout_sale_getLife)
    ConstraintLayout layout_sale_getLife;
    @BindView(R.id.txt_show_nextDaily_getLife)
    TextView txt_show_nextDaily_getLife;
    @BindView(R.id.txt_timer_daily_getLife)
    TextView txt_timer_daily_getLife;
    @BindView(R.id.txt_timer_nextdaily_getLife)
    TextView txt_timer_nextdaily_getLife;
    @BindView(R.id.txt_heveLife_show)
    TextView txt_heveLife_show;
    @BindView(R.id.txt_money_getLife)
    TextView txt_money_getLife;
    @BindView(R.id.txt_income_getLife)
    TextView txt_income_getLife;
    @BindView(R.id.txt_timeout_daily_getLife)
    TextView txt_timeout_daily_getLife;
    @BindView(R.id.txt_dieHard_detalis_getLife)
    TextView txt_dieHard_detalis_getLife;
    @BindView(R.id.txt_daily_detalis_getLife)
    TextView txt_daily_detalis_getLife;
    @BindView(R.id.full_screen_progress_bar)
    RelativeLayout full_screen_progress_bar;
    AppSettings lifeStore;
    UserProfile appConfig;
    SplashPresenter dailyPresenter;
    int dailyType = 2;
    int dailyLimit = 20;
    int sdkVersion = Build.VERSION.SDK_INT;
    String deviceManufacturer = Build.MANUFACTURER;
    /**
     * Income left after the lives picked so far. It starts equal to incomeSnapshot and is what the
     * plus handler checks against lifePrice.
     */
    private int availableIncome = 0;
    /**
     * Income as read in onCreate, used only for the first income display.
     */
    private int incomeSnapshot = 0;
    private int lifeCount = 0;
    private int totalPrice = 0;
    /**
     * Income cost of one life, taken from income2life in showLifeInfo; it stays 0 until that
     * callback runs.
     */
    private int lifePrice = 0;
    private boolean dailyShown;
    /**
     * Epoch milliseconds the daily countdown runs to; it keeps its previous value if a date fails
     * to parse.
     */
    long countdownTarget;
    /**
     * Only one daily countdown is kept: updateDailyViews cancels it before starting another, and
     * onDestroy cancels it.
     */
    CountDownTimer dailyTimer;
    PackagesAdapter packagesAdapter;
    /**
     * Starts empty and is replaced in showLifeInfo by the list the adapter shows, so positions
     * from onPackageClick index the same list.
     */
    PackageList packageList = new PackageList();
    @BindView(R.id.recycler_buyLife)
    RecyclerView recycler_buyLife;
    LinearLayoutManager layoutManager;
    Dialog loadingDialog;
    /**
     * Package name read back from Hawk key lifeBuy when the payment succeeds.
     */
    private String lifeBuyName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_get_life);
        presenter = new GetLifePresenter(this, new GetLifeModel());
        dailyPresenter = new SplashPresenter(this, new SplashModel());
        // The reply comes back through showLifeInfo, which sets lifePrice and which cards are
        // visible.
        presenter.loadLifeInfo();
        ButterKnife.bind(this);
        lifeStore = AppSettings.getInstance();
        appConfig = UserProfile.getInstance();
        // Life and income are refreshed in the store before they are read, and available and
        // snapshot income both start from the same value.
        lifeStore.refreshLife();
        int currentLife = lifeStore.getLife();
        String hLife = String.valueOf(currentLife);
        txt_heveLife_show.setText(hLife);
        lifeStore.refreshIncome();
        incomeSnapshot = lifeStore.getIncome();
        availableIncome = lifeStore.getIncome();
        String number = String.valueOf(incomeSnapshot);
        // Formats with grouping separators, e.g. 1234567 becomes 1,234,567; an int string has no
        // commas, so the replace leaves it as is.
        String s = number.replace(",", "");
        if (s.length() > 0) {
            DecimalFormat formatter = new DecimalFormat("#,###");
            Double number1 = Double.parseDouble(s);
            String moneyString = formatter.format(number1);
            txt_income_getLife.setText(moneyString);
        }
        // Any non-empty text in the life counter shows the buy and minus controls. This watcher
        // runs on every setText, so code that hides those controls must set the text first and
        // hide them afterwards.
        txt_show_life_getLife.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    layout_unadd_getLife.setVisibility(View.GONE);
                    btn_buy_life_getLife_unadd.setVisibility(View.GONE);
                    btn_buy_life_getLife.setVisibility(View.VISIBLE);
                    layout_sale_getLife.setVisibility(View.VISIBLE);
                    btn_minusLife_getLife.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event.type == MessageEvent.MessageEventType.DAILY_START) {
            // The device ANDROID_ID is read here and captured by the action, so the request
            // carries it as the player id.
            @SuppressLint("HardwareIds") String playerId = Settings.Secure.getString(BaseActivity.getCurrentContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            runAction(() -> {
                requestDailyStart(playerId);
            });
        }
        // DAILY_END sends the same device info request as DAILY_START.
        if (event.type == MessageEvent.MessageEventType.DAILY_END) {
            @SuppressLint("HardwareIds") String playerId = Settings.Secure.getString(BaseActivity.getCurrentContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            runAction(() -> {
                requestDailyEnd(playerId);
            });
        }

    }

    private void requestDailyStart(@SuppressLint("HardwareIds") String playerId) {
        // dailyType and dailyLimit are sent as strings, together with the manufacturer and SDK
        // level read when the activity object was created.
        dailyPresenter.sendDeviceInfo(String.valueOf(dailyType), String.valueOf(dailyLimit), playerId, deviceManufacturer, String.valueOf(sdkVersion));
    }

    private void requestDailyEnd(@SuppressLint("HardwareIds") String playerId) {
        dailyPresenter.sendDeviceInfo(String.valueOf(dailyType), String.valueOf(dailyLimit), playerId, deviceManufacturer, String.valueOf(sdkVersion));
    }

    @OnClick
    public void layout_click_plus_getLife() {
        // Adds one life only while the remaining income covers its price. Example with lifePrice
        // 500 and income 1200: the first press gives count 1, total 500, left 700; the second
        // gives 2, 1000, 200; the third shows the insufficient-balance snackbar and changes
        // nothing.
        if (availableIncome >= lifePrice) {
            // Re-enables the minus control that the minus handler turns off when the count reaches
            // zero.
            layout_click_minus_getLife.setClickable(true);
            lifeCount = lifeCount + 1;
            totalPrice = totalPrice + lifePrice;
            // This setText fires the watcher, which shows the buy and minus controls.
            txt_show_life_getLife.setText(String.valueOf(lifeCount));

            String number = String.valueOf(totalPrice);
            String s = number.replace(",", "");
            if (s.length() > 0) {
                DecimalFormat formatter = new DecimalFormat("#,###");
                Double number1 = Double.parseDouble(s);
                String moneyString = formatter.format(number1);
                txt_money_getLife.setText(moneyString);
            }

            // The shown income drops by one price; the stored income in lifeStore is not touched
            // here.
            availableIncome = availableIncome - lifePrice;
            number = String.valueOf(availableIncome);
            s = number.replace(",", "");
            if (s.length() > 0) {
                DecimalFormat formatter = new DecimalFormat("#,###");
                Double number1 = Double.parseDouble(s);
                String moneyString = formatter.format(number1);
                txt_income_getLife.setText(moneyString);
            }
        } else {
            String u_canNot = "موجودی کافی نیست";
            Snackbar snackbar = Snackbar.make(layout_getLife, u_canNot, Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.WHITE);
            View snackBarView = snackbar.getView();
            snackBarView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(BaseActivity.getCurrentContext(), R.color.snackBarColor));
            // The snackbar is laid out right to left to suit the Persian message.
            ViewCompat.setLayoutDirection(snackbar.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
            snackbar.show();
        }

    }

    @OnClick
    public void layout_click_minus_getLife() {

        // The price is given back before the count drops, and only while at least one life is
        // selected.
        if (lifeCount > 0) {
            totalPrice = totalPrice - lifePrice;
            String number = String.valueOf(totalPrice);
            String s = number.replace(",", "");
            if (s.length() > 0) {
                DecimalFormat formatter = new DecimalFormat("#,###");
                Double number1 = Double.parseDouble(s);
                String moneyString = formatter.format(number1);
                txt_money_getLife.setText(moneyString);
            }
            availableIncome = availableIncome + lifePrice;
            number = String.valueOf(availableIncome);
            s = number.replace(",", "");
            if (s.length() > 0) {
                DecimalFormat formatter = new DecimalFormat("#,###");
                Double number1 = Double.parseDouble(s);
                String moneyString = formatter.format(number1);
                txt_income_getLife.setText(moneyString);
            }
        }
        // When the count is already zero on entry, the control is only made unclickable and
        // nothing else changes.
        if (lifeCount == 0) {
            layout_click_minus_getLife.setClickable(false);
        }
        if (lifeCount > 0) {
            lifeCount = lifeCount - 1;
            // This setText fires the watcher, which shows the buy controls again, so the zero case
            // below must hide them after this call. Example: count 1, total 500, left 700 becomes
            // count 0, total 0, left 1200, with the controls hidden.
            txt_show_life_getLife.setText(String.valueOf(lifeCount));
            if (lifeCount <= 0) {
                lifeCount = 0;
                totalPrice = 0;
                layout_click_minus_getLife.setClickable(false);
                btn_buy_life_getLife.setVisibility(View.GONE);
                btn_minusLife_getLife.setVisibility(View.GONE);
                layout_sale_getLife.setVisibility(View.INVISIBLE);
                layout_unadd_getLife.setVisibility(View.VISIBLE);
                btn_buy_life_getLife_unadd.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick
    public void btn_buy_life_getLife() {
        final Dialog dialog = new Dialog(BaseActivity.getCurrentContext());
        dialog.setContentView(R.layout.layout_dialog_change_life);
        // Because the dialog is not cancelable, touching outside does nothing and the back key is
        // handled only by onDialogKey.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
        TextView btn_yes_dialogBuy = (TextView) dialog.findViewById(R.id.txt_yes_buy_dialog);
        TextView btn_no_dialogBuy = (TextView) dialog.findViewById(R.id.txt_no_buy_dialog);
        // Yes sends the request; No only closes the dialog.
        btn_yes_dialogBuy.setOnClickListener(v ->
                onYesBuyClick(dialog, v));
        btn_no_dialogBuy.setOnClickListener(v ->
                dismissDialog(dialog, v));
        dialog.show();
        dialog.setOnKeyListener((dialog1, keyCode, event) ->
                onDialogKey(dialog1, keyCode, event));

    }

    private void onYesBuyClick(Dialog dialog, View v) {
        // Sends the count selected with plus and minus. The loading dialog shown next stays until
        // onBuySuccess or onRequestDone dismisses it.
        presenter.buyLife(lifeCount);
        showLoadingDialog();
        dialog.dismiss();
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * The back key cancels the dialog and returns true to consume the press, since
     * setCancelable(false) would otherwise ignore it. Other keys return false and reach the dialog
     * as usual.
     */
    private static boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result;
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            dialog.cancel();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @OnClick
    public void btn_getLife_back() {
        finish();
    }


    @OnClick
    public void layout_daily_getLife() {
        // Each of the three daily entries starts its own activity without extras and leaves this
        // screen on the back stack.
        Intent intent = new Intent(GetLife.this, DailyQuiz.class);
        startActivity(intent);
    }

    @OnClick
    public void layout_showAnswer_getLife() {
        Intent intent = new Intent(GetLife.this, DailyAnswer.class);
        startActivity(intent);
    }

    @OnClick
    public void layout_showWinners_getLife() {
        Intent intent = new Intent(GetLife.this, Daily_Winners.class);
        startActivity(intent);
    }

    @Override
    public void showLifeInfo(JResBuyLifeInfo jResBuyLifeInfo) {
        // q supplies the die-hard text and count, income2life the price of one life, dailyQuestion
        // whether the daily section shows, and buy the packages on offer.
        txt_dieHard_detalis_getLife.setText(jResBuyLifeInfo.q.text);
        lifePrice = jResBuyLifeInfo.income2life;
        dailyShown = jResBuyLifeInfo.dailyQuestion.show;
        txt_daily_detalis_getLife.setText(jResBuyLifeInfo.dailyQuestion.text);
        if (dailyShown) {
            layout_dailyShow_getLife.setVisibility(View.VISIBLE);
            updateDailyViews();
        } else {
            layout_dailyShow_getLife.setVisibility(View.GONE);
        }
        // A zero income2life hides the exchange card; any other value shows it.
        if (jResBuyLifeInfo.income2life == 0) {
            card_changeMoney2Life.setVisibility(View.GONE);
        } else {
            card_changeMoney2Life.setVisibility(View.VISIBLE);
        }
        if (jResBuyLifeInfo.q.num == 0) {
            card_DieHard.setVisibility(View.GONE);
        } else {
            card_DieHard.setVisibility(View.VISIBLE);
        }
        // When buy is null or not available, the package section keeps whatever visibility the
        // layout gives it.
        if (jResBuyLifeInfo.buy != null) {
            if (jResBuyLifeInfo.buy.available) {
                layout_getLife_buyLife.setVisibility(View.VISIBLE);
                ArrayList<JPackages> buyInfo = jResBuyLifeInfo.buy.packages;
                packageList = new PackageList(buyInfo);
                packagesAdapter = new PackagesAdapter(BaseActivity.getCurrentContext(), packageList);
                layoutManager = new LinearLayoutManager(BaseActivity.getCurrentContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recycler_buyLife = findViewById(R.id.recycler_buyLife);
                // The recycler is looked up again and shows the package cards in a two-column
                // grid.
                recycler_buyLife.setLayoutManager(new GridLayoutManager(this, 2));
                recycler_buyLife.setAdapter(packagesAdapter);
                // Package taps come back to onPackageClick with the tapped position.
                packagesAdapter.setOnPackageClickListener(this);
            }
        }


    }

    @Override
    public void onBuySuccess(String code) {
        // Dismisses the dialog made by showLoadingDialog, so this relies on onYesBuyClick having
        // run first.
        loadingDialog.dismiss();
        lifeCount = 0;
        // The dash has length 1, so the watcher shows the buy controls; the lines after it hide
        // them again.
        txt_show_life_getLife.setText("-");
        totalPrice = 0;
        layout_click_minus_getLife.setClickable(false);
        btn_buy_life_getLife.setVisibility(View.GONE);
        btn_minusLife_getLife.setVisibility(View.GONE);
        layout_sale_getLife.setVisibility(View.INVISIBLE);
        layout_unadd_getLife.setVisibility(View.VISIBLE);
        btn_buy_life_getLife_unadd.setVisibility(View.VISIBLE);
        // Lives are refreshed from the store and shown again.
        lifeStore.refreshLife();
        int currentLife = lifeStore.getLife();
        String hLife = String.valueOf(currentLife);
        txt_heveLife_show.setText(hLife);

    }

    @Override
    public void onRequestDone(String code) {
        // Closes the loading dialog only; the count, total and income text stay as selected.
        loadingDialog.dismiss();
    }

    @Override
    public void openPaymentUrl(JPackageBuy jPackageBuy) {
        // Hides the progress shown by onPackageClick before the browser opens.
        full_screen_progress_bar.setVisibility(View.GONE);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(jPackageBuy.url));
        // setFlags replaces any flags already on the intent. The
        // payment result comes back through the pay.success and pay.failed URIs checked in
        // onResume.
        i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(i);
    }

    @Override
    public void hidePaymentProgress(String code) {
        // Clears the full-screen progress without opening a page.
        full_screen_progress_bar.setVisibility(View.GONE);
    }

    @Override
    public void onDailyRefresh(String code) {
        // Runs the countdown setup again so the views follow the daily state now stored in Hawk.
        updateDailyViews();
    }

    private void showLoadingDialog() {
        loadingDialog = new Dialog(BaseActivity.getCurrentActivity());
        // requestFeature must run before setContentView, because Android rejects window features
        // once content is set.
        loadingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.layout_loding_request);
        loadingDialog.show();
        // The window is stretched to full screen after show, with a transparent decor behind the
        // loading layout.
        loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        loadingDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
    }

    /**
     * The splash callbacks do nothing on this screen.
     */
    @Override
    public void onSplashResult(String json) {

    }

    @Override
    public void onSplashError(String code) {

    }

    @Override
    public void onSplashWarning(String code) {

    }

    @Override
    public void onSplashInfo(String code) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void updateDailyViews() {
        // The daily quiz is stored in Hawk as JSON under daily_quiz and parsed into JDailyQuestion
        // on each call.
        String dailyQuizString = (String) com.orhanobut.hawk.Hawk.get("daily_quiz");
        JDailyQuestion dailyQuiz = JsonParser.getInstance().fromJson(dailyQuizString, JDailyQuestion.class);
        if (dailyQuiz != null) {
            // Status 1 counts down to endDate and status 0 counts down to startDate. Any other
            // status, or a null parse, leaves the daily views as they are. A new countdown
            // replaces the one an earlier call started.
            if (dailyTimer != null)
                dailyTimer.cancel();
            if (dailyQuiz.status == 1) {
                layout_showWinners_getLife.setVisibility(View.GONE);
                layout_showAnswer_getLife.setVisibility(View.GONE);
                txt_timeout_daily_getLife.setVisibility(View.GONE);
                txt_show_nextDaily_getLife.setVisibility(View.GONE);
                txt_timer_nextdaily_getLife.setVisibility(View.GONE);
                layout_daily_getLife.setVisibility(View.VISIBLE);
                txt_timer_daily_getLife.setVisibility(View.VISIBLE);

                Calendar calendar = Calendar.getInstance();
                String end = dailyQuiz.endDate;

                // The trailing Z is a quoted literal, not a zone, so the formatter reads the time
                // in the default zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                try {

                    // The UTC timestamp is parsed as local time, so the zone offset is added back
                    Date date = sdf.parse(end);
                    // Example: at UTC+3:30 a stamp of 10:00 parses as 06:30 UTC, and adding the
                    // 12,600,000 ms offset gives 10:00 UTC.
                    countdownTarget = date.getTime() + getTimeZoneOffset();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                long now = calendar.getTimeInMillis();

                // If the target has already passed, timeDif is zero or negative and CountDownTimer
                // calls onFinish at once, showing the finished text.
                long timeDif = countdownTarget - now;
                dailyTimer = new CountDownTimer(timeDif, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Splits the remaining time into hours, minutes and seconds by taking off
                        // each whole unit in turn. Example: 3,725,000 ms gives 1 h, 2 min and 5 s,
                        // shown as 01:02:05; hours above 99 show three digits.
                        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                        millisUntilFinished -= TimeUnit.HOURS.toMillis(hours);
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                        millisUntilFinished -= TimeUnit.MINUTES.toMillis(minutes);
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                        txt_timer_daily_getLife.setText(String.format("%s%s%s%s%s",
                                (hours > 9) ? hours : "0" + hours, ":",
                                (minutes > 9) ? minutes : "0" + minutes, ":",
                                (seconds > 9) ? seconds : "0" + seconds));


                    }

                    @Override
                    public void onFinish() {

                        // Shown once the end time is reached; the text says the contest has ended.
                        txt_timer_daily_getLife.setText("مسابقه به پایان رسید");
                    }
                }.start();


            }
            // Before the start, the winners and answer entries and the next-quiz timer show in
            // place of the quiz entry.
            if (dailyQuiz.status == 0) {
                layout_daily_getLife.setVisibility(View.GONE);
                txt_timer_daily_getLife.setVisibility(View.GONE);
                layout_showWinners_getLife.setVisibility(View.VISIBLE);
                layout_showAnswer_getLife.setVisibility(View.VISIBLE);
                txt_timeout_daily_getLife.setVisibility(View.VISIBLE);
                txt_show_nextDaily_getLife.setVisibility(View.VISIBLE);
                txt_timer_nextdaily_getLife.setVisibility(View.VISIBLE);

                Calendar calendar = Calendar.getInstance();

                String start = dailyQuiz.startDate;

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                try {


                    Date date = sdf.parse(start);
                    // Same UTC correction as in the endDate case.
                    countdownTarget = date.getTime() + getTimeZoneOffset();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                long now = calendar.getTimeInMillis();

                long timeDif = countdownTarget - now;
                dailyTimer = new CountDownTimer(timeDif, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                        millisUntilFinished -= TimeUnit.HOURS.toMillis(hours);
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                        millisUntilFinished -= TimeUnit.MINUTES.toMillis(minutes);
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                        txt_timer_nextdaily_getLife.setText(String.format("%s%s%s%s%s",
                                (hours > 9) ? hours : "0" + hours, ":",
                                (minutes > 9) ? minutes : "0" + minutes, ":",
                                (seconds > 9) ? seconds : "0" + seconds));


                    }

                    @Override
                    public void onFinish() {

                        // Replaces the countdown once startDate is reached, saying the contest has
                        // started.
                        txt_timer_nextdaily_getLife.setText("مسابقه شروع شد.");
                    }
                }.start();

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reports the ExtraLife screen view through tracker.
        tracker.setScreenName("ExtraLife");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        // When the Hawk flag socket_daily is set, device info is sent again, the same way as for
        // the daily socket events.
        if ((Boolean) com.orhanobut.hawk.Hawk.get("socket_daily")) {
            @SuppressLint("HardwareIds") String playerId = Settings.Secure.getString(BaseActivity.getCurrentContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            runAction(() -> {
                requestSocketDaily(playerId);
            });

        }
        ((BaseActivity) getApplication()).cancelDelay();
        // String.valueOf turns a missing data URI into the text null, which matches neither
        // payment result, so a plain launch shows no snackbar.
        String callbackUri = String.valueOf(getIntent().getData());
        if (callbackUri.equals("u10q://pay.success")) {
            // Reads back the package name that onPackageClick saved before the payment page
            // opened, for the success message.
            lifeBuyName = (String) com.orhanobut.hawk.Hawk.get("lifeBuy");
            String message = lifeBuyName + " با موفقیت انجام شد";
            Snackbar snackbar = Snackbar.make(layout_getLife, message, Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.WHITE);
            View snackBarView = snackbar.getView();
            snackBarView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(BaseActivity.getCurrentContext(), R.color.snackBarColorSuccessBuy));
            ViewCompat.setLayoutDirection(snackbar.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
            snackbar.show();
        }
        if (callbackUri.equals("u10q://pay.failed")) {
            // A failed payment shows a cancelled-purchase message on the normal snackbar colour.
            String message = "درخواست خرید جون اضافه لغو شد";
            Snackbar snackbar = Snackbar.make(layout_getLife, message, Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.WHITE);
            View snackBarView = snackbar.getView();
            snackBarView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(BaseActivity.getCurrentContext(), R.color.snackBarColor));
            ViewCompat.setLayoutDirection(snackbar.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
            snackbar.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer write to this screen's views after destroy.
        if (dailyTimer != null)
            dailyTimer.cancel();
    }

    private void requestSocketDaily(@SuppressLint("HardwareIds") String playerId) {
        // Sends the same request as requestDailyStart and requestDailyEnd.
        dailyPresenter.sendDeviceInfo(String.valueOf(dailyType), String.valueOf(dailyLimit), playerId, deviceManufacturer, String.valueOf(sdkVersion));
    }

    @Override
    public void onPackageClick(View v, int id) {
        // id is used as an index into the same list the adapter was built with in showLifeInfo.
        ArrayList<JPackages> packagesArrayList = packageList.getPackages();
        String lPackageId = packagesArrayList.get(id)._id;
        presenter.buyPackage(lPackageId);
        // The progress stays until openPaymentUrl or hidePaymentProgress hides it.
        full_screen_progress_bar.setVisibility(View.VISIBLE);
        // Saves the name for onResume to show after pay.success.
        com.orhanobut.hawk.Hawk.put("lifeBuy", packagesArrayList.get(id).name);

    }

    // Offset of the default time zone from UTC at the current moment, in milliseconds
    public static int getTimeZoneOffset() {
        TimeZone mTimeZone = TimeZone.getDefault();
        Calendar mCalendar = GregorianCalendar.getInstance(mTimeZone);
        // getOffset takes the current moment, so any daylight saving in effect now is included;
        // for example UTC+3:30 gives 12,600,000.
        int mGMTOffset = mTimeZone.getOffset(mCalendar.getTimeInMillis());
        return mGMTOffset;
    }
}
