/*
 * Drives MainGameActivity end to end against TestServer. Each test signs a user in through
 * SplashActivity, starts the activity directly, and waits on the server's answers. It then checks
 * the select list, the refresh and no-connection path, the error message, and the host activity
 * that a tapped row opens. It also checks the fragment stack across creation, destruction and
 * recreation. Every test must consume each started intent in order, because the shared
 * ShadowApplication queue is peeked and popped by the helpers.
 */
package ir.u10q.app.app.scenarios.miscellaneousGame.typeGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.components.MyFragmentActivity;
import ir.u10q.app.app.scenarios.miscellaneousGame.GuideFullDialogFragment;
import ir.u10q.app.app.scenarios.miscellaneousGame.selectGame.SelectGameFragment;
import ir.u10q.app.app.scenarios.noConnection.NoConnectionActivity;
import ir.u10q.app.app.scenarios.splash.SplashActivity;
import ir.u10q.app.app.scenarios.store.StoreFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * Nothing in the app opens MainGameActivity: the tests start it directly after a session.
 * Seed games: g1 "اطلاعات عمومی" (30 questions, level 1), g2 "ریاضی" (20 questions, not started).
 */
@RunWith(RobolectricTestRunner.class)
public class MainGameActivityTest {
    /**
     * The application's shadow records every activity started from any activity in the test, so
     * nextStarted reads intents from one queue.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void server() {
        // Obtained before each test so the shared server is in place before any activity sends a
        // request.
        TestServer.get();
    }

    @Test
    public void selectGameListsTheGamesAndAPullGetting404OpensNoConnectionThenRetries() {
        MainGameActivity activity = open("solo1");
        RecyclerView games = activity.findViewById(R.id.rvMiscellaneous);
        // Three rows for two seed games: position 0 is not a game, so rows 1 and 2 are g1 and g2.
        assertEquals(3, games.getAdapter().getItemCount());
        assertEquals("میزان سطح شما 1", text(row(games, 1), R.id.tvUserLvl));
        // The not-started game's level is expected in Persian digits, while g1's level uses a
        // Latin digit.
        assertEquals("میزان سطح شما ۰", text(row(games, 2), R.id.tvUserLvl));

        // Only the next call to this path fails, so the retry below gets the normal list.
        TestServer.get().failNext("solo/quiz/list", 404);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
        // A drag with its animation end run by hand, so the OnRefreshListener runs and sends the
        // failing request.
        pull(swipe);
        Intent noConnection = nextStarted();
        assertEquals(NoConnectionActivity.class.getName(), noConnection.getComponent().getClassName());
        // The 404 both starts NoConnectionActivity and stops the spinner; a spinner left on would
        // block later pulls.
        assertFalse(swipe.isRefreshing());

        View lv = activity.findViewById(R.id.lv);
        // Returning RESULT_OK from NoConnectionActivity retries at once: the loading view shows
        // straight away and hides only when the reload answers.
        shadowOf(activity).receiveResult(noConnection, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, lv.getVisibility());
        TestServer.await(() -> lv.getVisibility() == View.GONE);
        assertEquals(3, games.getAdapter().getItemCount());
    }

    @Test
    public void anErrorOtherThan404ShowsItsMessage() {
        // A session with no user: the server answers solo/quiz/list with 403.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Pops the activity that Splash starts, so the assertNull at the end sees only what
        // MainGameActivity starts.
        nextStarted();
        MainGameActivity activity = Robolectric.buildActivity(MainGameActivity.class).setup().get();
        View lv = activity.findViewById(R.id.lv);
        TestServer.await(() -> lv.getVisibility() == View.GONE);
        // The server's 403 message is searched for anywhere in the window, because its view is not
        // fixed.
        TestServer.await(() -> shows(activity.getWindow().getDecorView(), "Sign in first"));
        // Unlike a 404, this error opens no NoConnectionActivity.
        assertNull(app.peekNextStartedActivity());
    }

    @Test
    public void aRowOpensManagementGameWithItsLevelsBannerAndInfo() {
        MyFragmentActivity host = openRow(open("solo2"), 1);
        assertEquals("اطلاعات عمومی", text(host.getWindow().getDecorView(), R.id.tvTitle));
        // g1 has progress, so no guide is shown on opening.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("GuideFullDialogFragment"));
        RecyclerView levels = host.findViewById(R.id.rvManagement);
        // One banner row plus three levels for g1's 30 questions.
        assertEquals(4, levels.getAdapter().getItemCount());
        View banner = row(levels, 0);
        assertEquals("1", text(banner, R.id.tvLevel));
        assertEquals("سطح یک", text(row(levels, 1), R.id.tvLvlNumber));
        // A progress of 1 fills one question of the first level, as ManagementGameLogic splits it.
        assertEquals("1/10", text(row(levels, 1), R.id.tvLvlFlow));
        assertEquals("سطح سه", text(row(levels, 3), R.id.tvLvlNumber));
        assertEquals("0/10", text(row(levels, 3), R.id.tvLvlFlow));

        // The info button opens a plain Dialog, not a fragment, so it is read through
        // ShadowDialog.
        banner.findViewById(R.id.btnInfo).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals("اطلاعات عمومی", text(info.getWindow().getDecorView(), R.id.tvName));
        assertEquals("به سوال‌ها پاسخ دهید", text(info.getWindow().getDecorView(), R.id.tvDescription));
        info.findViewById(R.id.btnClose).performClick();
        assertFalse(info.isShowing());
    }

    @Test
    public void aGameNotStartedOpensItsGuideAndCloseDismissesIt() {
        // g2 has no progress, so opening it adds the guide DialogFragment under that tag.
        MyFragmentActivity host = openRow(open("solo3"), 2);
        FragmentManager fm = host.getSupportFragmentManager();
        DialogFragment guide = (DialogFragment) fm.findFragmentByTag("GuideFullDialogFragment");
        assertTrue(guide.getDialog().isShowing());
        assertEquals("ریاضی", text(guide.requireView(), R.id.tvTitle));
        assertEquals("ریاضی", text(guide.requireView(), R.id.tvName));
        assertEquals("حساب ذهنی", text(guide.requireView(), R.id.tvDescription));

        guide.requireView().findViewById(R.id.btnClose).performClick();
        // Dismissal commits the fragment removal on the main looper, so the looper is idled before
        // the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag("GuideFullDialogFragment"));
    }

    @Test
    public void theStoreIsFragNavsRootUnderSelectGame() {
        signInThroughSplash("solo4");
        // The controller is built but not set up, so the callbacks are registered before any
        // fragment is created.
        ActivityController<MainGameActivity> controller = Robolectric.buildActivity(MainGameActivity.class);
        List<String> events = new ArrayList<>();
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, android.os.Bundle b) {
                        events.add(f.getClass().getSimpleName() + " created");
                    }

                    @Override
                    public void onFragmentStarted(@NonNull FragmentManager fm, @NonNull Fragment f) {
                        events.add(f.getClass().getSimpleName() + " started");
                    }

                    @Override
                    public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                        events.add(f.getClass().getSimpleName() + " destroyed");
                    }
                }, false);
        controller.setup();
        // The store fragment is created first as the stack root but never started, because
        // SelectGame sits above it.
        assertEquals(StoreFragment.class.getSimpleName() + " created", events.get(0));
        assertFalse(events.contains(StoreFragment.class.getSimpleName() + " started"));
        assertTrue(events.contains(SelectGameFragment.class.getSimpleName() + " started"));

        // Destroying the activity must also destroy the unstarted root.
        controller.pause().stop().destroy();
        assertTrue(events.contains(StoreFragment.class.getSimpleName() + " destroyed"));
    }

    @Test
    public void aRecreatedActivityKeepsItsOneSelectScreen() {
        signInThroughSplash("solo5");
        ActivityController<MainGameActivity> controller = Robolectric.buildActivity(MainGameActivity.class).setup();
        // Recreation restores fragments from saved state; the count checks that creation does not
        // add a second SelectGameFragment on top.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SelectGameFragment).count());
        RecyclerView games = controller.get().findViewById(R.id.rvMiscellaneous);
        // The recreated list must load its games again from the server.
        TestServer.await(() -> games.getAdapter().getItemCount() > 1);
    }

    private void signInThroughSplash(String username) {
        TestServer.signIn(username);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Pops Splash's next activity so the queue is empty before the caller starts anything.
        nextStarted();
    }

    /** A signed-in session, then MainGameActivity with its games loaded. */
    private MainGameActivity open(String username) {
        signInThroughSplash(username);
        MainGameActivity activity = Robolectric.buildActivity(MainGameActivity.class).setup().get();
        RecyclerView games = activity.findViewById(R.id.rvMiscellaneous);
        // Waits for more than one row, so at least one game row has arrived besides position 0.
        TestServer.await(() -> games.getAdapter().getItemCount() > 1);
        return activity;
    }

