/*
 * Lets the user pick a new username. After each edit, the screen shows a pending state. Once
 * typing pauses for 500 ms, the field's text goes to the presenter for checking. The presenter
 * answers through showCheckResult or onCheckError, which set the status text, the icons and
 * whether the save button responds. Clicking save shows a loading dialog and asks the presenter to
 * save. onSaveSuccess writes the name into the user profile and closes the screen, while
 * onSaveError only dismisses the dialog.
 */
package ir.u10q.app.app.check_username;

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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.u10q.app.R;
import ir.u10q.app.util.UserProfile;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivity;
import ir.u10q.app.model.JCheckUser;

public class CheckUsername extends BaseAppActivity implements CheckUsernameView {
    /**
     * The check waiting to run, kept so that a newer edit can cancel it before it fires.
     */
    Runnable pending_search;
    CheckUsernamePresenter presenter;
    Dialog loadingDialog;
    UserProfile userSession;
    /**
     * Name captured at the moment save is clicked. onSaveSuccess stores this value rather than
     * reading the field again, since the field may have changed while saving.
     */
    String last_username;
    /**
     * Created with the no-argument constructor during construction, so it posts to the looper of
     * the thread that builds the activity, and the delayed check runs there.
     */
    private Handler mHandler = new Handler();
    @BindView(R.id.edt_checkUser)
    EditText edt_checkUser;
    @BindView(R.id.btn_editProfile)
    Button btn_editProfile;
    @BindView(R.id.img_error_checkUser)
    ImageView img_error_checkUser;
    @BindView(R.id.img_checked_checkUser)
    ImageView img_checked_checkUser;
    @BindView(R.id.txt_result_checkUser)
    TextView txt_result_checkUser;
    @BindView(R.id.Progress_checkUser)
    ProgressBar Progress_checkUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_username);
        ButterKnife.bind(this);

        // Portrait is forced only below Android O; on O and later this call is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Saving stays unresponsive until a check result enables it.
        btn_editProfile.setClickable(false);
        presenter = new CheckUsernamePresenter(this, new CheckUsernameModel());
        userSession = UserProfile.getInstance();
        edt_checkUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void afterTextChanged(Editable editable) {

                // Any edit waits for its own check before it can be saved.
                btn_editProfile.setClickable(false);
                // A non-empty field schedules a check and switches the status to the in-progress
                // state, with the spinner shown and both result icons hidden.
                if (editable.length() > 0) {
                    scheduleCheck(editable);
                    Progress_checkUser.setVisibility(View.VISIBLE);
                    img_checked_checkUser.setVisibility(View.GONE);
                    img_error_checkUser.setVisibility(View.GONE);
                    txt_result_checkUser.setText("نام کاربری در حال بررسی میباشد");
                    txt_result_checkUser.setTextColor(Color.parseColor("#858585"));
                }
                // Clearing the field schedules nothing and resets the status to blank, with no
                // spinner or icons.
                if (editable.length() == 0) {
                    Progress_checkUser.setVisibility(View.GONE);
                    img_checked_checkUser.setVisibility(View.GONE);
                    img_error_checkUser.setVisibility(View.GONE);
                    txt_result_checkUser.setText("");
                    txt_result_checkUser.setTextColor(Color.parseColor("#858585"));
                }
            }
        });
    }

    /**
     * Hides the spinner, then chooses a state from the two flags. Only exists=false with
     * isOK=false makes saving clickable and attaches the save handler. exists=true with
     * isOK=false, and exists=false with isOK=true, both show the error icon and keep saving off.
     * When both flags are true, no branch runs and the earlier status stays apart from the
     * spinner.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void showCheckResult(JCheckUser checkUser) {
        Progress_checkUser.setVisibility(View.GONE);
        boolean isOK = checkUser.isOK;
        boolean exists = checkUser.exists;
        if (exists && !isOK) {
            btn_editProfile.setClickable(false);
            txt_result_checkUser.setText("این نام کاربری نامعتبر است");
            txt_result_checkUser.setTextColor(Color.parseColor("#858585"));
            img_error_checkUser.setVisibility(View.VISIBLE);
            img_checked_checkUser.setVisibility(View.GONE);
        }
        if (!exists && !isOK) {
            btn_editProfile.setClickable(true);
            txt_result_checkUser.setText("این نام کاربری معتبر است");
            txt_result_checkUser.setTextColor(Color.parseColor("#36942f"));
            img_checked_checkUser.setVisibility(View.VISIBLE);
            img_error_checkUser.setVisibility(View.GONE);
            // A new listener is attached on each accepted result and replaces the previous one. It
            // reads the field at click time.
            btn_editProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoadingDialog();
                    last_username = edt_checkUser.getText().toString();
                    presenter.saveUsername(edt_checkUser.getText().toString());
                }
            });
        }
        if (!exists && isOK) {
            btn_editProfile.setClickable(false);
            txt_result_checkUser.setText("این نام کاربری نامعتبر است");
            txt_result_checkUser.setTextColor(Color.parseColor("#858585"));
            img_error_checkUser.setVisibility(View.VISIBLE);
            img_checked_checkUser.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckError(String message) {
        // Only the spinner and the text change; the icons and the save button keep their previous
        // state.
        Progress_checkUser.setVisibility(View.GONE);
        txt_result_checkUser.setText(message);
    }

    @Override
    public void onSaveSuccess(String code) {
        // Loads the stored profile, sets the username to last_username and saves it. It then
        // dismisses the dialog, which exists because saveUsername is only called from the save
        // click that created it, and closes the screen.
        userSession = UserProfile.getInstance();
        userSession.load();
        userSession.setUsername(last_username);
        userSession.save();
        loadingDialog.dismiss();
        finish();
    }

    @Override
    public void onSaveError(String message) {
        loadingDialog.dismiss();
    }

    /**
     * Debounces checks: each call cancels the check still pending and posts a fresh one 500 ms
     * later. Example: keys at 0 ms and 300 ms remove the first check, and a single check runs at
     * 800 ms. checkUsername reads the field when it fires, so it sees the latest text.
     */
    private void scheduleCheck(final Editable s) {
        if (pending_search != null) {
            mHandler.removeCallbacks(pending_search);
        }
        pending_search = () -> checkUsername();
        mHandler.postDelayed(pending_search, 500); // check only after typing pauses
    }

    private void checkUsername() {
        presenter.checkUsername(edt_checkUser.getText().toString());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Builds a new untitled dialog on the current activity for each save click. requestFeature
     * must come before setContentView, as Android requires. The full-screen size and transparent
     * background are applied to the window after show.
     */
    private void showLoadingDialog() {
        loadingDialog = new Dialog(BaseActivity.getCurrentActivity());
        loadingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.layout_loding_request);
        loadingDialog.show();
        loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        loadingDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
    }
}
