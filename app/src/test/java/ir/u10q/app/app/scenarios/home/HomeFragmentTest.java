/*
 * Robolectric tests of Home, the first tab of MainActivity. They cover its quiz rows and their
 * action buttons, the slides, the header shortcuts, and its answers to quiz start and end events.
 * Each test opens Main for a fresh user through home, then finds rows by their visible text with
 * withText and row. Taps go through tap or tapAndBack, which idle the main looper so fragment
 * transactions run before the current fragment is read. Started activities are read from the
 * ShadowApplication queue, and tapAndBack returns to Home so the next tap starts from the same
 * list.
 */
package ir.u10q.app.app.scenarios.home;

import static ir.u10q.app.app.scenarios.main.MainActivityTest.idle;
import static ir.u10q.app.app.scenarios.main.MainActivityTest.startMain;
import static ir.u10q.app.app.scenarios.main.MainActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.scenarios.dailyQ.daily.DailyFragment;
import ir.u10q.app.app.scenarios.gallery.GalleryListFragment;
import ir.u10q.app.app.scenarios.main.MainActivity;
import ir.u10q.app.app.scenarios.news.NewsFragment;
import ir.u10q.app.app.scenarios.quiz.QuizActivity;
import ir.u10q.app.app.scenarios.refer.ReferFragment;
import ir.u10q.app.app.scenarios.store.StoreFragment;
import ir.u10q.app.app.scenarios.withdraw.WithdrawFragment;
import ir.u10q.app.helpers.EventsHelper;
import ir.u10q.app.helpers.Globals;
import ir.u10q.app.models.jModels.response.JResQuizActionJoin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tall w360dp-h1400dp screen lets the RecyclerView bind every row at once. withText only sees
 * views that are laid out and visible.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class HomeFragmentTest {
    /**
     * The names of the three quizzes in the test session. The live quiz's row shows the
     * home_quiz_live string instead of its name, so row translates LIVE.
     */
    private static final String LIVE = "مسابقه امشب", PREMIUM = "مسابقه ویژه", LATER = "مسابقه فردا";
    /**
     * Records the activities the app starts. getNextStartedActivity consumes one from the queue,
     * and peekNextStartedActivity leaves it there.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        // Only tests that reached home have a controller to tear down.
        if (main != null) main.pause().stop().destroy();
    }

    /** Opens Main for a new user and waits until Home shows its last quiz. */
    private void home(String username) {
        main = startMain(username);
        // LATER is the last quiz in the list, so seeing it means the whole list has been bound.
        TestServer.await(() -> withText(list(), LATER) != null);
    }

    private RecyclerView list() {
        return main.get().findViewById(R.id.recyclerView);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The row of Home's list that holds the text; a quiz row is found by its name or its live title. */
    private View row(String text) {
        // The text must be on a shown view: withText returns null otherwise, and the loop below
        // would then throw.
        View v = withText(list(), text.equals(LIVE) ? text(R.string.home_quiz_live) : text);
        while (v.getParent() != list()) v = (View) v.getParent();
        return v;
    }

    private Object tap(View view) {
        view.performClick();
        // Half a second of clock lets the click's fragment transaction and its animations complete
        // before the current fragment is read.
        idle(500);
        return main.get().fragmentController.getCurrentFrag();
    }

    private void tapAndBack(View view, Class<?> opens) {
        assertTrue(opens.isInstance(tap(view)));
        // Going back after each shortcut leaves Home on top for the next tapAndBack.
        main.get().onBackPressed();
        idle(500);
    }

    /**
     * The label of the action button in a quiz's row. It tells whether the row offers join or
     * share.
     */
    private String button(String quiz) {
        return ((TextView) row(quiz).findViewById(R.id.btnAction)).getText().toString();
    }

    @Test
    public void listsTheSessionQuizzesWithTheirStateAndTheIncome() {
        // The running quiz offers join, while the premium quiz, which this user cannot play,
        // offers share.
        home("homeuser");
        assertEquals(text(R.string.home_quiz_join), button(LIVE));
        assertEquals(text(R.string.home_quiz_share), button(PREMIUM));
        // The income shows a zero in Persian digits, because the new user has earned nothing.
        assertEquals("۰", ((TextView) list().findViewById(R.id.lblIncome)).getText().toString());
    }

    @Test
    public void slidesOpenTheirLinksAndBannersTheGalleryAndTheDailyQuestion() {
        // Every slide in the pager is tapped, and the data URI of each activity it starts is
        // collected.
        home("slideuser");
        ViewGroup pager = list().findViewById(R.id.vp_slider);
        Set<String> links = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewById(R.id.imgSlider).performClick();
            // A set ignores the order of the pages, so the check below only needs each link to
            // appear once.
            links.add(app.getNextStartedActivity().getDataString());
        }
        // Two slides, each opening its own link.
        assertEquals(Set.of("https://quizapp.example/s1", "https://quizapp.example/s2"), links);
        tapAndBack(row(text(R.string.home_item_video_desc)), GalleryListFragment.class);
        tapAndBack(row(text(R.string.home_item_daily_desc)), DailyFragment.class);
    }

    @Test
    public void theHeaderOpensWithdrawReferAndNewsWhichClearsTheCount() {
        home("headeruser");
        // The income label opens Withdraw and the referrer icon opens Refer. Neither changes the
        // news count.
        tapAndBack(list().findViewById(R.id.lblIncome), WithdrawFragment.class);
        tapAndBack(list().findViewById(R.id.ivReferer), ReferFragment.class);
        // The user starts with 2 unread news items. Opening News resets the count to 0 in the
        // shared Globals user.
        assertEquals(2, Globals.Companion.from(RuntimeEnvironment.getApplication()).getCurrentUser().getNews());
        assertTrue(tap(list().findViewById(R.id.ivNotification)) instanceof NewsFragment);
        assertEquals(0, Globals.Companion.from(RuntimeEnvironment.getApplication()).getCurrentUser().getNews());
    }

    @Test
    public void aRunningQuizIsJoinedAndTheQuizScreenOpens() {
        home("joiner");
        // Joining the running quiz sends a request, and its reply starts QuizActivity.
        row(LIVE).findViewById(R.id.btnAction).performClick();
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        Intent quiz = app.getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        // The join reply travels to QuizActivity as a Serializable extra. Its quiz carries 1
        // usable life and the RTMP stream link.
        JResQuizActionJoin join = (JResQuizActionJoin) quiz.getSerializableExtra("resQuizActionJoin");
        assertEquals(1, join.getQuiz().getUsableLifes());
        assertEquals("rtmp://127.0.0.1/live/q1", join.getQuiz().getStream().getLink());
    }

    @Test
    public void joiningAgainStartsNoMoreRequestThreads() {
        // The first join records how many Volley dispatcher threads are alive, and a second join
        // must not add any.
        home("rejoiner");
        joinLive();
        // Read after the first join, when the request queue is already running.
        long threads = requestThreads();
        joinLive();
        assertEquals(threads, requestThreads());
    }

    private void joinLive() {
        row(LIVE).findViewById(R.id.btnAction).performClick();
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        assertEquals(QuizActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    private static long requestThreads() {
        // Volley's NetworkDispatcher is a Thread subclass, so counting live threads of that type
        // counts its request workers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void aSlideWhoseLinkNoAppOpensDoesNothing() {
        home("noviewer");
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, as a real device would.
        app.checkActivities(true);
        ViewGroup pager = list().findViewById(R.id.vp_slider);
        pager.getChildAt(0).findViewById(R.id.imgSlider).performClick();
        // The tap must not throw, and it must leave nothing in the started-activity queue.
        assertNull(app.peekNextStartedActivity());
    }

    @Test
    public void aPremiumQuizWithoutPremiumShowsTheDialogThatLeadsToTheStore() {
        home("nopremium");
        // The socket's start of the premium quiz: Main does not join it for this user
        EventsHelper.INSTANCE.postQuizStarted("q2");
        // One second of clock lets the event reach Main. Main must not start QuizActivity, because
        // this user lacks premium.
        idle(1000);
        assertNull(app.peekNextStartedActivity());
        // Tapping the premium row shows a dialog. Its close button only dismisses it.
        row(PREMIUM).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
        // The second dialog's action button opens the Store tab and dismisses the dialog.
        row(PREMIUM).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(tap(dialog.findViewById(R.id.btnAction)) instanceof StoreFragment);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aQuizNotRunningIsShared() {
        home("sharer");
        // A quiz that is not running offers share instead of join.
        row(LATER).findViewById(R.id.btnAction).performClick();
        // The started intent wraps the ACTION_SEND intent in EXTRA_INTENT, which is the shape a
        // chooser intent has.
        Intent share = app.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(text(R.string.home_share_quiz), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anEndedQuizLeavesTheListAndAnUnknownOneIsIgnored() {
        home("ender");
        // The premium row's adapter position is read before the removal changes it.
        int position = list().getChildAdapterPosition(row(PREMIUM));
        List<Integer> removed = new ArrayList<>();
        // Records the start of each range the adapter reports as removed. A single removal of q2
        // gives a list with one position.
        list().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                removed.add(start);
            }
        });
        // EventBus turns a subscriber's exception into a SubscriberExceptionEvent instead of
        // throwing, so Failures is the only place such an error can be seen.
        Failures failures = new Failures();
        EventBus.getDefault().register(failures);
        EventsHelper.INSTANCE.postQuizEnded("q2");
        // An end event for an id that is not in the list must leave the list as it is and throw
        // nothing.
        EventsHelper.INSTANCE.postQuizEnded("no-such-quiz");
        idle(1000);
        EventBus.getDefault().unregister(failures);
        // Exactly one row went, at the premium quiz's position, and the unknown id removed
        // nothing.
        assertEquals(List.of(position), removed);
        assertEquals(List.of(), failures.seen);
        assertNull(withText(list(), PREMIUM));
    }

    /** What the screens' event handlers throw; EventBus catches it and posts this event. */
    public static class Failures {
        /**
         * Filled in the order that EventBus posts the failures, on the poster's thread.
         */
        public final List<Throwable> seen = new ArrayList<>();

        /**
         * EventBus finds subscriber methods by reflection, so both this class and this method are
         * public.
         */
        @Subscribe
        public void on(SubscriberExceptionEvent event) {
            seen.add(event.throwable);
        }
    }
}
