/*
 * Robolectric tests of MainActivity: its bottom tabs, its back stack, and how it answers what the
 * test server pushes over the socket (promotions, friend requests, news, quiz starts and daily
 * questions). The public static helpers are also used by the tests of the screens inside Main.
 * startMain signs a user in and goes through Splash, withText searches shown views, idle advances
 * the main looper's clock, and awaitSocket waits until the server counts the user as connected.
 * Tests that need pushes call open, which awaits the socket before the server pushes, so no event
 * is sent before the app listens. Tests that post events straight to EventsHelper only need
 * startMain.
 */
package ir.u10q.app.app.scenarios.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.scenarios.chat.ChatListFragment;
import ir.u10q.app.app.scenarios.dailyQ.daily.DailyFragment;
import ir.u10q.app.app.scenarios.home.HomeFragment;
import ir.u10q.app.app.scenarios.leaderboard.LeaderboardFragment;
import ir.u10q.app.app.scenarios.news.NewsFragment;
import ir.u10q.app.app.scenarios.profile.ProfileFragment;
import ir.u10q.app.app.scenarios.quiz.QuizActivity;
import ir.u10q.app.app.scenarios.splash.SplashActivity;
import ir.u10q.app.app.scenarios.store.StoreFragment;
import ir.u10q.app.helpers.EventsHelper;
import ir.u10q.app.helpers.Globals;
import ir.u10q.app.models.jModels.JPromotion;
import ir.u10q.app.models.jModels.JUser;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Main's tabs and back, and the events that the server pushes on the socket and Main (with MyActivity) answers. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Queue of activities started during the test. Reads through getNextStartedActivity consume
     * it.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    /**
     * Set by each test and cleared where the test closes Main itself, so close does not tear it
     * down twice.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void server() {
        // Calls TestServer.get() before each test, so the shared server is obtained before any
        // activity is built.
        TestServer.get();
        // Frames run only as the clock advances, so a countdown's bar does not run the clock to its end
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void close() {
        // Skipped when a test has already destroyed Main and set the field to null.
        if (main != null) main.pause().stop().destroy();
    }

    // ---- helpers that the tests of the screens on Main use too

    /** Signs a new user in and opens Main the way the launcher does, through Splash. */
    public static ActivityController<MainActivity> startMain(String username) {
        // A fresh username gives each test its own server-side state.
        TestServer.signIn(username);
        return throughSplash(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    /** Runs Splash with the intent and opens the Main that it starts. */
    public static ActivityController<MainActivity> throughSplash(Intent intent) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Built with the caller's intent, so a notification's saved intent reaches Splash just as
        // the launcher's would.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        // Splash is torn down before Main is built, so only one activity of the pair is alive.
        splash.pause().stop().destroy();
        Intent next = app.getNextStartedActivity();
        // Fails at once if Splash routed somewhere other than Main, for example to Knock for a
        // user without a session.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Waits until the first tab's fragment has a view before the helper returns.
        TestServer.await(() -> main.get().fragmentController.getCurrentFrag().getView() != null);
        // Half a second more lets the posts that follow the first layout run.
        idle(500);
        return main;
    }

    /** The shown view under root (which may be null) whose text is text, or null. */
    public static TextView withText(View root, String text) {
        // An invisible view hides its whole subtree, so the search skips it before looking at its
        // children.
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        // The match must be on the full text, not on part of it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        // Searches depth first in child order and returns the first match. The loop does not run
        // for a view that is not a ViewGroup.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    public static void idle(long millis) {
        // Advances the paused main looper's clock by the given time and runs every task that falls
        // due, including countdown ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until the user's socket is connected, so that the server's pushes reach the app. */
    public static void awaitSocket(String username) {
        // The server tracks connected users by their _id, not by their username.
        String id = TestServer.get().user(username).get("_id").getAsString();
        TestServer.await(() -> TestServer.get().connectedUsers().contains(id));
    }

    private void open(String username) {
        main = startMain(username);
        // Pushes sent before the socket connects would be lost, so every test that pushes starts
        // through open.
        awaitSocket(username);
    }

    private Object tap(int id) {
        // Like HomeFragmentTest's tap, but it finds the view by id on Main itself, such as the
        // bottom tabs and the header icons.
        main.get().findViewById(id).performClick();
        idle(500);
        return main.get().fragmentController.getCurrentFrag();
    }

    private Object back() {
        main.get().onBackPressed();
        idle(500);
        return main.get().fragmentController.getCurrentFrag();
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    private PromotionDialog promotion() {
        // PromotionDialog is added under its simple class name as the tag, so a null here means it
        // is not showing.
        return (PromotionDialog) main.get().getSupportFragmentManager().findFragmentByTag(PromotionDialog.class.getSimpleName());
    }

    // ---- tabs and back

    @Test
    public void homeIsTheStartTabAndEachTabOpensItsScreen() {
        // Home is the first screen that Main shows, and each tab button switches the current
        // fragment to its own screen.
        main = startMain("tabuser");
        assertTrue(main.get().fragmentController.getCurrentFrag() instanceof HomeFragment);
        assertTrue(tap(R.id.store) instanceof StoreFragment);
        assertTrue(tap(R.id.leaderboard) instanceof LeaderboardFragment);
        assertTrue(tap(R.id.chat) instanceof ChatListFragment);
        assertTrue(tap(R.id.profile) instanceof ProfileFragment);
        assertTrue(tap(R.id.home) instanceof HomeFragment);
    }

    @Test
    public void reselectingClearsTheStackAndBackPopsThenGoesToThePreviousTabsThenCloses() {
        // Tapping Home again removes the News screen pushed on it. Back then pops within a tab,
        // then returns through the tabs visited, and finishes Main last.
        main = startMain("backuser");
        assertTrue(tap(R.id.ivNotification) instanceof NewsFragment);
        assertTrue(tap(R.id.home) instanceof HomeFragment);
        assertTrue(tap(R.id.ivNotification) instanceof NewsFragment);
        // Back from News, which was pushed on Home, pops it to reveal Home.
        assertTrue(back() instanceof HomeFragment);
        tap(R.id.store);
        tap(R.id.leaderboard);
        // With no screen pushed on Leaderboard, back returns to the tab visited before it.
        assertTrue(back() instanceof StoreFragment);
        assertTrue(back() instanceof HomeFragment);
        assertFalse(main.get().isFinishing());
        // Home is the first tab and has nothing pushed on it, so this back finishes Main.
        back();
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void withNoUserItGoesBackToSplash() {
        // The session has no user, as Splash leaves it before Knock
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The started activity is consumed without being built, leaving the app with no signed-in
        // user.
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        app.getNextStartedActivity();
        // Only onCreate runs: Main checks for a user there and redirects to Splash before any
        // later lifecycle step.
        ActivityController<MainActivity> noUser = Robolectric.buildActivity(MainActivity.class).create();
        assertEquals(SplashActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(noUser.get().isFinishing());
    }

    // ---- events

    @Test
    public void promotionsShowInlineOrInPromotionDialogWithTheirCountdownAndClose() {
        open("promo0");
        // Type 0 shows an inline Dialog, while type 1, below, shows PromotionDialog as a fragment.
        TestServer.get().pushPromotion(0, "Spring offer", "Two lives for one", "https://quizapp.example/offer");
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog inline = ShadowDialog.getLatestDialog();
        assertEquals("Spring offer", ((TextView) inline.findViewById(R.id.tvTitle)).getText().toString());
        // The close button stays hidden while the countdown runs.
        assertFalse(shown(inline.findViewById(R.id.btnClose)));
        // 5.5 seconds of clock lets the countdown run out, after which close is shown and
        // dismisses the dialog.
        idle(5500);
        inline.findViewById(R.id.btnClose).performClick();
        assertFalse(inline.isShowing());

        // The same checks for the fragment dialog, which promotion finds by its tag.
        TestServer.get().pushPromotion(1, "Premium week", "Premium quizzes", "https://quizapp.example/premium");
        TestServer.await(() -> promotion() != null && promotion().getView() != null);
        View view = promotion().requireView();
        assertEquals("Premium week", ((TextView) view.findViewById(R.id.tvTitle)).getText().toString());
        assertFalse(shown(view.findViewById(R.id.btnClose)));
        idle(5500);
        Dialog dialog = promotion().requireDialog();
        view.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anInlinePromotionStillCountingDownClosesWithTheScreen() {
        // Checks that destroying Main also dismisses an inline promotion that is still counting
        // down.
        open("promo4");
        TestServer.get().pushPromotion(0, "Spring offer", "Two lives for one", "https://quizapp.example/offer");
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog inline = ShadowDialog.getLatestDialog();
        // The field is cleared so that close does not destroy Main a second time.
        main.pause().stop().destroy();
        main = null;
        assertFalse(inline.isShowing());
    }

    @Test
    public void promotionWithoutCountdownCanBeClosedAtOnce() {
        main = startMain("promo2");
        // Null in the place where the next test passes 5 gives a promotion with no countdown, so
        // its close button shows at once.
        EventsHelper.INSTANCE.postPnShown(new JPromotion("No wait", null, null, null, null, null, null, null, null, 1));
        idle(100);
        assertTrue(shown(promotion().requireView().findViewById(R.id.btnClose)));
    }

    @Test
    public void promotionCountdownEndsWhenMainIsClosed() {
        main = startMain("promo3");
        // A countdown of 5 is still running when Main is destroyed after 1.1 s of clock.
        EventsHelper.INSTANCE.postPnShown(new JPromotion("Closed early", null, null, null, null, null, null, null, 5, 1));
        // At least one tick runs while the dialog is still showing.
        idle(1100);
        main.pause().stop().destroy();
        main = null;
        idle(5500); // the closed dialog's countdown no longer reads its view
    }

    @Test
    public void friendRequestShowsTheNotificationThatOpensTheChatTab() {
        open("befriended");
        // The server pushes a friend request from sara to this user, and Main posts a notification
        // titled with the sender's name.
        TestServer.get().pushFriendRequest("sara", "befriended");
        NotificationManager manager = (NotificationManager) main.get().getSystemService(Context.NOTIFICATION_SERVICE);
        TestServer.await(() -> shadowOf(manager).size() > 0);
        // The first notification posted is the friend request.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("sara", shadowOf(notification).getContentTitle().toString());
        main.pause().stop().destroy();
        // The notification's PendingIntent is replayed through Splash. The Main it opens shows the
        // Chat tab instead of Home.
        main = throughSplash(shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(main.get().fragmentController.getCurrentFrag() instanceof ChatListFragment);
    }

    @Test
    public void newsUpdatesTheCountersAndTheBadge() {
        open("newsreader");
        // One news push raises the unread count to 3 and updates the user's income, lives and
        // tickets in Globals.
        TestServer.get().pushNews("newsreader", "You won", 500, 2, 1);
        JUser[] user = new JUser[1];
        // The one-element array lets the lambda keep the user it last read for the checks that
        // follow.
        TestServer.await(() -> (user[0] = Globals.Companion.from(RuntimeEnvironment.getApplication()).getCurrentUser()).getNews() == 3);
        assertEquals(500, user[0].getTrivia().getIncome());
        assertEquals(3, user[0].getTrivia().getLifes());
        assertEquals(1, user[0].getTrivia().getTickets());
        idle(100);
        // Idling lets the views pick up the new counts: the badge shows 3 and the income shows 500
        // in Persian digits.
        assertEquals("3", ((TextView) main.get().findViewById(R.id.tvNotification)).getText().toString());
        assertEquals("۵۰۰", ((TextView) main.get().findViewById(R.id.lblIncome)).getText().toString());
    }

    @Test
    public void quizStartSelectsHomeAndJoins() {
        open("starter");
        // The user starts on the Leaderboard tab to show that a quiz start switches Main back to
        // Home.
        tap(R.id.leaderboard);
        TestServer.get().pushQuizStarted("q1");
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        // Home is selected before the join reply starts QuizActivity.
        assertTrue(main.get().fragmentController.getCurrentFrag() instanceof HomeFragment);
        Intent quiz = app.getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertTrue(quiz.hasExtra("resQuizActionJoin"));
    }

    @Test
    public void dailyQuestionEventOpensDailyOnce() {
        open("dailyuser");
        // The first daily question push opens the Daily screen on top of the current tab.
        TestServer.get().pushDailyQuestion(false);
        TestServer.await(() -> main.get().fragmentController.getCurrentFrag() instanceof DailyFragment);
        Globals globals = Globals.Companion.from(RuntimeEnvironment.getApplication());
        String first = globals.getDailyQuestion().get_id();
        TestServer.get().pushDailyQuestion(false);
        // The second push is seen once Globals holds a different question id.
        TestServer.await(() -> !first.equals(globals.getDailyQuestion().get_id()));
        idle(1000);
        // The stack still holds 2 screens, the tab and one Daily, so the second question did not
        // push another Daily.
        assertEquals(2, main.get().fragmentController.getCurrentStack().size());
    }
}
