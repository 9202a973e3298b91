/*
 * Shows the splash screen while a device report is sent, then opens one of three screens. onCreate
 * loads AppSettings, resets the Hawk flag "backgroundApp", builds a SplashPresenter over a
 * SplashModel and reads ANDROID_ID. It then gives checkConnection a callback that forwards that ID
 * to the presenter. Each overridden navigate method reloads the session, applies the stored theme
 * when a login token exists, and after two seconds opens its target and finishes the splash. The
 * stored token decides every theme load.
 */
package ir.u10q.app.app.splash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.analytics.HitBuilders;

import ir.u10q.app.R;
import ir.u10q.app.app.core.MainActivity;
import ir.u10q.app.app.home.HomeActivity;
import ir.u10q.app.app.username_referrer.UserNameActivity;
import ir.u10q.app.util.ApiConfig;
import ir.u10q.app.util.AppSettings;
import ir.u10q.app.util.JsonParser;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivity;
import ir.u10q.app.model.JTheme;

public class SplashActivity extends BaseAppActivity implements SplashCallback {

    @BindView(R.id.layout_splash)
    ConstraintLayout crdLayout;
    /**
     * Sent to the server with platformId, the device ID, the manufacturer and the SDK level; the
     * two numbers are fixed here, while sdkVersion and deviceManufacturer are read from Build when
     * the activity object is created.
     */
    int appVersionCode = 20;
    int sdkVersion = Build.VERSION.SDK_INT;
    Handler delayHandler;
    SplashPresenter presenter;
    int platformId = 2;
    String deviceManufacturer = Build.MANUFACTURER;
    /**
     * Holds the result of the onCreate connection check, and onResume applies the theme only when
     * it is true; the retry in showError does not write to it.
     */
    private boolean networkOk;
    AppSettings session;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);
        ButterKnife.bind(this);
        session = AppSettings.getInstance();
        session.load();
        Hawk.put("backgroundApp", false);
        presenter = new SplashPresenter(this, new SplashModel());
        @SuppressLint("HardwareIds") final String deviceId = Settings.Secure.getString(BaseActivity.getCurrentContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID is read once and captured by the lambda. The result gates theme loading in
        // onResume, and device info is only sent through the callback given to checkConnection.
        networkOk = checkConnection(()-> sendDeviceInfo(deviceId));
    }

    /**
     * Turns the numbers into text with String.valueOf before calling the presenter, so platformId
     * 2 and appVersionCode 20 are sent as "2" and "20".
     */
    private void sendDeviceInfo(@SuppressLint("HardwareIds") String deviceId) {
        presenter.sendDeviceInfo(String.valueOf(platformId), String.valueOf(appVersionCode), deviceId, deviceManufacturer, String.valueOf(sdkVersion));
    }

    /**
     * The theme is applied at once, but the switch to HomeActivity waits 2000 ms on a Handler so
     * the splash stays visible; finish() then removes the splash, so Back does not return to it.
     */
    @Override public void navigateToHome(String reason) {
        session.load();
        if (!session.getToken().equals("")) {
            loadTheme();
        }
        delayHandler = new Handler();
        delayHandler.postDelayed(new Runnable() {
            @Override public void run() {
                startActivity(new Intent(BaseActivity.getCurrentContext(), HomeActivity.class));
                finish();
            }
        }, 2000L);
    }

    @Override public void navigateToMain(String reason) {
        loadTheme();
        session.load();
        if (!session.getToken().equals("")) {
            loadTheme();
        }
        // Same 2000 ms delay as navigateToHome, ending in MainActivity.
        delayHandler = new Handler();
        delayHandler.postDelayed(new Runnable() {
            @Override public void run() {
                startActivity(new Intent(BaseActivity.getCurrentContext(), MainActivity.class));
                finish();
            }
        }, 2000L);
    }

    @Override public void navigateToUserName(String reason) {
        session.load();
        if (!session.getToken().equals("")) {
            loadTheme();
        }
        // Same pattern again, ending in UserNameActivity once the delay has run.
        delayHandler = new Handler();
        delayHandler.postDelayed(new Runnable() {
            @Override public void run() {
                startActivity(new Intent(BaseActivity.getCurrentContext(), UserNameActivity.class));
                finish();
            }
        }, 2000L);
    }

    /**
     * The snackbar is indefinite, so it stays until its action is tapped. The action reads
     * ANDROID_ID again and repeats the onCreate connection check with the same device-info
     * request; its result is not stored.
     */
    @Override public void showError(String errorType) {
        final Snackbar snackbar;

        snackbar = Snackbar.make(crdLayout, errorType, Snackbar.LENGTH_INDEFINITE)
                .setAction("دوباره تلاش کنید", new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        @SuppressLint("HardwareIds") final String deviceId = Settings.Secure.getString(BaseActivity.getCurrentContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                        checkConnection(()-> sendDeviceInfo(deviceId));
                    }

                    private void sendDeviceInfo(@SuppressLint("HardwareIds") String deviceId) {
                        presenter.sendDeviceInfo(String.valueOf(platformId), String.valueOf(appVersionCode), deviceId, deviceManufacturer, String.valueOf(sdkVersion));
                    }
                }).setActionTextColor(Color.WHITE);

        View snackbarView = snackbar.getView();
        // Forces right-to-left layout on the snackbar whatever the device locale is.
        ViewCompat.setLayoutDirection(snackbar.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
        snackbarView.setBackgroundColor(ContextCompat.getColor(BaseActivity.getCurrentContext(), R.color.snackBarColor));
        snackbar.show();
    }

    @Override protected void onResume() {
        super.onResume();
        tracker.setScreenName("Splash");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // A theme is applied on resume only when the onCreate check reported a connection and a
        // login token is stored.
        if (networkOk && !session.getToken().equals("")) {
            loadTheme();
        }
    }

    @Override protected void onPause() {
        super.onPause();
        // Finishing on pause means the splash does not stay in the back stack once another screen
        // or app comes to the front.
        finish();
    }

    /**
     * Needs Hawk key "theme" to hold JSON whose background.gradient has at least two colour
     * strings that Color.parseColor accepts. For example "#FF0000" then "#0000FF" gives red at the
     * top fading to blue at the bottom. Fewer entries or a bad colour throws before the try block.
     * The Lottie file is fetched from ApiConfig.baseUrl plus background.json, and any exception
     * there is swallowed, so the gradient stays.
     */
    private void loadTheme() {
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
                LottieAnimationView animationViewSplash = findViewById(R.id.animation_view_splash);
                animationViewSplash.setAnimationFromUrl(ApiConfig.baseUrl + jTheme.background.json);
                animationViewSplash.playAnimation();
            }
            catch (Exception ex) {
            }
        }
    }
}
