/*
 * Lets the user enter a referrer's username, checks it with the server once typing pauses, and
 * saves it to the profile when submitted. Each text change shows a checking state and reschedules
 * a 500 ms delayed check. The presenter's answer arrives in onUserChecked, which sets the message
 * color and icon and, for a name it accepts, arms the submit button. Submitting shows a loading
 * dialog and remembers the name. onReferrerSaved stores it in UserProfile and closes the screen,
 * while onReferrerFailed only closes the dialog.
 */
package ir.u10q.app.app.check_referrer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.u10q.app.R;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivity;
import ir.u10q.app.util.UserProfile;
import ir.u10q.app.model.JCheckUser;

/**
 * صفحه بررسی معرف
 */
public class CheckReferrer extends BaseAppActivity implements CheckReferrerView {

    @BindView(R.id.edt_checkReferrer)
    EditText edt_checkReferrer;
    @BindView(R.id.txt_result_checkReferrer)
    TextView txt_result_checkReferrer;
    @BindView(R.id.img_error_checkReferrer)
    ImageView img_error_checkReferrer;
    @BindView(R.id.img_checked_checkReferrer)
    ImageView img_checked_checkReferrer;
    @BindView(R.id.btn_checkReferrer)
    Button btn_checkReferrer;
    @BindView(R.id.Progress_checkReferrer)
    ProgressBar Progress_checkReferrer;
    /**
     * Created with the activity on the main thread, so delayed checks run on the UI thread and may
     * touch views.
     */
    private Handler handler = new Handler();
    /**
     * The single check still waiting to run, kept so the next keystroke can cancel it.
     */
    Runnable pendingCheck;
    Dialog loadingDialog;
    UserProfile prefs;
    /**
     * Captured when submit is clicked, so edits made while the request is pending do not change
     * what onReferrerSaved stores.
     */
    String referrerName;


    CheckReferrerPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_check_referrer);
        ButterKnife.bind(this);
        // Portrait is requested only below API 26 (Android 8.0).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        presenter = new CheckReferrerPresenter(this, new CheckReferrerInteractor());
        prefs = UserProfile.getInstance();
        // Submit stays unclickable until onUserChecked reports an acceptable name.
        btn_checkReferrer.setClickable(false);

        edt_checkReferrer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void afterTextChanged(Editable editable) {

                // Non-empty text restarts the delayed check and shows the gray checking message
                // with the spinner. Clearing the field hides the spinner, both icons and the
                // message.
                if (editable.length() > 0) {
                    scheduleReferrerCheck(editable);
                    Progress_checkReferrer.setVisibility(View.VISIBLE);
                    img_checked_checkReferrer.setVisibility(View.GONE);
                    img_error_checkReferrer.setVisibility(View.GONE);
                    txt_result_checkReferrer.setText("نام کاربری در حال بررسی میباشد");
                    txt_result_checkReferrer.setTextColor(Color.parseColor("#858585"));
                }
                if (editable.length() == 0) {
                    Progress_checkReferrer.setVisibility(View.GONE);
                    img_checked_checkReferrer.setVisibility(View.GONE);
                    img_error_checkReferrer.setVisibility(View.GONE);
                    txt_result_checkReferrer.setText("");
                    txt_result_checkReferrer.setTextColor(Color.parseColor("#858585"));
                }

            }
        });

    }


    /**
     * Loading Dialog
     */

    private void showLoadingDialog() {

        loadingDialog = new Dialog(BaseActivity.getCurrentActivity());
        loadingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.layout_loding_request);
        loadingDialog.show();
        loadingDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadingDialog.getWindow().getDecorView().setBackgroundResource(
                android.R.color.transparent);

    }

    // تست اینکه اگر کاربر تا 500 میلی ثانیه کار دیگر نکند پیامی اجرا کند و به سرور درخواست نام کاربری برود
    private void scheduleReferrerCheck(Editable e) {

        // Debounce: typing "ali" quickly posts three checks, each cancelling the one before, so
        // one request goes out 500 ms after the last letter.
        if (pendingCheck != null)
            handler.removeCallbacks(pendingCheck);
        pendingCheck = this::checkReferrer;
        handler.postDelayed(pendingCheck, 500);
    }


    private void checkReferrer() {
        // Reads the field when the delay ends, so the request uses the text as it is then, not the
        // Editable passed at scheduling.
        presenter.checkUserName(edt_checkReferrer.getText().toString());
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    // رنگ پیامها
    @Override
    public void onUserChecked(JCheckUser jCheckUser) {

        Progress_checkReferrer.setVisibility(View.GONE);

        final boolean exists = jCheckUser.exists;
        final boolean IsOk = jCheckUser.isOK;


        // exists true with isOK false is the only case treated as a valid referrer.
        if (exists && !IsOk) {

            btn_checkReferrer.setClickable(true);
            txt_result_checkReferrer.setText("این نام کاربری معتبر است");
            txt_result_checkReferrer.setTextColor(Color.parseColor("#36942f"));
            img_error_checkReferrer.setVisibility(View.GONE);
            img_checked_checkReferrer.setVisibility(View.VISIBLE);

            // On click the current field text is both kept in referrerName and submitted, so the
            // two always match.
            btn_checkReferrer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoadingDialog();
                    referrerName = edt_checkReferrer.getText().toString();
                    presenter.submitReferrer(edt_checkReferrer.getText().toString());
                }
            });

        }


        // Both cases with exists false mark the name invalid and disable submit. exists and isOK
        // both true match no branch, so only the spinner is hidden and the previous message stays.
        if (!exists && !IsOk) {
            btn_checkReferrer.setClickable(false);
            txt_result_checkReferrer.setText("این نام کاربری نامعتبر است");
            txt_result_checkReferrer.setTextColor(Color.parseColor("#858585"));
            img_checked_checkReferrer.setVisibility(View.GONE);
            img_error_checkReferrer.setVisibility(View.VISIBLE);
        }

        if (!exists && IsOk) {
            btn_checkReferrer.setClickable(false);
            txt_result_checkReferrer.setText("این نام کاربری نامعتبر است");
            txt_result_checkReferrer.setTextColor(Color.parseColor("#858585"));
            // error
            img_error_checkReferrer.setVisibility(View.VISIBLE);
            img_checked_checkReferrer.setVisibility(View.GONE);
        }
    }


    @Override
    public void onReferrerSaved(String str) {

        prefs = UserProfile.getInstance();
        // Loading first means the save starts from the stored profile with only the referrer
        // changed.
        prefs.load();
        prefs.setReferrer(referrerName);
        prefs.save();
        loadingDialog.dismiss();
        finish();
    }

    @Override
    public void onReferrerFailed(String str) {
        // On failure only the dialog closes; the screen stays open and the button keeps its
        // listener for another attempt.
        loadingDialog.dismiss();
    }

    @Override
    public void onNameError(String str) {

    }

}
