/*
 * Phone-number entry screen that asks the backend to send a verification code. onCreate binds the
 * views, creates a SendCodePresenter, and fetches a Firebase push token when none is stored. It
 * also lets the confirm button appear only once eleven characters are typed. Pressing that button
 * checks the number, normalizes it and sends it through the presenter while a full-screen loading
 * dialog shows. The presenter answers through onCodeSent, which opens CheckCodeActivity, or
 * onCodeError, which shows a snackbar, and both dismiss the dialog.
 */
package ir.u10q.app.app.send_code;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import ir.u10q.app.R;
import ir.u10q.app.app.check_code.CheckCodeActivity;
import ir.u10q.app.app.core.MainActivity;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivity;
import ir.u10q.app.model.JTheme;
import ir.u10q.app.util.ApiConfig;
import ir.u10q.app.util.AppSettings;
import ir.u10q.app.util.JsonParser;
import ir.u10q.app.util.RetryCallback;

public class SendCodeActivity extends BaseAppActivity implements SendCodeView {


    //region iniial
    @BindView(R.id.phoneNumberEdt)
    EditText phoneNumberEdt;
    @BindView(R.id.btn_mobile_confirm)
    Button sendCodeBtn;
    @BindView(R.id.btn_mobile_confirm_gone)
    Button sendCodeBtn_gone;
    @BindView(R.id.txt_toolbar_register)
    TextView txt_toolbar_register;
    @BindView(R.id.txt_register_english)
    TextView txt_register_english;
    @BindView(R.id.sendCode_back)
    ImageView sendCode_back;
    @BindView(R.id.layout_send_code)
    ConstraintLayout crdLayout;

    SendCodePresenter presenter;
    /**
     * Null until showLoadingDialog runs; onCodeSent and onCodeError dismiss it, so they rely on a
     * send having shown it first.
     */
    Dialog loadingDialog;

    AppSettings settings;
    /**
     * Filled by the Firebase callback and written to Hawk by savePushToken; stays empty if no
     * token was fetched.
     */
    private String pushToken = "";
    private boolean connected;
    //endregion


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be in place before ButterKnife.bind, which looks up each annotated view
        // in it.
        new LayoutBuilder(this).setLayout(R.layout.act_mobile_register).build();
        ButterKnife.bind(this);

