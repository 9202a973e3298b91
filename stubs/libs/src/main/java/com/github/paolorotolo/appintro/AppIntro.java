// Stand-in for AppIntro 4.x's AppIntro (the served AppIntro 4.1.0 is an android.support build that
// this androidx app can't load): an AppCompatActivity showing the added slides in a ViewPager,
// with a skip button and, at the bottom, a next button ("→") that turns into the done button on
// the last slide. The views are built in code.
package com.github.paolorotolo.appintro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {
    private static final int PAGER_ID = 0x0A1E0001;

    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private FragmentPagerAdapter adapter;
    private Button skipButton;
    private Button nextButton;
    private Button doneButton;
    private int currentPosition;
    private boolean skipButtonEnabled = true;
    private boolean progressButtonEnabled = true;
    private boolean vibrate;
    private int vibrateIntensity = 20;

    /**
     * Views are built in code here around a plain ViewPager, with no slide indicator dots; the
     * real AppIntro inflates its own layout with its own pager subclass and a dot indicator.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        pager = new ViewPager(this);
        pager.setId(PAGER_ID);
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        };
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment oldSlide = slideAt(currentPosition);
                currentPosition = position;
                updateButtons();
                onSlideChanged(oldSlide, slideAt(position));
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        skipButton = button("SKIP", Gravity.BOTTOM | Gravity.START, v -> onSkipPressed(slideAt(currentPosition)));
        // The next button is a text arrow here, whereas the real library uses an image button.
        nextButton = button("→", Gravity.BOTTOM | Gravity.END, v -> pager.setCurrentItem(currentPosition + 1));
        doneButton = button("DONE", Gravity.BOTTOM | Gravity.END, v -> onDonePressed(slideAt(currentPosition)));
        root.addView(skipButton);
        root.addView(nextButton);
        root.addView(doneButton);
        setContentView(root);
        updateButtons();
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateButtons();
        }
    }

    public void showSkipButton(boolean show) {
        skipButtonEnabled = show;
        updateButtons();
    }

    public void setProgressButtonEnabled(boolean enabled) {
        progressButtonEnabled = enabled;
        updateButtons();
    }

    public void setDoneText(CharSequence text) {
        doneButton.setText(text);
    }

    public void setDoneTextTypeface(String typefacePath) {
        Typeface typeface = loadTypeface(this, typefacePath);
        if (typeface != null) {
            doneButton.setTypeface(typeface);
        }
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setVibrateIntensity(int intensity) {
        vibrateIntensity = intensity;
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
    }

    static Typeface loadTypeface(Context context, String assetPath) {
        if (assetPath == null || assetPath.isEmpty()) {
            return null;
        }
        try {
            return Typeface.createFromAsset(context.getAssets(), assetPath);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Fragment slideAt(int position) {
        return position >= 0 && position < slides.size() ? slides.get(position) : null;
    }

    private Button button(CharSequence text, int gravity, View.OnClickListener action) {
        Button button = new Button(this);
        button.setText(text);
        button.setAllCaps(false);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(v -> {
            vibrateOnPress();
            action.onClick(v);
        });
        button.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    private void updateButtons() {
        if (skipButton == null) {
            return;
        }
        boolean last = currentPosition >= slides.size() - 1;
        skipButton.setVisibility(skipButtonEnabled && !last ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(progressButtonEnabled && !last ? View.VISIBLE : View.GONE);
        doneButton.setVisibility(progressButtonEnabled && last ? View.VISIBLE : View.GONE);
    }

    @SuppressWarnings("deprecation")
    private void vibrateOnPress() {
        if (!vibrate || vibrateIntensity <= 0) {
            return;
        }
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(vibrateIntensity, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(vibrateIntensity);
            }
        } catch (SecurityException ignored) {
        }
    }
}
