/*
 * Drives the quiz screen through whole rounds against the shared stub server, with the server's
 * automatic rounds turned off so each question, answer reveal, winner list and quiz end happens
 * only when a test pushes it. Every test first runs join, which signs a fresh user in, passes
 * through the splash so the socket is connected, posts the join request itself and opens
 * QuizActivity with that reply, as Home would. Time moves only through idle and
 * TestServer.idleUntil on the paused main looper, so timers and countdowns are checked at exact
 * seconds. The tests share the server, so leave undoes what a test turned off.
 */
package ir.u10q.app.app.scenarios.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;

import io.socket.client.Socket;

import ir.u10q.app.MyApplication;
import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.scenarios.main.MainActivity;
import ir.u10q.app.app.scenarios.splash.SplashActivity;
import ir.u10q.app.constants.URLs;
import ir.u10q.app.models.jModels.response.JResQuizActionJoin;
import ir.u10q.app.services.webservise.WebService;
import ir.u10q.app.stubserver.StubServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.videolan.libvlc.MediaPlayer;

/**
 * The quiz screen as Home opens it (a real join), with the round pushed step by step by the test
 * (q1: question 1 lu, answer 1; question 2 lu+cbu, answer 2; question 3 neither, answer 3; tm 3 s).
 */
@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {
    private StubServer server;
    /**
     * Username of the user who joined; leave ends q1 for this user so the next test starts a fresh
     * join.
     */
    private String user;
    private ActivityController<QuizActivity> controller;
    private QuizActivity quiz;

    @Before
    public void server() {
        server = TestServer.get();
        // Animations (the question's 3-second bar) then advance with the clock instead of jumping it.
        ShadowChoreographer.setPaused(true);
        // Questions and answers then arrive only through ask and reveal, never on the server's own
        // schedule.
        server.autoRounds(false);
    }

    @After
    public void leave() {
        // The activity goes first so its socket listeners and player are torn down before the
        // socket itself.
        if (controller != null) controller.pause().stop().destroy();
        Socket socket = MyApplication.Companion.getSocket();
        if (socket != null) {
            // Removes every listener, so no handler from this test's activity can fire during the
            // next test.
            socket.off();
            socket.disconnect();
        }
        // Stays null when a test failed before join, so there is no session to end.
        if (user != null) server.pushQuizEnded("q1", user);
        // Restores the default that the comments test switches off, together with automatic rounds
        // and the choreographer.
        server.pushCommentsVisible("q1", true);
        server.autoRounds(true);
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void entersWithTheJoinAnswerPlaysTheStreamAndShowsTheUserCount() throws ReflectiveOperationException {
        // Zero changes keep the new user's starting stock, which shows as one life.
        join("qzEnter", 0, 0, 0);
        // Digits are displayed in Persian, so one life reads "۱".
        assertEquals("۱", text(R.id.tvLife));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.rvComments).getVisibility());
        // The player is a private field, so it is read by reflection.
        Field player = QuizActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(quiz)).isPlaying());
        server.pushUserCount("q1");
        TextView top = quiz.findViewById(R.id.vwTop).findViewById(R.id.tvUsersCount);
        // The count arrives over the socket, so the test waits for a non-empty text instead of
        // reading it at once.
        TestServer.await(() -> top.getText().length() > 0);
        // latin maps the Persian digits to ASCII before parsing, e.g. "۱۲" becomes "12".
        assertTrue(Integer.parseInt(latin(top.getText())) >= 1);
        assertEquals(top.getText().toString(), text(R.id.vwQuestion, R.id.tvUsersCount));
    }

    @Test
    public void comingBackToTheQuizReleasesTheStreamItReplaces() throws ReflectiveOperationException {
        join("qzReturn", 0, 0, 0);
        Field player = QuizActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        MediaPlayer first = (MediaPlayer) player.get(quiz);
        // A full stop and restart simulates leaving the screen and coming back; the restart must
        // create a new player and release the first.
        controller.pause().stop().start().resume();
        assertTrue(first.isReleased());
        assertTrue(((MediaPlayer) player.get(quiz)).isPlaying());
    }

    @Test
    public void anAnswerTappedInTimeIsSentAndNoneAfterTheTime() {
        join("qzQuestion", 0, 0, 0);
        ask(1);
        assertEquals("پایتخت ایران کدام شهر است؟", text(R.id.tvQuestion));
        // The timer starts at the question's 3 seconds.
        assertEquals("3", text(R.id.lblTimer));
        assertEquals(3, answers().getAdapter().getItemCount());
        // Rows are zero-based while options are one-based, so row 0 selects option 1.
        row(0).performClick();
        TestServer.await(() -> Integer.valueOf(1).equals(quiz.getSelectedOption()));
        // Option 1 is the correct answer to question 1, so the result is the true-answer text and
        // no life dialog opens.
        reveal(1);
        assertEquals(quiz.getString(R.string.quizTrueAnswerText), text(R.id.lblTimeFinished));
        assertEquals(View.GONE, quiz.findViewById(R.id.vwDialog).getVisibility());

        ask(3);
        // idle(1) advances 1050 ms, so the timer has moved from 3 to 2.
        idle(1);
        assertEquals("2", text(R.id.lblTimer));
        TestServer.idleUntil(() -> quiz.findViewById(R.id.lblTimer).getVisibility() == View.GONE);
        assertEquals(quiz.getString(R.string.timeFinished), text(R.id.lblTimeFinished));
        // This tap comes after the time is over; the null selection checked below shows that it
        // was ignored.
        row(2).performClick();
        idle(0);
        reveal(3);
        assertEquals(quiz.getString(R.string.quizNoAnswerText), text(R.id.lblTimeFinished));
        assertNull(quiz.getSelectedOption());
        // the hide that the timeout scheduled does not cut the result short
        idle(3);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.vwQuestion).getVisibility());
    }

    @Test
    public void aWrongAnswerShowsTheCountsAndALifeKeepsTheUserIn() {
        join("qzResult", 0, 0, 0);
        // Question 2's answer is option 2, so tapping row 0 makes this a wrong answer.
        ask(2);
        row(0).performClick();
        TestServer.await(() -> Integer.valueOf(1).equals(quiz.getSelectedOption()));
        reveal(2);
        assertEquals(quiz.getString(R.string.quizFalseAnswerText), text(R.id.lblTimeFinished));
        // One user, the joined one, chose option 1 and none chose option 2.
        assertEquals("۱", ((TextView) row(0).findViewById(R.id.tvAnswerCount)).getText().toString());
        assertEquals("۰", ((TextView) row(1).findViewById(R.id.tvAnswerCount)).getText().toString());
        // The correct row and the wrongly chosen row get different result backgrounds.
        assertEquals(R.drawable.bg_rounded_4_correct, shadowOf(row(1).findViewById(R.id.vwResult).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_rounded_4_incorrect_selected, shadowOf(row(0).findViewById(R.id.vwResult).getBackground()).getCreatedFromResId());

        assertEquals(quiz.getString(R.string.quiz_use_life), text(R.id.tvDialogDesc));
        idle(1);
        // About one second after the offer, the countdown reads ۴, so it starts from five.
        assertEquals(quiz.getString(R.string.quiz_life_countdown, "۴"), text(R.id.btnDialogAction));
        quiz.findViewById(R.id.btnDialogAction).performClick();
        // Using the life drops the displayed lives from ۱ to ۰, and the server's count agrees.
        TestServer.await(() -> "۰".equals(text(R.id.tvLife)));
        assertEquals(View.GONE, quiz.findViewById(R.id.vwDialog).getVisibility());
        assertEquals(0, trivia("lifes"));
    }

    @Test
    public void anOfferNotTakenLapsesAfterFiveSeconds() {
        join("qzLapse", 0, 0, 0);
        ask(1);
        reveal(1);
        assertEquals(quiz.getString(R.string.quiz_use_life), text(R.id.tvDialogDesc));
        // After 4.05 s the offer is still open; it closes only once the five seconds have run out.
        idle(4);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.vwDialog).getVisibility());
        TestServer.idleUntil(() -> quiz.findViewById(R.id.vwDialog).getVisibility() == View.GONE);
        // A lapsed offer puts the user out of the game, while the unused life stays on the server.
        assertFalse(quiz.getLogic().getJoinResult().getHistory().getInGame());
        idle(2);
        assertEquals(quiz.getString(R.string.quiz_life_countdown, "۰"), text(R.id.btnDialogAction));
        assertEquals(1, trivia("lifes"));
    }

    @Test
    public void withNoLifeAComebackTicketIsOfferedAndUsed() {
        // Lives go from one to zero and the user gains one comeback ticket, so the dialog offers
        // the ticket instead of a life.
        join("qzComeback", 0, -1, 1);
        ask(2);
        reveal(2);
        assertEquals(quiz.getString(R.string.quiz_use_comeback), text(R.id.tvDialogDesc));
        quiz.findViewById(R.id.btnDialogAction).performClick();
        TestServer.await(() -> quiz.getLogic().getComebackUsages() == 1);
        assertEquals(View.GONE, quiz.findViewById(R.id.vwDialog).getVisibility());
        assertEquals(0, trivia("comebacks"));
    }

    @Test
    public void withNoLifeOrTicketIncomeBuysTheLifeThatIsUsed() {
        // With 200 income and no life, the offer is to buy a life for 120.
        join("qzIncome", 200, -1, 0);
        ask(1);
        reveal(1);
        assertEquals(quiz.getString(R.string.quiz_income_to_life, "۱۲۰"), text(R.id.tvDialogDesc));
        quiz.findViewById(R.id.btnDialogAction).performClick();
        TestServer.await(() -> quiz.getLogic().getLifeUsages() == 1);
        // 200 minus the 120 price leaves 80, and the life that was bought is used at once, so
        // lives stay at 0.
        assertEquals(80, trivia("income"));
        assertEquals(0, trivia("lifes"));
        assertEquals("۰", text(R.id.tvLife));
    }

    @Test
    public void withNothingLeftTheUserIsOutAndCanNoLongerAnswer() {
        join("qzLost", 0, -1, 0);
        ask(2);
        reveal(2);
        // With no life, ticket or income, the dialog only tells the user, and its button just
        // closes it.
        assertEquals(quiz.getString(R.string.quiz_no_life), text(R.id.tvDialogDesc));
        quiz.findViewById(R.id.btnDialogAction).performClick();
        assertEquals(View.GONE, quiz.findViewById(R.id.vwDialog).getVisibility());
        ask(3);
        row(2).performClick();
        // The server refuses the answer and its message is shown as text, while the selection
        // stays null.
        TestServer.await(() -> shows("You are out of this quiz"));
        assertNull(quiz.getSelectedOption());
    }

    @Test
    public void theWinnersShowForTwentySecondsThenHide() {
        join("qzWinner", 0, 0, 0);
        winQuestionThree();
        server.pushWinners("q1");
        TestServer.await(() -> quiz.findViewById(R.id.rvWinners).getVisibility() == View.VISIBLE);
        // One more second lets the winner list lay out its rows before they are read.
        idle(1);
        assertEquals(quiz.getString(R.string.quiz_winners_count, "۱"), text(R.id.tvWinnersCount));
        RecyclerView winners = quiz.findViewById(R.id.rvWinners);
        assertEquals("qzWinner", ((TextView) winners.getChildAt(0).findViewById(R.id.tvUsername)).getText().toString());
        // After 20.05 s the winner list and its count are hidden again.
        idle(20);
        assertEquals(View.GONE, winners.getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.tvWinnersCount).getVisibility());
    }

    @Test
    public void theRewardShowsAndTheQuizEndReturnsToMain() {
        join("qzReward", 0, 0, 0);
        winQuestionThree();
        server.pushWinners("q1");
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog reward = ShadowAlertDialog.getLatestAlertDialog();
        // The award is shown in Persian digits with thousands separators.
        assertEquals("۱۰,۰۰۰,۰۰۰", ((TextView) reward.findViewById(R.id.tvAward)).getText().toString());
        reward.findViewById(R.id.btnClose).performClick();
        assertFalse(reward.isShowing());

        // The quiz end must finish the screen and open MainActivity.
        server.pushQuizEnded("q1", user);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TestServer.await(quiz::isFinishing);
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backLeavesOnlyOnASecondPressWithinTwoSeconds() {
        join("qzBack", 0, 0, 0);
        // The first press only arms the exit; after 2.05 s that window has passed, so the next
        // press arms it again.
        quiz.onBackPressed();
        idle(2);
        quiz.onBackPressed();
        assertFalse(quiz.isFinishing());
        // A third press within two seconds of the second one leaves.
        quiz.onBackPressed();
        assertTrue(quiz.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentsArriveAreSentAndTheClosedChatHidesAndRefuses() {
        join("qzComment", 0, 0, 0);
        RecyclerView list = quiz.findViewById(R.id.rvComments);
        server.pushComment("q1", "sara", "درود");
        // A comment pushed by another user appears in the list.
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);
        quiz.findViewById(R.id.btnComment).performClick();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.vwComment).getVisibility());
        TextView box = quiz.findViewById(R.id.edtComment);
        box.setText("سلام");
        quiz.findViewById(R.id.btnSendComment).performClick();
        // A sent comment comes back over the socket as the second item, and the input box is
        // cleared.
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("", box.getText().toString());
        // Lets the new rows lay out before their views are read.
        idle(0);
        // Each row holds the username, a right-to-left mark and the comment text.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tvComment)).getText().toString().contains("sara \u200Fدرود"));
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.tvComment)).getText().toString().contains("qzComment \u200Fسلام"));

        // Closed comments hide the list, and a send is refused with the server's message without
        // adding an item.
        server.pushCommentsVisible("q1", false);
        TestServer.await(() -> list.getVisibility() == View.GONE);
        box.setText("باز");
        quiz.findViewById(R.id.btnSendComment).performClick();
        TestServer.await(() -> shows("Comments are closed"));
        assertEquals(2, list.getAdapter().getItemCount());
        server.pushCommentsVisible("q1", true);
        TestServer.await(() -> list.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aLostSocketIsShownAndItsReconnectClearsTheNotice() {
        join("qzSocket", 0, 0, 0);
        // A dropped socket must show the connecting notice, and reconnecting must remove the
        // snackbar view.
        MyApplication.Companion.getSocket().disconnect();
        TestServer.await(() -> shows(quiz.getString(R.string.serverConneceting)));
        MyApplication.Companion.getSocket().connect();
        TestServer.await(() -> quiz.findViewById(R.id.errSnack) == null);
    }

    // ---- helpers

    /** A new user with the given changes to income, lives and tickets joins q1 as Home does. */
    private void join(String name, int income, int lifes, int comebacks) {
        user = name;
        TestServer.signIn(name);
        // Changes go out as a single gift news item, and only when at least one of them is
        // non-zero.
        if (income != 0 || lifes != 0 || comebacks != 0) server.pushNews(name, "gift", income, lifes, comebacks);
        // The splash creates the session and the socket, which the join and the quiz screen both
        // need.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Waits until the splash has started its next screen and the socket is connected.
        TestServer.await(() -> app.peekNextStartedActivity() != null && MyApplication.Companion.getSocket() != null
                && MyApplication.Companion.getSocket().connected());
        // Consumes the splash's started activity, so later checks of the next started activity see
        // only the quiz's.
        app.getNextStartedActivity();
        splash.pause().stop().destroy();
        // A one-element array lets the callback hand the reply back to the test thread.
        JResQuizActionJoin[] joined = new JResQuizActionJoin[1];
        // The callbacks are Kotlin functions, so each returns Unit.INSTANCE; errors are ignored
        // and only the reply is awaited.
        new WebService(RuntimeEnvironment.getApplication(), null).request(URLs.quizActionJoin, new HashMap<>(Map.of("qi", "q1")),
                JResQuizActionJoin.class, r -> {
                    joined[0] = r.getResult();
                    return Unit.INSTANCE;
                }, e -> Unit.INSTANCE, Request.Method.POST);
        TestServer.await(() -> joined[0] != null);
        // The join reply goes in under the extra name the quiz screen reads, as Home passes it.
        controller = Robolectric.buildActivity(QuizActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class).putExtra("resQuizActionJoin", joined[0])).setup();
        quiz = controller.get();
    }

    /**
     * Answers question 3 correctly, which the winner and reward tests need before winners are
     * pushed.
     */
    private void winQuestionThree() {
        ask(3);
        row(2).performClick();
        TestServer.await(() -> Integer.valueOf(3).equals(quiz.getSelectedOption()));
        reveal(3);
        assertEquals(quiz.getString(R.string.quizTrueAnswerText), text(R.id.lblTimeFinished));
    }

    private void ask(int nb) {
        server.pushQuestion("q1", nb);
        // Waits until the screen's logic holds this very question number, not an earlier one.
        TestServer.await(() -> quiz.getLogic().getQuestion() != null && quiz.getLogic().getQuestion().getNb() == nb);
        // Runs the main-thread work that the question posted, so its views are up to date.
        idle(0);
    }

    private void reveal(int nb) {
        server.pushAnswer("q1", nb);
        // Ready once the result label is visible and no longer shows the time-over text, i.e. the
        // answer result has replaced it.
        TestServer.await(() -> quiz.findViewById(R.id.lblTimeFinished).getVisibility() == View.VISIBLE
                && !text(R.id.lblTimeFinished).equals(quiz.getString(R.string.timeFinished)));
        idle(0);
    }

    private RecyclerView answers() {
        return quiz.findViewById(R.id.recyclerView);
    }

    /**
     * getChildAt counts laid-out children, which matches adapter positions only while every row is
     * on screen, as with three answers.
     */
    private View row(int position) {
        return answers().getChildAt(position);
    }

    /**
     * Reads the user's current record straight from the stub server, e.g. lifes, comebacks or
     * income.
     */
    private int trivia(String field) {
        return server.user(user).getAsJsonObject("trivia").get(field).getAsInt();
    }

    /**
     * Each id after the first is looked up inside the view found before it, so a view can be
     * picked within a panel.
     */
    private String text(int... ids) {
        View v = quiz.findViewById(ids[0]);
        for (int i = 1; i < ids.length; i++) v = v.findViewById(ids[i]);
        return ((TextView) v).getText().toString();
    }

    private boolean shows(String text) {
        return shows(quiz.getWindow().getDecorView(), text);
    }

    /**
     * Searches depth-first for a text view whose whole text equals the given string.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private static String latin(CharSequence persian) {
        StringBuilder b = new StringBuilder();
        // Persian digits '۰' to '۹' become '0' to '9', and other characters are kept, e.g. "۱۰۰"
        // gives "100".
        for (char c : persian.toString().toCharArray()) b.append(c >= '۰' && c <= '۹' ? (char) ('0' + c - '۰') : c);
        return b.toString();
    }

    private static void idle(int seconds) {
        // The extra 50 ms makes sure a task due exactly at the last second has run, and idle(0)
        // still advances 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 50));
    }
}
