/*
 * Runs the screen where the user types the code they received, after the phone number is entered.
 * onCreate shows the number passed in the "PhoneNumber" extra and starts a 60-second countdown
 * that ends by asking the server to call the user. It also shows the confirm button only once five
 * characters are typed. Confirming hands the code to the presenter and opens a loading dialog. The
 * presenter's answer comes back through the CheckCodeView callbacks, which close that dialog and
 * then move on to UserNameActivity or HomeActivity, show a snackbar, or return to
 * SendCodeActivity. onResume re-checks the connection and applies the stored theme only when
 * online.
 */
package ir.u10q.app.app.check_code;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.analytics.HitBuilders;

import ir.u10q.app.R;
import ir.u10q.app.app.home.HomeActivity;
import ir.u10q.app.app.send_code.SendCodeActivity;
import ir.u10q.app.app.username_referrer.UserNameActivity;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivity;
import ir.u10q.app.util.ApiCallback;
import ir.u10q.app.util.ApiClient;
import ir.u10q.app.util.ApiConfig;
import ir.u10q.app.util.ApiRequestFactory;
import ir.u10q.app.util.AppSettings;
import ir.u10q.app.util.JsonParser;
import ir.u10q.app.util.RetryCallback;
import ir.u10q.app.util.UserProfile;
import ir.u10q.app.model.JResSessionStart;
import ir.u10q.app.model.JResponse;
import ir.u10q.app.model.JTheme;

import org.json.JSONObject;

/**
 * صفحه تایید اکانت کاربر
 */
public class CheckCodeActivity extends BaseAppActivity implements CheckCodeView {

    @BindView(R.id.txt_check_code)
    TextView txt_check_code;
    @BindView(R.id.txt_toobar_check_code)
    TextView txt_toobar_check_code;

    @BindView(R.id.btn_checkCode)
    Button btn_checkCode;
    @BindView(R.id.btn_checkCode_gone)
    Button btn_checkCode_gone;

    @BindView(R.id.showPhoneNumber)
    TextView showPhoneNumber;
    @BindView(R.id.timerCheckCode)
    TextView timerCheckCode;
    @BindView(R.id.edt_checkCode)
    EditText edt_checkCode;
    @BindView(R.id.check_code_back)
    ImageView check_code_back;

    @BindView(R.id.layout_check_code)
    ConstraintLayout crdLayout;
    /**
     * Result of the latest checkConnection in onResume; applyTheme runs only when it is true.
     */
    private boolean connected;

    /**
     * A new dialog is created on each confirm click; onCodeVerified and onCodeFailed dismiss it,
     * so those callbacks depend on a click having shown it first.
     */
    Dialog loadingDialog;


    CheckCodePresenter presenter;
    UserProfile prefs;
    AppSettings settings;
    /**
     * Started only in onCreate and never restarted, so returning to this screen after the
     * countdown does not request a second call.
     */
    private CountDownTimer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new BaseAppActivity.LayoutBuilder(this).setLayout(R.layout.act_check_code).build();
        // Binding has to follow setting the layout, because the views are looked up in the content
        // that build() installs.
        ButterKnife.bind(this);


        prefs = UserProfile.getInstance();
        presenter = new CheckCodePresenter(this, new CheckCodeInteractor());


        // فونت ها
        Typeface iran_fa = Typeface.createFromAsset(getAssets(), "font/IRANSansMobile(FaNum).ttf");
        Typeface iran_fa_Medium = Typeface.createFromAsset(getAssets(), "font/IRANSansMobile(FaNum)_Medium.ttf");
        Typeface iran_fa_Bold = Typeface.createFromAsset(getAssets(), "font/IRANSansMobile(FaNum)_Bold.ttf");


        // اعمال فونت
        txt_toobar_check_code.setTypeface(iran_fa);
        txt_check_code.setTypeface(iran_fa);
        showPhoneNumber.setTypeface(iran_fa);
        timerCheckCode.setTypeface(iran_fa);
        btn_checkCode.setTypeface(iran_fa_Medium);
        edt_checkCode.setTypeface(iran_fa);