        presenter = new SendCodePresenter(this, new SendCodeModel());

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "font/IRANSansMobile(FaNum)_Medium.ttf");
        txt_register_english.setTypeface(myTypeface);
        sendCodeBtn.setTypeface(myTypeface);

        settings = AppSettings.getInstance();

        // A Firebase instance token is fetched only when Hawk.get("pushToken") gives null or an empty
        // string.
        if("".equals(Hawk.get("pushToken")) || Hawk.get("pushToken") == null){
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    // A failed fetch returns early, so pushToken stays empty and nothing is sent.
                    if (!task.isSuccessful()) {
                        return;
                    }
                    String token = task.getResult().getToken();

                    // The callback runs asynchronously, so the screen may already be closing by
                    // then. onPause calls finish(), which makes isFinishing() true once the user
                    // has left, and in that case the token is neither sent nor kept.
                    if (!isFinishing()) {
                        presenter.sendPushToken(token);
                        pushToken = token;
                    }
                }
            });
        }



        Selection.setSelection(phoneNumberEdt.getText(), phoneNumberEdt.getText().length());

        phoneNumberEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only length decides visibility: below 11 the placeholder button shows, at
                // exactly 11 the real one does, and above 11 nothing changes, so the state reached
                // at 11 stays.
                if (s.length() == 11) {
                    sendCodeBtn_gone.setVisibility(View.GONE);
                    sendCodeBtn.setVisibility(View.VISIBLE);

                }
                if (s.length() < 11) {
                    sendCodeBtn.setVisibility(View.GONE);
                    sendCodeBtn_gone.setVisibility(View.VISIBLE);

                }
            }
        });

        sendCodeBtn.setOnClickListener(this::validateAndSend);
        sendCode_back.setOnClickListener(this::openMain);
    }

    private void validateAndSend(View view) {
        String phone = phoneNumberEdt.getText().toString();
        // The pattern accepts an optional +98 or 0 prefix before a 10-digit number starting with
        // 9. Taking the last 10 characters and prefixing 98 turns 09121234567 into 989121234567,
        // and +989121234567 into the same value.
        if (phone.matches("(\\+98|0)?9\\d{9}")) {
            // send code
            phone = "98" + phone.substring(phone.length() - 10);
            String finalPhone = phone;
            // requestCode runs only inside the callback given to checkConnection, while the
            // loading dialog is shown right after that call whatever it returns.
            checkConnection(() -> {
                requestCode(finalPhone);
            });
            showLoadingDialog();
        } else {
            // Any input that fails the pattern gets this fixed message in a right-to-left
            // snackbar, and no request is made.
            Snackbar snackbar = Snackbar
                    .make(crdLayout, "\u0634\u0645\u0627\u0631\u0647 \u062a\u0644\u0641\u0646 \u0648\u0627\u0631\u062f \u0635\u062d\u06cc\u062d \u0646\u0645\u06cc \u0628\u0627\u0634\u062f", Snackbar.LENGTH_LONG)
                    .setActionTextColor(Color.WHITE);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(ContextCompat.getColor(BaseActivity.getCurrentContext(), R.color.snackBarColor));

            ViewCompat.setLayoutDirection(snackbarView, ViewCompat.LAYOUT_DIRECTION_RTL);

            snackbar.show();
        }
    }

    @Override
    public void onMessage(String message) {

    }

    private void requestCode(String finalPhone) {
        presenter.sendCode(finalPhone);
    }

    private void openMain(View view) {
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Opens the code check screen for the entered number.
     */
    @Override
    public void onCodeSent(String phoneNumber) {
        Intent intent = new Intent(BaseActivity.getCurrentContext(), CheckCodeActivity.class);
        // The extra carries the field's text as typed, for example 09121234567, not the
        // 98-prefixed form given to the presenter.
        intent.putExtra("PhoneNumber", phoneNumberEdt.getText().toString());
        startActivity(intent);
        loadingDialog.dismiss();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onCodeError(String errorMessage) {
        Snackbar snackbar = Snackbar
                .make(crdLayout, errorMessage, Snackbar.LENGTH_LONG)
                .setActionTextColor(Color.WHITE);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(BaseActivity.getCurrentContext(), R.color.snackBarColor));

        ViewCompat.setLayoutDirection(snackbarView, ViewCompat.LAYOUT_DIRECTION_RTL);
        snackbar.show();

        loadingDialog.dismiss();
    }


    @Override
    public void savePushToken(String token) {
        // Stores the token field under the same key onCreate reads, so once it is non-empty later
        // launches skip the Firebase fetch.
        Hawk.put("pushToken", pushToken);
    }

    private void showLoadingDialog() {
        loadingDialog = new Dialog(BaseActivity.getCurrentActivity());
        loadingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.layout_loding_request);
        loadingDialog.show();
        loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        loadingDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
    }

    private void applyTheme() {

        settings.reload();
        // An empty theme id means no theme is applied and the layout keeps its own background.
        if (!settings.getThemeId().equals("")) {
            String themeString = Hawk.get("theme");
            JTheme theme = JsonParser.getInstance().fromJson(themeString, JTheme.class);
            // Only the first two gradient entries are used, as top and bottom colours. Each must
            // be a colour string Color.parseColor accepts, such as #RRGGBB, or it throws
            // IllegalArgumentException.
            int color1 = Color.parseColor(theme.background.gradient.get(0).toString());
            int color2 = Color.parseColor(theme.background.gradient.get(1).toString());
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color1, color2});
            crdLayout.setBackground(gd);
            try {
                LottieAnimationView lottie = findViewById(R.id.animation_view_sendCode);
                // The animation is loaded from a URL built from ApiConfig.baseUrl and the theme's
                // json path. Any exception in this block is swallowed, so the gradient stays even
                // when the animation cannot be set up.
                lottie.setAnimationFromUrl(ApiConfig.baseUrl + theme.background.json);
                lottie.playAnimation();
                lottie.loop(true);
            }
            catch (Exception e){}
        }
    }


    @Override
    protected void onPause() {
        // Finishing on every pause means that leaving this screen ends it, whether the user goes
        // to CheckCodeActivity, to MainActivity or to the background.
        finish();
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();

        tracker.setScreenName("Knock");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The retry callback is empty, so a failed check only leaves connected false and skips
        // applyTheme for this resume.
        connected = checkConnection(new RetryCallback() {
            @Override
            public void onRetry() {

            }
        });

        if(connected){
             applyTheme();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling finishes this screen, MainActivity is started
        // explicitly.
        startActivity(new Intent(this, MainActivity.class));
    }
}
