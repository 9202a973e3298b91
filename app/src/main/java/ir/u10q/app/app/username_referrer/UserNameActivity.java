/*
 * Collects a username and a referrer code, sends both through UserNamePresenter, and moves to
 * HomeActivity once onNameSaved is called. onCreate inflates the layout and shows the avatar,
 * either from a server image path or from a stored index and colour. It prefills and locks any
 * saved name or referrer from UserProfile, warns when offline and wires up the confirm button. A
 * submit opens a full-screen loading dialog held in loadingDialog, which onNameSaved and showError
 * both dismiss. onResume logs an analytics screen view, checks the connection and applies the
 * stored theme when there is a connection and a login token.
 */
package ir.u10q.app.app.username_referrer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;

import ir.u10q.app.R;
import ir.u10q.app.app.home.HomeActivity;
import ir.u10q.app.util.ApiConfig;
import ir.u10q.app.util.AppSettings;
import ir.u10q.app.util.JsonParser;
import ir.u10q.app.util.NetworkUtil;
import ir.u10q.app.util.RetryCallback;
import ir.u10q.app.util.UserProfile;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivity;
import ir.u10q.app.model.JTheme;

public class UserNameActivity extends BaseAppActivity implements UserNameView {

    @BindView(R.id.txt_toolbar_username)
    TextView txt_toolbar_username;

    @BindView(R.id.user_name)
    EditText user_name;
    @BindView(R.id.info_referrer)
    TextView info_referrer;
    @BindView(R.id.info_userName)
    TextView info_userName;
    @BindView(R.id.info_userName2)
    TextView info_userName2;
    @BindView(R.id.referrer)
    EditText referrer;
    @BindView(R.id.btn_user_name_confirm)
    Button btn_user_name_confirm;
    @BindView(R.id.layout_user_name)
    ConstraintLayout crdLayout;
    UserNamePresenter presenter;
    AppSettings session;
    UserProfile userProfile;
    private String submittedUserName;
    /**
     * Created only by showLoadingDialog during a submit; showError and onNameSaved dismiss it, so
     * both depend on a submit having run first.
     */
    Dialog loadingDialog;

    @BindView(R.id.img_avatar_useNameReferrer)
    ImageView img_avatar_useNameReferrer;
    @BindView(R.id.img_profile_useNameReferrer)
    ImageView img_profile_useNameReferrer;
    @BindView(R.id.layout_icon_useNameReferrer)
    LinearLayout layout_icon_useNameReferrer;

    private boolean hasNetwork;
    /**
     * True for three seconds after a first Back press; a second press inside that window finishes
     * the activity.
     */
    private boolean exitPending = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LayoutBuilder(this).setLayout(R.layout.act_user_name_register).build().inflate();
        ButterKnife.bind(this);
        session = AppSettings.getInstance();
        presenter = new UserNamePresenter(this, new UserNameRepository());
        session.init();

