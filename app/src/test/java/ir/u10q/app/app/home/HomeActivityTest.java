/*
 * Robolectric tests of the home screen against the shared stub server. Each test signs in a user,
 * reaches Home through the splash screen's own intent, then pushes server events or clicks views
 * and checks texts, colours, dialogs and which activity was started next. Started screens are read
 * from the application shadow's queue, and replies arrive on socket threads, so steps wait with
 * TestServer.await rather than reading at once. The static helpers home, open and click are also
 * used by other test classes; MatchTest joins its quiz through them. Server state persists between
 * tests, so tests that change it restore it in finally blocks.
 */
package ir.u10q.app.app.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.orhanobut.hawk.Hawk;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.daily_quiz.DailyQuiz;
import ir.u10q.app.app.daily_winners.Daily_Winners;
import ir.u10q.app.app.edit_profile.EditProfile;
import ir.u10q.app.app.get_life.GetLife;
import ir.u10q.app.app.help.Help;
import ir.u10q.app.app.intro.IntroWebView;
import ir.u10q.app.app.invite.Invite;
import ir.u10q.app.app.match.Match;
import ir.u10q.app.app.news.NewsActivity;
import ir.u10q.app.app.shaba.Shaba;
import ir.u10q.app.app.splash.SplashActivity;
import ir.u10q.app.app.winner_list.WinnerList;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivityTest;
import ir.u10q.app.model.MessageEvent;
import ir.u10q.app.stubserver.StubServer;
import ir.u10q.app.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Fetched before every test; its state outlives the test, which is why several tests undo
     * their pushes in finally blocks.
     */
    private StubServer server;
    /**
     * Shadow of the application whose queue of started intents shows which screen a step opened.
     */
    private ShadowApplication app;

    @Before
    public void server() {
        server = TestServer.get();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Home as the older splash opens it for a new user signed in at the server, once its socket is signed in. */
    public static HomeActivity home(String username) {
        BaseAppActivityTest.signIn(username);
        return home();
    }

    /** Home as the older splash opens it for the signed-in user. */
    public static HomeActivity home() {
        // The splash is built only to obtain the intent it starts; the splash activity itself is
        // not kept.
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The splash starts its next screen asynchronously, so the queue is polled until an intent
        // appears.
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        // Home is built from the splash's own intent, so whatever extras the splash puts in reach
        // Home as they would in the app.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, app.getNextStartedActivity()).setup().get();
        // Waits for the application, cast to BaseActivity, to flag its socket as signed in, so
        // events a caller pushes right afterwards meet a signed-in socket.
        TestServer.await(() -> ((BaseActivity) RuntimeEnvironment.getApplication()).socketAuthenticated);
        return home;
    }

    /** The screen that a click on a view of the older screen opens, started as that screen asks. */
    public static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        Intent next = click(from, id);
        // Fails the test at once when the click started a screen other than the expected one.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The expected screen is built from the very intent the click produced, so its extras
        // apply.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private String nextScreen() {
        // Pushes and socket replies start screens off the test thread, hence the wait before the
        // intent is taken.
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * What a click on a bound view starts; screens opened before (e.g. by pushes that reached
     * earlier tests' sockets too) are passed over. ButterKnife's debounce is lifted by a post to the
     * main looper.
     */
    public static Intent click(Activity from, int id) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) ;
        from.findViewById(id).performClick();
        // A click may start its screen only after a server round trip, so the queue is awaited
        // instead of read directly.
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        Intent next = app.getNextStartedActivity();
        // Running the main looper lifts the debounce, so the next click on the same screen is not
        // ignored; eachButtonOpensItsScreen relies on this when it clicks eight views of one Home
        // in a row.
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    private static String text(View screen, int id) {
        // Looks views up from any root view, so the same helper reads dialogs as well as
        // activities.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(HomeActivity home, int id) {
        // Resolves through the window's decor view, which holds the whole layout of the activity.
        return text(home.getWindow().getDecorView(), id);
    }

    @Test
    public void showsTheStoredUserTheNextQuizAndTheTheme() {
        // Signs in without building Home, so the news below is pushed before Home starts.
        BaseAppActivityTest.signIn("oldhome1");
        // The pushed income of 1500 is expected back grouped by thousands as 1,500, while the
        // lives stay at the new user's 1 because the news adds none.
        server.pushNews("oldhome1", "prize", 1500, 0, 0);
        HomeActivity home = home();
        assertEquals("oldhome1", text(home, R.id.tvUsername));
        assertEquals("1", text(home, R.id.txt_heveLife_show));
        assertEquals("1,500", text(home, R.id.tvIncomeHowMatch));
        // The expected rank is read back from the server's own record of this user (board, week,
        // rank) rather than fixed, so it does not depend on the users earlier tests created.
        assertEquals(server.user("oldhome1").getAsJsonObject("board").getAsJsonObject("week").get("rank").getAsString(),
                text(home, R.id.txt_ranking));
        assertEquals("مسابقه امشب", text(home, R.id.txt_next_match));
        assertEquals("۱۰ میلیون تومان", text(home, R.id.txt_cash_award));
        // Both gradients are compared by their two colour stops: the page background first, then
        // the winners button.
        assertArrayEquals(new int[]{Color.parseColor("#714ee6"), Color.parseColor("#4a2fb8")},
                ((GradientDrawable) home.findViewById(R.id.layout_home).getBackground()).getColors());
        assertArrayEquals(new int[]{Color.parseColor("#3a2499"), Color.parseColor("#3a2499")},
                ((GradientDrawable) home.findViewById(R.id.btn_list_winner).getBackground()).getColors());
        // The two background images load asynchronously, so their drawables are awaited instead of
        // asserted.
        TestServer.await(() -> ((ImageView) home.findViewById(R.id.img_backgraound_home_top)).getDrawable() != null
                && ((ImageView) home.findViewById(R.id.img_backgraound_home_bottom)).getDrawable() != null);
        assertNull(app.getNextStartedActivity()); // a quiz is live: no intro page
        // the push token is sent and kept once the server has it
        TestServer.await(() -> FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken().equals(Hawk.get("pushToken")));
    }

    @Test
    public void eachButtonOpensItsScreen() {
        // A distinct username per test gives each test a fresh user on the shared server.
        HomeActivity home = home("oldhome2");
        open(home, R.id.btn_invite_friend, Invite.class);
        open(home, R.id.btn_list_winner, WinnerList.class);
        // The winners button and the rank area open the same screen; week mode is off after the
        // first and on after the second, so only the rank area turns it on.
        assertFalse(AppSettings.getInstance().isWeekMode());
        open(home, R.id.layout_click_rank_Home, WinnerList.class);
        assertTrue(AppSettings.getInstance().isWeekMode());
        open(home, R.id.txt_home_extraLife, GetLife.class);
        open(home, R.id.home_logout_icon, EditProfile.class);
        open(home, R.id.btn_announce, NewsActivity.class);
        open(home, R.id.btn_help_home, Help.class);
        open(home, R.id.layout_click_amount_Home, Shaba.class);
    }

    @Test
    public void theDailyButtonOpensTheOpenQuestionAndTheWinnersOnceItIsClosed() {
        server.pushDailyQuestion(false); // open, whatever earlier tests left
        HomeActivity home = home("oldhome3");
        open(home, R.id.btn_animation_daily, DailyQuiz.class);
        // The finally block reopens the daily question even when an assertion fails, so later
        // tests do not inherit a closed one.
        try {
            server.pushDailyQuestion(true);
            // the end event sends the device info again, which stores the closed question
            TestServer.await(() -> ((String) Hawk.get("daily_quiz")).contains("\"status\":0"));
            // The same button now leads to the winners screen, because the stored daily_quiz holds
            // status 0.
            open(home, R.id.btn_animation_daily, Daily_Winners.class);
        } finally {
            server.pushDailyQuestion(false);
        }
    }

    @Test
    public void aDailyEndOpensTheWinnersOnceAndNotOnLaterReturns() {
        BaseAppActivityTest.signIn("oldhome9");
        // Built without the splash helper; the DAILY_END event is then handed to Home directly
        // through onMessageEvent instead of over the socket.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.get().onMessageEvent(new MessageEvent(MessageEvent.MessageEventType.DAILY_END));
        String daily = nextScreen();
        // Either daily screen is accepted: which one opens depends on the daily question's state
        // on the shared server.
        assertTrue(daily, daily.equals(DailyQuiz.class.getName()) || daily.equals(Daily_Winners.class.getName()));

        // back after a while away: the device info is sent again, with no daily event
        controller.pause();
        ((BaseActivity) RuntimeEnvironment.getApplication()).delayElapsed = true;
        Hawk.delete("daily_quiz");
        controller.resume();
        TestServer.await(() -> Hawk.get("daily_quiz") != null);
        // Drains every screen started since the pause; none of them may be the daily screen opened
        // the first time.
        for (Intent next; (next = app.getNextStartedActivity()) != null; ) {
            assertNotEquals(daily, next.getComponent().getClassName());
        }
    }

    @Test
    public void aLiveQuizShowsTheJoinButtonAtOnce() {
        BaseAppActivityTest.signIn("oldhome10");
        // Only created here: the socket sign-in is awaited, then the flag is cleared before start
        // and resume run.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).create();
        BaseActivity application = (BaseActivity) RuntimeEnvironment.getApplication();
        TestServer.await(() -> application.socketAuthenticated);
        application.socketAuthenticated = false; // Home shows before its socket has signed in
        controller.start().resume();
        // Quiz status "1" is stored and the join layout is visible although socketAuthenticated is
        // false, so showing the button does not wait for the socket.
        assertEquals("1", AppSettings.getInstance().getQuizStatus());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.layout_join_match).getVisibility());
    }

    @Test
    public void withNoQuizLiveTheServersIntroPageOpens() {
        server.pushQuizEnded("q1");
        // The finally block restarts q1, so later tests find a live quiz.
        try {
            home("oldhome4");
            // With no quiz live, Home starts the intro screen and stores the intro link it
            // received.
            assertEquals(IntroWebView.class.getName(), nextScreen());
            assertEquals("https://quizapp.example/intro", Hawk.get("link_intro"));
        } finally {
            server.pushQuizStarted("q1");
        }
    }

    @Test
    public void theJoinButtonOpensTheMatchAndAFailedJoinShowsWhy() {
        HomeActivity home = home("oldhome5");
        TestServer.await(() -> home.findViewById(R.id.layout_join_match).getVisibility() == View.VISIBLE);
        // Only the next join request fails with this code; the second click below goes through.
        server.failNext("quiz/action/join", 1402);
        home.findViewById(R.id.home_goToMatch).performClick();
        // The server's error message is shown in a snackbar, the join view stays clickable for a
        // retry and no screen is started.
        assertEquals("Failed for the test", BaseAppActivityTest.snackbar(home));
        assertTrue(home.findViewById(R.id.home_goToMatch).isClickable());
        assertNull(app.getNextStartedActivity());

        home.findViewById(R.id.home_goToMatch).performClick();
        assertEquals(Match.class.getName(), nextScreen());
        // A successful join finishes Home and records q1 as the quiz of the application's socket.
        assertTrue(home.isFinishing());
        assertEquals("q1", ((BaseActivity) RuntimeEnvironment.getApplication()).socketAuth.quiz);
    }

    @Test
    public void aQuizStartJoinsTheQuizAndOpensTheMatch() {
        HomeActivity home = home("oldhome6");
        // A quiz start pushed while Home is open joins and opens Match without any click.
        server.pushQuizStarted("q1");
        assertEquals(Match.class.getName(), nextScreen());
        assertTrue(home.isFinishing());
        assertEquals("q1", AppSettings.getInstance().getQuizId());
    }

    @Test
    public void pushedAmountsAndNewsUpdateTheCounters() {
        HomeActivity home = home("oldhome7");
        server.pushAmount("oldhome7", 1234567);
        TestServer.await(() -> text(home, R.id.tvIncomeHowMatch).equals("1234567"));
        server.pushNews("oldhome7", "gift", 0, 2, 0);
        // The gift adds 2 lives to the new user's 1, giving 3.
        TestServer.await(() -> text(home, R.id.txt_heveLife_show).equals("3"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_home_news).getVisibility());
        // After the news refresh the counter is rewritten in grouped form: the 1234567 first shown
        // raw by the amount push now reads 1,234,567.
        assertEquals("1,234,567", text(home, R.id.tvIncomeHowMatch));
    }

    @Test
    public void anOfferedUpdateCanWaitButAForcedOneOnlyOpensTheLink() {
        try {
            // The first setting offers an update that the dialog lets the user put off; the
            // finally block resets the offer for later tests.
            server.offerUpdate(221, 0);
            home("oldhome8");
            Dialog offered = ShadowDialog.getLatestDialog();
            assertEquals("نسخه جدید", text(offered.getWindow().getDecorView(), R.id.txt_update_title));
            // Choosing later only closes the dialog: nothing is started.
            offered.findViewById(R.id.txt_update_layout_later).performClick();
            assertFalse(offered.isShowing());
            assertNull(app.getNextStartedActivity());

            server.offerUpdate(221, 221);
            // The session is refreshed and a new Home is built so the forced offer is read on
            // start; that dialog has no later view, and its now view starts an ACTION_VIEW intent
            // with the app link and closes.
            BaseAppActivityTest.session();
            Robolectric.buildActivity(HomeActivity.class).setup();
            Dialog forced = ShadowDialog.getLatestDialog();
            assertEquals("نسخه جدید", text(forced.getWindow().getDecorView(), R.id.txt_update_force_title));
            assertNull(forced.findViewById(R.id.txt_update_layout_later));
            forced.findViewById(R.id.txt_update_layout_now).performClick();
            Intent view = app.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://quizapp.example/app", view.getDataString());
            assertFalse(forced.isShowing());
        } finally {
            server.offerUpdate(220, 20);
        }
    }
}