    /** Taps a game row; the game opens in the MyFragmentActivity that MyFragment.push starts. */
    private MyFragmentActivity openRow(MainGameActivity activity, int position) {
        row(activity.findViewById(R.id.rvMiscellaneous), position).performClick();
        Intent next = nextStarted();
        assertEquals(MyFragmentActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the start, so the host is built here from the recorded intent.
        MyFragmentActivity host = Robolectric.buildActivity(MyFragmentActivity.class, next).setup().get();
        // Idled so the fragment transaction that shows the game commits before the caller looks
        // for views.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private Intent nextStarted() {
        // Activity starts follow server answers, so this waits for one before popping it; each
        // call consumes exactly one intent.
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
        // visible rows can be read.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text matches exactly.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * A downward drag on the list; Robolectric draws no frames, so the end of the spinner's
     * animation, where SwipeRefreshLayout calls its listener, is run by hand.
     */
    private static void pull(SwipeRefreshLayout swipe) {
        long t = android.os.SystemClock.uptimeMillis();
        // Down at y 50, ten moves of 40 pixels each down to y 450, then release: far enough past
        // the trigger distance to start a refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 10; i++)
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 50 + i * 40, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 450, 0));
        // Releasing past the trigger sets the refreshing state, but the listener waits for the
        // animation end that is run below.
        assertTrue(swipe.isRefreshing());
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
            listener.setAccessible(true);
            ((Animation.AnimationListener) listener.get(swipe)).onAnimationEnd(null);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field makes the test fail, rather than skipping the refresh.
            throw new AssertionError(e);
        }
    }
}
