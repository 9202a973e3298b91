/*
 * Base for screens that share the application's socket, analytics tracker and EventBus wiring. The
 * application object must be a BaseActivity, since onCreate casts getApplication() to it.
 * Subclasses override onMessageEvent to react to posted events and call runAction to put work
 * behind a connectivity check.
 */
package ir.u10q.app.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;

import ir.u10q.app.R;
import ir.u10q.app.model.MessageEvent;
import ir.u10q.app.util.NetworkUtil;
import ir.u10q.app.util.RetryCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The older version's screen: registers itself as the current activity, opens the application's
 * socket, takes the analytics tracker and receives the socket's events while it is started.
 */
public class BaseAppActivity extends AppCompatActivity {

    protected Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.setCurrentActivity(this);
        BaseActivity application = (BaseActivity) getApplication();
        application.openSocket();
        tracker = application.getTracker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting it again here makes the screen brought back to the front the current one again,
        // after another activity had claimed it.
        BaseActivity.setCurrentActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws when a subscriber registers twice, so this check covers a second onStart
        // with no onStop in between.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The screen is unregistered while stopped, so events posted in that time never reach it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    /**
     * Online: runs the callback at once and returns true. Offline: returns false and offers a retry
     * that checks again.
     */
    public boolean checkConnection(final RetryCallback callback) {
        if (NetworkUtil.isOnline(this)) {
            callback.onRetry();
            return true;
        }
        // The indefinite length keeps the bar up until its action is pressed. Each press checks
        // again, and a later success runs the callback even though this call already returned
        // false.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "اتصال به اینترنت برقرار نیست", Snackbar.LENGTH_INDEFINITE)
                .setAction("دوباره تلاش کنید", v -> checkConnection(callback))
                .setActionTextColor(Color.WHITE);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.snackBarColor));
        // The bar is set right-to-left so the Persian message and its action lay out correctly.
        ViewCompat.setLayoutDirection(snackbar.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
        snackbar.show();
        return false;
    }

    /** Runs the task when the device is online, else after a successful retry. */
    public void runAction(Runnable task) {
        // The Runnable is adapted to RetryCallback, so it may run now or later from the snackbar's
        // action.
        checkConnection(task::run);
    }

    public void navigate(Runnable navigation) {
        navigation.run();
    }

    /**
     * Sets the screen's layout: new LayoutBuilder(this).setLayout(id).build(); inflate() gives the
     * layout's root view.
     */
    public static class LayoutBuilder {
        private final Activity activity;
        private int layoutId;

        public LayoutBuilder(Activity activity) {
            this.activity = activity;
        }

        public LayoutBuilder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public LayoutBuilder build() {
            activity.setContentView(layoutId);
            return this;
        }

        public View inflate() {
            // The content frame's first child is the view set by build; before build the frame has
            // no child and this returns null.
            return ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        }
    }
}
