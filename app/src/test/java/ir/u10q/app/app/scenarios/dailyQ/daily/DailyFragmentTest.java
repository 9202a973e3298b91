/*
 * Robolectric tests for the daily question screen, reached the way a user reaches it: sign in,
 * Splash, Main, then a click on Home's daily banner. Each test drives the shared StubServer, where
 * a fresh open question is pushed before every test. Each then waits on fragment state, row views
 * or server records. openFromHomeBanner sets the main field that current() and teardown depend on,
 * so it runs first in every test. Rows are read through row(), which scrolls and idles the main
 * looper before asking the RecyclerView for the holder.
 */
package ir.u10q.app.app.scenarios.dailyQ.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.scenarios.dailyQ.dailyWinners.DailyWinnersFragment;
import ir.u10q.app.app.scenarios.home.views.HomeBannerViewHolder;
import ir.u10q.app.app.scenarios.main.MainActivity;
import ir.u10q.app.app.scenarios.splash.SplashActivity;
import ir.u10q.app.stubserver.StubServer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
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

@RunWith(RobolectricTestRunner.class)
public class DailyFragmentTest {
    private StubServer server;
    /**
     * Set by openFromHomeBanner and read by current() and by teardown.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void server() {
        server = TestServer.get();
        server.pushDailyQuestion(false); // a new open question that nobody has answered
    }

    @After
    public void close() {
        // A test that fails before Main is built leaves main null, and teardown skips it.
        if (main != null) main.pause().stop().destroy();
    }

    @Test
    public void answersTheOpenQuestionFromTheHomeBanner() {
        DailyFragment daily = openFromHomeBanner("dq_answer");
        RecyclerView rv = daily.requireView().findViewById(R.id.recyclerView);
        assertEquals("کدام سیاره به خورشید نزدیک‌تر است؟", text(row(rv, 0), R.id.tvQuestion));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.imageHeader).getVisibility());
        // The open question's adapter holds 6 rows; row 0 is the header with question text and
        // image, and the options are read from row 2.
        assertEquals(6, rv.getAdapter().getItemCount());
        assertEquals("عطارد", text(row(rv, 2), R.id.tvOption));
        TextView remaining = daily.requireView().findViewById(R.id.tvRemainingTime);
        String first = remaining.getText().toString();
        assertFalse(first.isEmpty());
        // The remaining-time text must change on its own, which shows the countdown is ticking and
        // was not set only once.
        TestServer.await(() -> !remaining.getText().toString().equals(first));

        // Clicking adapter row 2 must reach the server as answer 2; the row then takes the
        // bg_btn_info background and the view with id lv is hidden again.
        row(rv, 2).performClick();
        // Waits until the answer is stored on the local question before checking the server and
        // the row.
        TestServer.await(() -> daily.getLogic().getQuestion().getMyAnswer() != null);
        assertEquals(Integer.valueOf(2), server.dailyAnswer("dq_answer"));
        assertEquals(R.drawable.bg_btn_info, shadowOf(row(rv, 2).findViewById(R.id.tvOption).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, main.get().findViewById(R.id.lv).getVisibility());
    }

    @Test
    public void aFinishEventShowsTheClosedQuestionAndItsWinners() {
        DailyFragment open = openFromHomeBanner("dq_winner");
        row(open.requireView().findViewById(R.id.recyclerView), 2).performClick();
        // The answer must reach the server before the question is closed, so the winner list below
        // can contain this user.
        TestServer.await(() -> server.dailyAnswer("dq_winner") != null);

        // Pushing a closed question makes Main show a new DailyFragment; the wait requires an
        // instance other than open, with its question loaded.
        server.pushDailyQuestion(true);
        TestServer.await(() -> current() instanceof DailyFragment && current() != open
                && ((DailyFragment) current()).getLogic().getQuestion() != null);
        DailyFragment closed = (DailyFragment) current();
        RecyclerView rv = closed.requireView().findViewById(R.id.recyclerView);
        // The closed question tags the header as correct and gives row 2, the option chosen above,
        // the correct-answer background; tvRemaining shows the next-question text.
        assertEquals(main.get().getString(R.string.correct), text(row(rv, 0), R.id.tvTag));
        assertEquals(R.drawable.bg_ans_correct, shadowOf(row(rv, 2).findViewById(R.id.tvOption).getBackground()).getCreatedFromResId());
        assertEquals(main.get().getString(R.string.daily_remaining_next), text(closed.requireView(), R.id.tvRemaining));

        // The button on row 5 opens DailyWinnersFragment, whose single entry must be this user.
        row(rv, 5).findViewById(R.id.btnInfo).performClick();
        TestServer.await(() -> current() instanceof DailyWinnersFragment && current().getView() != null);
        View winners = current().requireView();
        TestServer.await(() -> !text(winners, R.id.tvRemainingTime).isEmpty()); // counts down to the next start
        RecyclerView list = winners.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("dq_winner", text(row(list, 0), R.id.tvName));
    }

    @Test
    public void theCountdownRunsAgainWhenTheAppComesBack() {
        DailyFragment daily = openFromHomeBanner("dq_back");
        TextView remaining = daily.requireView().findViewById(R.id.tvRemainingTime);
        // Main is paused and stopped, then started and resumed; the text is captured after resume
        // and must change again, so the countdown restarted.
        main.pause().stop();
        main.start().resume();
        String shown = remaining.getText().toString();
        TestServer.await(() -> !remaining.getText().toString().equals(shown));
    }

    @Test
    public void theWinnersCountdownRunsAgainAfterAnotherTabAndSurvivesARecreatedMain() {
        DailyFragment open = openFromHomeBanner("dq_winner2");
        row(open.requireView().findViewById(R.id.recyclerView), 2).performClick();
        TestServer.await(() -> server.dailyAnswer("dq_winner2") != null);
        server.pushDailyQuestion(true);
        TestServer.await(() -> current() instanceof DailyFragment && current() != open
                && ((DailyFragment) current()).getLogic().getQuestion() != null);
        row(current().requireView().findViewById(R.id.recyclerView), 5).findViewById(R.id.btnInfo).performClick();
        TestServer.await(() -> current() instanceof DailyWinnersFragment && current().getView() != null);

        // Switching to the store tab and back after two seconds of looper time must leave the
        // winners fragment current with its countdown ticking again.
        main.get().findViewById(R.id.store).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.get().findViewById(R.id.home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View winners = current().requireView();
        String shown = text(winners, R.id.tvRemainingTime);
        TestServer.await(() -> !text(winners, R.id.tvRemainingTime).equals(shown));

        // Recreating Main must still produce a current fragment that has a view.
        main.recreate();
        TestServer.await(() -> current() != null && current().getView() != null);
    }

    @Test
    public void aRefusedAnswerShowsTheMessageAndMarksNothing() throws Exception {
        DailyFragment daily = openFromHomeBanner("dq_twice");
        // the same user answers from another device first
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("u10q", Context.MODE_PRIVATE).getString("token", null);
        // Sent straight to the stub server as an HTTP/1.1 form POST, outside the app, so answer 1
        // is recorded before the app's click.
        HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build().send(HttpRequest.newBuilder(
                URI.create(server.baseUrl() + "question/action/answer")).header("t", token)
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("qi=" + daily.getLogic().getQuestion().get_id() + "&ai=1")).build(),
                HttpResponse.BodyHandlers.ofString());

        RecyclerView rv = daily.requireView().findViewById(R.id.recyclerView);
        // This click is refused: the server keeps answer 1, the local question gets no answer, the
        // server's message is shown and the option keeps bg_ans_blank.
        row(rv, 2).performClick();
        TestServer.await(() -> main.get().findViewById(R.id.lv).getVisibility() == View.GONE);
        assertEquals(Integer.valueOf(1), server.dailyAnswer("dq_twice"));
        assertNull(daily.getLogic().getQuestion().getMyAnswer());
        TestServer.await(() -> shows(main.get().getWindow().getDecorView(), "You have already answered"));
        assertEquals(R.drawable.bg_ans_blank, shadowOf(row(rv, 2).findViewById(R.id.tvOption).getBackground()).getCreatedFromResId());
    }

    private DailyFragment openFromHomeBanner(String username) {
        TestServer.signIn(username);
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Splash ends by starting an activity; Main is built from that same intent so it receives
        // whatever Splash put in it.
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(MainActivity.class, app.getNextStartedActivity()).setup();
        RecyclerView home = main.get().findViewById(R.id.recyclerView);
        // Home's list must be filled before it is searched for the banner.
        TestServer.await(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 0);
        String daily = main.get().getString(R.string.home_item_daily_desc);
        // Walks Home's rows one at a time, scrolling each into view, and clicks the banner titled
        // with home_item_daily_desc; the loop ends once that click has made DailyFragment current.
        for (int i = 0; !(current() instanceof DailyFragment); i++) {
            RecyclerView.ViewHolder h = home.getChildViewHolder(row(home, i));
            if (h instanceof HomeBannerViewHolder && daily.equals(text(h.itemView, R.id.tvTitle))) h.itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        DailyFragment fragment = (DailyFragment) current();
        // The fragment can be current before its view and question exist, so both are awaited.
        TestServer.await(() -> fragment.getView() != null && fragment.getLogic().getQuestion() != null);
        return fragment;
    }

    private androidx.fragment.app.Fragment current() {
        return main.get().fragmentController.getCurrentFrag();
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolling and then idling the main looper lets layout run;
        // findViewHolderForAdapterPosition only returns holders for rows that are laid out.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        // A null text reads as "", so callers can compare it with empty before the countdown has
        // written anything.
        CharSequence t = ((TextView) root.findViewById(id)).getText();
        return t == null ? "" : t.toString();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text matches exactly, used to find
     * messages shown anywhere in the window.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
