/*
 * Sends the main screen back to the splash screen when no current user is set, reaching the
 * activity only through a weak reference.
 */
package ir.u10q.app.app.scenarios.main;

import ir.u10q.app.app.components.MyActivity;
import ir.u10q.app.app.components.MyLogic;
import ir.u10q.app.app.scenarios.splash.SplashActivity;

import java.lang.ref.WeakReference;

public final class MainLogic extends MyLogic {
    public final WeakReference<MainActivity> activityRef;

    public MainLogic(WeakReference<MainActivity> activityRef) {
        this.activityRef = activityRef;
    }

    public final void redirectToSplash() {
        MyActivity mainActivity = activityRef.get();
        // The redirect is skipped unless the activity is still referenced, still alive, and has no
        // current user.
        if (mainActivity != null && mainActivity.isAlive() && mainActivity.getGlobals().getCurrentUser() == null) {
            mainActivity.launchActivity(SplashActivity.class, true, true, null, true, null, null);

        }
    }
}