        // A non-empty avatar path wins: the icon layout is hidden and Picasso loads the image from
        // ApiConfig.imageUrl plus the path and a fixed query suffix. Otherwise the stored avatar
        // index and colour choose local drawables.
        if (!session.getAvatarPath().equals("")){

            layout_icon_useNameReferrer.setVisibility(View.GONE);
            img_avatar_useNameReferrer.setVisibility(View.VISIBLE);
            String url = ApiConfig.imageUrl + session.getAvatarPath() + "?pt=m500";
            Picasso.with(BaseActivity.getCurrentContext()).load(url).into(img_avatar_useNameReferrer);
        }else {
            // The index and the colour each map 0 to 8 onto matching drawables, so index 3 with
            // colour 5 gives ic_avatar3 on radius_circular_avatar5_chat; a value outside 0..8
            // leaves the layout's default image or background in place.
            int colorA=session.getAvatarColor();
            int colorI=session.getAvatarIndex();
            // --set Avatar Index--//
            if (colorI==0){
                img_profile_useNameReferrer.setImageResource(R.drawable.ic_avatar0);}
            if (colorI==1){
                img_profile_useNameReferrer.setImageResource(R.drawable.ic_avatar1);}
            if(colorI==2){
                img_profile_useNameReferrer.setImageResource(R.drawable.ic_avatar2);}
            if (colorI==3){
                img_profile_useNameReferrer.setImageResource(R.drawable.ic_avatar3);}
            if (colorI==4){
                img_profile_useNameReferrer.setImageResource(R.drawable.ic_avatar4);}
            if (colorI==5){
                img_profile_useNameReferrer.setImageResource(R.drawable.ic_avatar5);}
            if (colorI==6){
                img_profile_useNameReferrer.setImageResource(R.drawable.ic_avatar6);}
            if (colorI==7){
                img_profile_useNameReferrer.setImageResource(R.drawable.ic_avatar7);}
            if (colorI==8){
                img_profile_useNameReferrer.setImageResource(R.drawable.ic_avatar8);}

            //--set Avatar Color--//
            if(colorA==0){
                layout_icon_useNameReferrer.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(),R.drawable.radius_circular_avatar0_chat));}
            if(colorA==1) {
                layout_icon_useNameReferrer.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(),R.drawable.radius_circular_avatar1_chat));}
            if(colorA==2) {
                layout_icon_useNameReferrer.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(),R.drawable.radius_circular_avatar2_chat));}
            if (colorA==3) {
                layout_icon_useNameReferrer.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(),R.drawable.radius_circular_avatar3_chat));}
            if (colorA==4) {
                layout_icon_useNameReferrer.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar4_chat));}
            if (colorA==5) {
                layout_icon_useNameReferrer.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar5_chat));}
            if (colorA==6) {
                layout_icon_useNameReferrer.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar6_chat));}
            if(colorA==7) {
                layout_icon_useNameReferrer.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar7_chat));}
            if(colorA==8) {
                layout_icon_useNameReferrer.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(),R.drawable.radius_circular_avatar8_chat));}

        }



        // A saved non-empty name is written into the field and made unfocusable, so it cannot be
        // edited here; the referrer follows the same rule after loadReferrer.
        userProfile = UserProfile.getInstance();
        userProfile.load();
        String retrievedName = String.valueOf(userProfile.getName());
        if (!retrievedName.equals("")) {
            user_name.setText(retrievedName);
            user_name.setFocusable(false);
        }

        userProfile.loadReferrer();
        String retrievedReferrer = String.valueOf(userProfile.getReferrer());
        if (!retrievedReferrer.equals("")) {
            referrer.setText(retrievedReferrer);
            referrer.setFocusable(false);
        }

        // When offline, only the dialog is added; the rest of setup still runs beneath it.
        if (!NetworkUtil.isOnline(this)) {
            showNoInternetDialog(this);
        }
        // Fonts are read from the app assets; createFromAsset throws if a file is missing, which
        // would stop onCreate. The medium weight is used only on the confirm button.
        Typeface regularFont      = Typeface.createFromAsset(getAssets(),  "font/IRANSansMobile(FaNum).ttf");
        Typeface mediumFont     = Typeface.createFromAsset(getAssets(),  "font/IRANSansMobile(FaNum)_Medium.ttf");
        Typeface.createFromAsset(getAssets(),  "font/IRANSansMobile(FaNum)_Bold.ttf");
        txt_toolbar_username.setTypeface(regularFont);
        user_name          .setTypeface(regularFont);
        referrer           .setTypeface(regularFont);
        btn_user_name_confirm           .setTypeface(mediumFont);
        info_referrer           .setTypeface(regularFont);
        info_userName           .setTypeface(regularFont);
        info_userName2           .setTypeface(regularFont);


        // On a tap with an empty name, only the enter-name snackbar appears and nothing is sent.
        btn_user_name_confirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                validateNameNotEmpty();
                if (!user_name.getText().toString().equals("")) {
                    if (String.valueOf(user_name.getText()).equals("^(?=.{4,12}$)(?![_.])(?!.*[_.]{2})[a-zA-Z0-9._]+(?<![_.])$")) {
                        showInvalidNameMessage();
                    }
                    else {
                        showInvalidNameMessage();
                    }
                    // Sends the name and the referrer text as typed, so an empty referrer goes out
                    // as an empty string; the loading dialog opens after the request has started.
                    presenter.submitProfile(user_name.getText().toString(),referrer.getText().toString());
                    submittedUserName = user_name.getText().toString();
                    showLoadingDialog();
                }
            }
        });
    }

    /**
     * Stores the name now in the field into UserProfile and opens HomeActivity. finishAffinity
     * then closes this activity and those below it in the task that share its affinity, so Back
     * cannot return here.
     */
    @Override public void onNameSaved(String response) {
        userProfile.load();
        userProfile.setName(user_name.getText().toString());
        userProfile.save();
        startActivity(new Intent(this, HomeActivity.class));
        loadingDialog.dismiss();
        finishAffinity();
    }

    /**
     * Shows the error for LENGTH_LONG with no action, then dismisses the loading dialog so the
     * user can change the input and submit again.
     */
    @Override public void showError(String errorType) {
        Snackbar snackbar = Snackbar.make(crdLayout, errorType, Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(BaseActivity.getCurrentContext(), R.color.snackBarColor));
        ViewCompat.setLayoutDirection(snackbar.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
        snackbar.show();
        loadingDialog.dismiss();
    }



    /**
     * requestFeature must come before setContentView, as Android requires for window features.
     * After show(), the window is stretched to fill the screen and its decor background made
     * transparent, so only the layout's own content is drawn.
     */
    private void showLoadingDialog() {
        loadingDialog = new Dialog(BaseActivity.getCurrentActivity());
        loadingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.layout_loding_request);
        loadingDialog.show();
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Only shows a warning; the click handler checks for an empty name again itself before it
     * submits.
     */
    private void validateNameNotEmpty() {
        if (user_name.getText().toString().equals("")) {
            Snackbar snackbar = Snackbar.make(crdLayout, "\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f", Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(ContextCompat.getColor(BaseActivity.getCurrentContext(), R.color.snackBarColor));
            ViewCompat.setLayoutDirection(snackbar.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
            snackbar.show();
        }
    }

    private void showInvalidNameMessage() {
        if (user_name.getText().toString().equals("")) {
            Snackbar snackbar = Snackbar.make(crdLayout, "\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a", Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(ContextCompat.getColor(BaseActivity.getCurrentContext(), R.color.snackBarColor));
            ViewCompat.setLayoutDirection(snackbar.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
            snackbar.show();
        }
    }

    /**
     * The dialog is not cancelable, so Back and outside taps cannot close it; the retry text,
     * handled by retryConnection, is the only way out. Its width fills the screen and its height
     * wraps the content.
     */
    public void showNoInternetDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_no_internet);
        TextView txt_retry = dialog.findViewById(R.id.dialog_txt_underStand);
        txt_retry.setOnClickListener(view -> retryConnection(context, dialog, view));
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Each tap dismisses the current dialog; while still offline a new dialog replaces it, so the
     * prompt keeps coming back until NetworkUtil.isOnline reports true.
     */
    private void retryConnection(Context context, Dialog dialog, View view) {
        if (NetworkUtil.isOnline(context)) {
            dialog.dismiss();
        }
        else {
            dialog.dismiss();
            showNoInternetDialog(context);
        }
    }

    /**
     * Example: Back at 0 s shows the exit hint and Back again at 2 s finishes. Back at 4 s comes
     * after the flag was reset at 3 s, so the hint shows again and a new window starts.
     */
    @Override public void onBackPressed() {
        if (exitPending) {
            finish();
        }
        else {
            Snackbar snackbar = Snackbar.make(crdLayout, "\u0628\u0631\u0627\u06cc \u062e\u0631\u0648\u062c \u06cc\u06a9 \u0628\u0627\u0631 \u062f\u06cc\u06af\u0631 \u06a9\u0644\u06cc\u06a9 \u06a9\u0646\u06cc\u062f", Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(ContextCompat.getColor(BaseActivity.getCurrentContext(), R.color.snackBarColor));
            ViewCompat.setLayoutDirection(snackbar.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
            snackbar.show();
            exitPending = true;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    exitPending = false;
                }
            }, 3000);
        }
    }

    /**
     * Same theme rule as the splash screen: it needs a stored token and a Hawk "theme" JSON with
     * at least two parseable gradient colours, or parsing throws before the try. Here the Lottie
     * animation also loops, and a failure to load it is swallowed, so the gradient stays.
     */
    private void applyTheme() {
        session.load();
        if (!session.getToken().equals("")) {
            String themeString = Hawk.get("theme");
            JTheme jTheme = JsonParser.getInstance().fromJson(themeString, JTheme.class);
            int startColor = Color.parseColor(jTheme.background.gradient.get(0).toString());
            int endColor = Color.parseColor(jTheme.background.gradient.get(1).toString());
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] { startColor, endColor });
            crdLayout.setBackground(gradientDrawable);
            try {
                LottieAnimationView animationView = findViewById(R.id.animation_view_usernameAndReferrer);
                animationView.setAnimationFromUrl(ApiConfig.baseUrl + jTheme.background.json);
                animationView.playAnimation();
                animationView.loop(true);
            }
            catch (Exception ex) {
            }
        }
    }

    @Override protected void onResume() {
        super.onResume();
        tracker.setScreenName("FillProfile");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // The Application object is cast to BaseActivity, so the app's Application class must be
        // that type or the cast throws ClassCastException. When its delayElapsed flag is set the
        // activity finishes, and cancelDelay is called either way.
        BaseActivity application = (BaseActivity) getApplication();
        if (application.delayElapsed) {
            finish();
        }
        application.cancelDelay();
        // The retry callback passed here has an empty body; only this call's result decides
        // whether applyTheme runs.
        hasNetwork = checkConnection(new RetryCallback() {
            @Override public void onRetry() {

            }
        });
        if (hasNetwork) {
            applyTheme();
        }
    }
}
