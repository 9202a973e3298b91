/*
 * Start screen that sets its layout and fonts. On each resume it logs a screen view and checks the
 * connection, and applies a stored theme only when that check returns true. The theme is a
 * gradient background plus a Lottie animation loaded by URL. The start button moves on to
 * SendCodeActivity and closes this screen, while the text link opens WebViewShow on top of it.
 * Back needs two presses within three seconds to exit.
 */
package ir.u10q.app.app.core;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.view.ViewCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.airbnb.lottie.LottieAnimationView;

import ir.u10q.app.R;
import ir.u10q.app.app.send_code.SendCodeActivity;
import ir.u10q.app.util.ApiConfig;
import ir.u10q.app.util.AppSettings;
import ir.u10q.app.util.JsonParser;
import ir.u10q.app.util.RetryCallback;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivity;
import ir.u10q.app.model.JTheme;

public class MainActivity extends BaseAppActivity {
    AppSettings settings;
    /**
     * Result of the last checkConnection call in onResume; the theme is applied only when it is
     * true.
     */
    private boolean sessionChecked;
    /**
     * True for 3 seconds after a first back press; a second press inside that window finishes the
     * activity.
     */
    private boolean backPressed = false;
    @BindView(R.id.layout_MainActivity)
    ConstraintLayout crdLayout;
    @BindView(R.id.start_app)
    Button start_app;
    @BindView(R.id.txt_start)
    TextView txt_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LayoutBuilder(this)
                .setLayout(R.layout.act_main)
                .build();

        ButterKnife.bind(this);

        settings = AppSettings.getInstance();
        // Fonts load from the app's assets, so each path must exist or createFromAsset fails.
        Typeface regularFont = Typeface.createFromAsset(getAssets(), "font/IRANSansMobile(FaNum).ttf");
        Typeface mediumFont = Typeface.createFromAsset(getAssets(), "font/IRANSansMobile(FaNum)_Medium.ttf");
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "font/IRANSansMobile(FaNum)_Bold.ttf");
        start_app.setTypeface(mediumFont);
        txt_start.setTypeface(regularFont);
    }

    /**
     * Finishing after starting SendCodeActivity removes this screen, so going back from there does
     * not return here.
     */
    @OnClick(R.id.start_app)
    public void start() {
        Intent intent_start = new Intent(BaseActivity.getCurrentContext(), SendCodeActivity.class);
        startActivity(intent_start);
        finish();
    }
    @OnClick(R.id.txt_start)
    public void txt_start() {
        // Unlike start, this leaves the current screen open underneath.
        Intent intent_start = new Intent(this, WebViewShow.class);
        startActivity(intent_start);
    }
    @Override
    public void onBackPressed() {
        if (backPressed) {
            finish();
        } else {
            // First press shows a right-to-left snackbar on the root layout asking for another
            // press, then arms backPressed.
            Snackbar snackbar = Snackbar.make(crdLayout, "برای خروج یک بار دیگر کلیک کنید", Snackbar.LENGTH_LONG)
                    .setActionTextColor(Color.WHITE);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(BaseActivity.getCurrentContext(), R.color.snackBarColor));
            ViewCompat.setLayoutDirection(sbView, ViewCompat.LAYOUT_DIRECTION_RTL);
            snackbar.show();
            backPressed = true;
            // Disarms after 3000 ms. Presses at 0 s and 2 s exit; presses at 0 s and 4 s show the
            // snackbar again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressed = false;
                }
            }, 3000);

        }
    }

    /**
     * Runs only if the saved settings name a theme. The theme data comes from Hawk under "theme"
     * and is parsed into JTheme. The first two gradient entries become the top and bottom colors,
     * so the list needs at least two valid color strings.
     */
    private void applyTheme() {
        settings.load();
        if (!settings.getTheme().equals("")) {
            String themeJson = Hawk.get("theme");
            JTheme theme = JsonParser.getInstance().fromJson(themeJson, JTheme.class);
            int startColor = Color.parseColor(theme.background.gradient.get(0).toString());
            int endColor = Color.parseColor(theme.background.gradient.get(1).toString());
            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{startColor, endColor});
            crdLayout.setBackground(gd);

            // Any failure while setting up the animation is swallowed, leaving the gradient
            // background in place.
            try {
                LottieAnimationView animationView = findViewById(R.id.animation_view_mainActivity);
                // The theme's animation path is appended to ApiConfig.BASE_URL and loaded by
                // Lottie from that URL.
                animationView.setAnimationFromUrl(ApiConfig.BASE_URL + theme.background.json);
                animationView.playAnimation();
                animationView.loop(true);
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.setScreenName("Start");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        // The retry callback does nothing, so a failed check leaves the default look until the
        // next resume.
        sessionChecked = checkConnection(new RetryCallback() {
            @Override
            public void onRetry() {
            }
        });
        if (sessionChecked) {
            applyTheme();
        }
    }
}