        // Without extras the number label keeps whatever text the layout gives it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String phoneNumber = bundle.getString("PhoneNumber");
            showPhoneNumber.setText(phoneNumber);
        }

        settings = AppSettings.getInstance();


        // شمارنده معکوس
        final int[] time = {60};
        final TextView timer_timerCheckCode = findViewById(R.id.timerCheckCode);
        // 60 * 1000 = 60000 ms with a tick each 1000 ms; integer division shows whole seconds,
        // e.g. 59400 ms left displays 59.
        timer = new CountDownTimer(time[0] * 1000, 1000) {
            @Override
            public void onTick(long l) {
                timer_timerCheckCode.setText(" تماس با شما در  " + (l / 1000) + " ثانیه");
            }

            @Override
            public void onFinish() {
                timer_timerCheckCode.setText("در حال تماس با شما");
                // Runs once when the 60 s run out; the say-code request's success and error
                // callbacks both do nothing.
                requestSayCode();
            }
        }.start();


        edt_checkCode.setText("");
        // After the clear the text is empty, so the cursor is placed at index 0.
        Selection.setSelection(edt_checkCode.getText(), edt_checkCode.getText().length());

        // نمایش دکمه تایید فقط وقتی حداقل ۵ رقم وارد شده باشد
        edt_checkCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The two checks are complementary, so exactly one runs per edit: typing a fifth
                // character (length 5) shows the real button, and deleting back to 4 restores the
                // placeholder.
                if (editable.length() > 4) {
                    btn_checkCode_gone.setVisibility(View.GONE);
                    btn_checkCode.setVisibility(View.VISIBLE);
                }
                if (editable.length() < 5) {
                    btn_checkCode.setVisibility(View.GONE);
                    btn_checkCode_gone.setVisibility(View.VISIBLE);
                }

            }
        });


        // Checked Code Click
        btn_checkCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // وارد کردن کد
                presenter.verifyCode(edt_checkCode.getText().toString());

                // فعالسازی Dialog Loading
                showLoadingDialog();
            }
        });

        // بازگشت به صفحه شماره همراه
        check_code_back.setOnClickListener(this::onBackClicked);

    }


    /**
     * بازگشت به صفحه شماره همراه
     */

    private void onBackClicked(View view) {
        navigate(this::openSendCodeScreen);
    }

    private void openSendCodeScreen() {

        // بازگشت به صفحه شماره همراه
        Intent intent = new Intent(BaseActivity.getCurrentContext(), SendCodeActivity.class);
        // With CLEAR_TOP, if a SendCodeActivity is already in the task, the activities above it
        // are removed instead of another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    @Override
    public void onCodeVerified(String str) {

        // Reloads the stored profile so the checks below read what is currently saved, not an
        // older in-memory copy.
        prefs.load();
        prefs.getToken();
        String referrer = prefs.getReferrer();

        // A blank username or blank referrer leads to UserNameActivity; Home opens only when both
        // are set. Either way the dialog closes and this screen finishes.
        if (prefs.getUserName().equals("") || referrer.equals("")) {
            Intent intent = new Intent(BaseActivity.getCurrentContext(), UserNameActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(BaseActivity.getCurrentContext(), HomeActivity.class);
            startActivity(intent);
        }

        loadingDialog.dismiss();
        finish();
    }

    @Override
    public void onCodeFailed(String str) {
        // The layout is forced to RTL for the Persian message.
        Snackbar snackbar = Snackbar.make(crdLayout, str, Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(BaseActivity.getCurrentContext(), R.color.snackBarColor));
        ViewCompat.setLayoutDirection(snackbar.getView(), View.LAYOUT_DIRECTION_RTL);
        snackbar.show();
        loadingDialog.dismiss();
    }

    @Override
    public void onResendCode(String str) {

        // Goes back to the phone-number screen and finishes this one, so pressing back there does
        // not return here.
        Intent intent = new Intent(BaseActivity.getCurrentContext(), SendCodeActivity.class);
        startActivity(intent);
        finish();

    }


    /**
     * Loading Dialog
     */

    private void showLoadingDialog() {

        // requestFeature must come before setContentView, or Android throws. setLayout is applied
        // after show to stretch the window to full screen.
        loadingDialog = new Dialog(BaseActivity.getCurrentActivity());
        loadingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.layout_loding_request);
        loadingDialog.show();
        loadingDialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        // A transparent decor background leaves only the loading layout's own content visible over
        // the page.
        loadingDialog.getWindow().getDecorView().setBackgroundResource(
                android.R.color.transparent);

    }


    /**
     * فراخوانی درخواست تماس و گفتن کد
     */

    // TODO JSON BODY IS EMPTY
    private void requestSayCode() {
        JSONObject jBody = new JSONObject();
        ApiClient.send(ApiRequestFactory.getUrl(ApiConfig.sayCodeUrl), jBody, JResSessionStart.class, new ApiCallback<JResSessionStart>() {
            @Override
            public void onSuccess(JResponse<JResSessionStart> response) {
            }

            @Override
            public void onError(JResponse<JResSessionStart> response) {
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps onFinish from sending the call request after the activity is gone.
        timer.cancel();
        finish();
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();


        // google analytics page info
        tracker.setScreenName("Login");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The retry callback does nothing, so when offline the theme is simply skipped until a
        // later onResume checks again.
        connected = checkConnection(new RetryCallback() {
            @Override
            public void onRetry() {
            }
        });

        if (connected) {
            applyTheme();
        }


    }

    private void applyTheme() {

        settings.load();

        // When settings holds a theme, the full theme JSON is read from the Hawk key "theme". It
        // needs at least two gradient entries, each a string Color.parseColor accepts such as
        // "#112233", or the parse throws.
        if (!settings.getTheme().equals("")) {

            String theme = Hawk.get("theme");
            JTheme jTheme = JsonParser.getInstance().fromJson(theme, JTheme.class);

            int color1 = Color.parseColor(jTheme.background.gradient.get(0).toString());
            int color2 = Color.parseColor(jTheme.background.gradient.get(1).toString());

            // The first gradient entry becomes the top color and the second the bottom.
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color1, color2});
            crdLayout.setBackground(gd);

            // Animation errors are swallowed, so a failed download leaves the gradient already set
            // as the background.
            try {

                LottieAnimationView animationView = findViewById(R.id.animation_view_checkCode);

                // The theme's json field is a path appended to the API base URL; the animation
                // then loops.
                animationView.setAnimationFromUrl(ApiConfig.BASE_URL + jTheme.background.json);
                animationView.playAnimation();
                animationView.loop(true);
            } catch (Exception ignored) {
            }

        }

    }
}
