/*
 * Robolectric tests of the live quiz screen. Each test joins q1 with a fresh user through
 * HomeActivityTest's helpers, then pushes questions, answers, news, comments and winners from the
 * stub server and checks the screen. The choreographer is paused and the server's automatic rounds
 * are off, so each step happens only when a test calls for it. Replies from socket threads are
 * awaited with TestServer.await, and the main looper's clock is run with idle. Private Match
 * fields are read by reflection to check the player and stream URL, and the after-step stops
 * leftover threads, tears the screen down and restores the server.
 */
package ir.u10q.app.app.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.orhanobut.hawk.Hawk;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.home.HomeActivity;
import ir.u10q.app.app.home.HomeActivityTest;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivityTest;
import ir.u10q.app.stubserver.StubServer;
import ir.u10q.app.util.AppSettings;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.videolan.libvlc.MediaPlayer;

/**
 * The older version's live quiz, opened after a real join as Home and the intro do, with the round
 * pushed step by step (q1: question 1 lu, answer 1; question 2 lu, answer 2; question 3 no lu,
 * answer 3). Its loss dialogs come from threads that sleep a real second a step.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {
    private StubServer server;
    /**
     * The current test's username, kept so the after-step can end q1 for it; null when no join
     * happened.
     */
    private String user;
    /**
     * Set to null by a test that destroys the screen itself, so the after-step does not destroy it
     * a second time.
     */
    private ActivityController<Match> controller;
    private Match match;

    @Before
    public void server() {
        server = TestServer.get();
        // the question's 10-second bar then advances with the clock instead of jumping it
        ShadowChoreographer.setPaused(true);
        // Rounds come only from ask and reveal, not from the server on its own.
        server.autoRounds(false);
    }

    @After
    public void leave() {
        // Threads are drained before teardown, so their posts do not reach a destroyed screen.
        drainThreads();
        if (controller != null) controller.pause().stop().destroy();
        ((BaseActivity) RuntimeEnvironment.getApplication()).onTerminate();
        // Ends q1 for the user only when a join happened.
        if (user != null) server.pushQuizEnded("q1", user);
        // Comments are made visible again and automatic rounds restored, undoing what a test or
        // the before-step changed.
        server.pushCommentsVisible("q1", true);
        server.autoRounds(true);
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void playsTheJoinedStreamAndShowsTheUserCount() throws ReflectiveOperationException {
        join("oldMatchStream");
        // streamUrl and mediaPlayer are private, so they are read through field.
        assertEquals("rtmp://127.0.0.1/live/q1", field("streamUrl"));
        assertTrue(((MediaPlayer) field("mediaPlayer")).isPlaying());
        server.pushUserCount("q1");
        TestServer.await(() -> text(R.id.txt_userNumber_stream).length() > 0);
        // under a thousand: the number and a blank where k, m, b or t would stand
        assertTrue(text(R.id.txt_userNumber_stream).matches("[1-9][0-9]{0,2} "));
        // The stream and question views must show the same count.
        assertEquals(text(R.id.txt_userNumber_stream), text(R.id.txt_userNumber_question));
    }

    @Test
    public void anAnswerTappedInTimeIsSentAndTheBarsShowTheCounts() {
        join("oldMatchAnswer");
        // ask waits until Match holds question 1 and runs one short step, so the timer shows its
        // starting 10.
        ask(1);
        assertEquals(View.VISIBLE, match.findViewById(R.id.layout_question).getVisibility());
        assertEquals("پایتخت ایران کدام شهر است؟", text(R.id.txt_question));
        assertEquals("تهران", text(R.id.txt_asnwer1));
        assertEquals("10", text(R.id.txtProgress));
        match.findViewById(R.id.txt_asnwer1).performClick();
        // The tapped answer turning white marks it as taken; the other answers then stop taking
        // taps.
        TestServer.await(() -> ((TextView) match.findViewById(R.id.txt_asnwer1)).getCurrentTextColor() == Color.WHITE);
        assertFalse(match.findViewById(R.id.txt_asnwer2).isClickable());
        reveal(1);
        assertEquals(View.VISIBLE, match.findViewById(R.id.layout_answer).getVisibility());
        assertEquals("1", text(R.id.txt_userAnswer_question1));
        assertEquals("0", text(R.id.txt_userAnswer_question2));
        // One player chose the first option, so its bar is full (progress equals max), the second
        // stays at 0 and the first uses the right-answer drawable.
        assertEquals(bar(R.id.answer_progressBar1).getMax(), bar(R.id.answer_progressBar1).getProgress());
        assertEquals(0, bar(R.id.answer_progressBar2).getProgress());
        assertEquals(R.drawable.answer_true_progressbar, shadowOf(bar(R.id.answer_progressBar1).getProgressDrawable()).getCreatedFromResId());
    }

    @Test
    public void theAnswersLockAtTheEndOfTheTimeAndAnAnswerTheServerGetsLateIsRefused() {
        join("oldMatchTime");
        ask(1);
        // After 8 of the 10 seconds the answers still take taps.
        idle(8);
        assertTrue(match.findViewById(R.id.txt_asnwer1).isClickable());
        // the countdown's ticks each post the next a second after they ran: its end is waited for
        TestServer.idleUntil(() -> "اتمام وقت !".equals(text(R.id.txt_timeOut_question)));
        assertFalse(match.findViewById(R.id.txt_asnwer1).isClickable());
        // After the time-out the question panel hides and the stream shows again.
        TestServer.idleUntil(() -> match.findViewById(R.id.layout_question).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, match.findViewById(R.id.layout_stream).getVisibility());

        ask(2);
        // The answer is pushed before the tap, so the question is already closed when the tap
        // arrives; the server refuses it and the player is out of the game.
        server.pushAnswer("q1", 2);
        match.findViewById(R.id.txt_asnwer2).performClick();
        TestServer.await(() -> "No question is open".equals(text(R.id.txt_timeOut_question)));
        assertFalse(Hawk.get("userIngame"));
    }

    @Test
    public void aWrongAnswerOffersALifeThatKeepsThePlayerIn() {
        join("oldMatchLife");
        // income pushed as news: the older socket adds it to the coins a life is paid with
        server.pushNews(user, "gift", 50, 0, 0);
        // Waits until the 50 coins have been added locally, before the question opens.
        TestServer.await(() -> AppSettings.getInstance().getCoins() == 50);
        ask(1);
        // Option 2 is wrong for question 1, whose answer is option 1.
        match.findViewById(R.id.txt_asnwer2).performClick();
        TestServer.await(() -> ((TextView) match.findViewById(R.id.txt_asnwer2)).getCurrentTextColor() == Color.WHITE);
        reveal(1);
        // The tapped wrong option gets the false drawable and the right option the true one.
        assertEquals(R.drawable.answer_false_progressbar, shadowOf(bar(R.id.answer_progressBar2).getProgressDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.answer_true_progressbar, shadowOf(bar(R.id.answer_progressBar1).getProgressDrawable()).getCreatedFromResId());
        // The life offer appears from a sleeping background thread, so dialogWith waits for it.
        dialogWith(R.id.gameOver_useLife).findViewById(R.id.gameOver_useLife).performClick();
        // Using the life takes the lives from 1 to 0 both here and on the server, the coins from
        // 50 to 49, and keeps the player in.
        TestServer.await(() -> AppSettings.getInstance().getLives() == 0);
        assertEquals(0, server.user(user).getAsJsonObject("trivia").get("lifes").getAsInt());
        assertEquals(49, AppSettings.getInstance().getCoins());
        assertTrue(Hawk.get("userIngame"));
    }

    @Test
    public void theComeBackOfferCountsDownToItsCloseAfterThePlayerLeft() {
        join("oldMatchAway");
        server.pushNews(user, "gift", 50, 0, 0);
        TestServer.await(() -> AppSettings.getInstance().getCoins() == 50);
        ask(1);
        // No answer is tapped, so the reveal counts as a loss and the life offer shows.
        reveal(1);
        Dialog offer = dialogWith(R.id.gameOver_useLife);
        // Two quick presses leave the screen; Home is then built from the started intent, and the
        // offer must still close by itself.
        match.onBackPressed();
        match.onBackPressed();
        Robolectric.buildActivity(HomeActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        TestServer.await(() -> !offer.isShowing());
    }

    @Test
    public void aLifeAskedForAfterTheNextQuestionOpenedIsRefused() {
        join("oldMatchLate");
        server.pushNews(user, "gift", 50, 0, 0);
        TestServer.await(() -> AppSettings.getInstance().getCoins() == 50);
        ask(1);
        reveal(1);
        Dialog offer = dialogWith(R.id.gameOver_useLife);
        // Question 2 opens while the offer is up, so using the life afterwards is refused, the
        // player is out and the lives stay at 1.
        ask(2);
        offer.findViewById(R.id.gameOver_useLife).performClick();
        assertEquals("There is nothing to recover from now", BaseAppActivityTest.snackbar(match));
        assertFalse(Hawk.get("userIngame"));
        assertEquals(1, AppSettings.getInstance().getLives());
    }

    @Test
    public void withNoLifeLeftAWrongAnswerEndsTheGame() {
        join("oldMatchOver");
        // A loss of one life takes the new user's 1 life to 0, so the loss dialog offers only the
        // yes option.
        server.pushNews(user, "loss", 0, -1, 0);
        TestServer.await(() -> AppSettings.getInstance().getLives() == 0);
        ask(1);
        reveal(1);
        dialogWith(R.id.btn_gameOver_yes).findViewById(R.id.btn_gameOver_yes).performClick();
        // Confirming closes the dialog and leaves the player out of the game.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(Hawk.get("userIngame"));
    }

    @Test
    public void commentsArriveInTheChatAreSentAndClosedCommentsHideIt() {
        join("oldMatchChat");
        ViewPager pager = match.findViewById(R.id.viewpagerChat);
        server.pushComment("q1", "sara", "درود");
        // Waits until the pager's first page exists and holds exactly one row.
        TestServer.await(() -> pager.getChildCount() > 0 && ((RecyclerView) pager.getChildAt(0)).getChildCount() == 1);
        View row = ((RecyclerView) pager.getChildAt(0)).getChildAt(0);
        assertEquals("sara", ((TextView) row.findViewById(R.id.row_title)).getText().toString());
        assertEquals("درود", ((TextView) row.findViewById(R.id.row_subtitle)).getText().toString());

        match.findViewById(R.id.btn_chatKeyboard).performClick();
        assertEquals(View.VISIBLE, match.findViewById(R.id.layout_edt_comment).getVisibility());
        TextView box = match.findViewById(R.id.edt_comment);
        box.setText("سلام");
        // Sending hides the input at once; the box is cleared only after the server's reply, hence
        // the wait.
        match.findViewById(R.id.btn_send_comment).performClick();
        assertEquals(View.GONE, match.findViewById(R.id.layout_edt_comment).getVisibility());
        TestServer.await(() -> box.getText().length() == 0);

        // On the second page the keyboard button is hidden and the toggle text changes.
        pager.setCurrentItem(1);
        assertEquals(View.GONE, match.findViewById(R.id.btn_chatKeyboard).getVisibility());
        assertEquals("نمایش گفتگوی دوستان", text(R.id.txt_hiddenAndVisibleChat));
        // Comments closed by the server hide the whole chat area and are stored as false under
        // comment_visibility.
        server.pushCommentsVisible("q1", false);
        TestServer.await(() -> match.findViewById(R.id.layout_viewPager).getVisibility() == View.GONE);
        assertEquals(View.GONE, match.findViewById(R.id.layout_chat_icon).getVisibility());
        assertFalse(Hawk.get("comment_visibility"));
    }

    @Test
    public void rightAnswersToEveryQuestionWinTheDialogAndAPlaceInTheList() {
        join("oldMatchWin");
        // Per the round described above, question n's right answer is option n.
        int[] right = {R.id.txt_asnwer1, R.id.txt_asnwer2, R.id.txt_asnwer3};
        for (int nb = 1; nb <= 3; nb++) {
            ask(nb);
            TextView answer = match.findViewById(right[nb - 1]);
            answer.performClick();
            TestServer.await(() -> answer.getCurrentTextColor() == Color.WHITE);
            reveal(nb);
            // After each reveal the player must still be in the game.
            assertTrue(Hawk.get("userIngame"));
        }
        server.pushWinners("q1");
        TestServer.await(() -> match.findViewById(R.id.layout_showWinners).getVisibility() == View.VISIBLE);
        Dialog won = dialogWith(R.id.txt_you_win_cash);
        assertEquals("10,000,000 تومان ", ((TextView) won.findViewById(R.id.txt_you_win_cash)).getText().toString());
        assertEquals("1  برنده", text(R.id.txt_number_winners));
        // One short step lets the winners list lay out its row.
        idle(0);
        View row = ((RecyclerView) match.findViewById(R.id.winners_recyclerView)).getChildAt(0);
        assertEquals("oldMatchWin", ((TextView) row.findViewById(R.id.row_title)).getText().toString());
        assertEquals("10000000", ((TextView) row.findViewById(R.id.row_subtitle)).getText().toString());
        // Five more seconds of clock and the win dialog has closed itself.
        idle(5);
        assertFalse(won.isShowing());
    }

    @Test
    public void aLostNetworkShowsTheNoticeUntilItIsBackAndThePlayerRestarts() throws ReflectiveOperationException {
        join("oldMatchNet");
        ConnectivityManager connectivity = (ConnectivityManager) match.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Clearing the active network and broadcasting the change shows the notice; tapping its
        // view does not close it while offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        match.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Dialog notice = dialogWith(R.id.dialog_txt_underStand);
        notice.findViewById(R.id.dialog_txt_underStand).performClick();
        assertTrue(notice.isShowing());
        // The old player is kept so the check below can tell that a new one replaced it.
        Object player = field("mediaPlayer");

        // Restoring the saved network info closes the notice and starts a new, playing player.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        match.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestServer.await(() -> !notice.isShowing());
        assertNotSame(player, field("mediaPlayer"));
        assertTrue(((MediaPlayer) field("mediaPlayer")).isPlaying());
    }

    @Test
    public void aPauseReleasesThePlayerAndLeavingGivesTheKeyguardBack() throws ReflectiveOperationException {
        join("oldMatchPause");
        // The shadowed keyguard lock shows whether Match disabled it: disabled while the quiz is
        // open, enabled again after the screen is destroyed.
        ShadowKeyguardManager.ShadowKeyguardLock keyguard =
                Shadow.extract(match.getSystemService(KeyguardManager.class).newKeyguardLock("test"));
        assertFalse(keyguard.isEnabled());
        MediaPlayer player = (MediaPlayer) field("mediaPlayer");
        controller.pause();
        // A pause releases the player and a resume creates a new one that plays.
        assertTrue(player.isReleased());
        controller.resume();
        assertTrue(((MediaPlayer) field("mediaPlayer")).isPlaying());
        controller.pause().stop().destroy();
        // Cleared so the after-step does not tear the destroyed screen down again.
        controller = null;
        assertTrue(keyguard.isEnabled());
    }

    @Test
    public void theQuizEndKeepsTheNextQuizAndReturnsHome() {
        join("oldMatchEnd");
        // Ending q1 for this user finishes Match, starts Home and stores the next quiz's id, name
        // and award from the event.
        server.pushQuizEnded("q1", user);
        TestServer.await(match::isFinishing);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("q2", AppSettings.getInstance().getQuizId());
        assertEquals("مسابقه ویژه", AppSettings.getInstance().getMatchName());
        assertEquals("۵۰ میلیون تومان", AppSettings.getInstance().getAward());
    }

    @Test
    public void backLeavesForHomeOnlyOnASecondPressWithinThreeSeconds() {
        join("oldMatchBack");
        // Three seconds pass after the first press, so the second counts as a first press again;
        // only the third, within three seconds of it, leaves.
        match.onBackPressed();
        idle(3);
        match.onBackPressed();
        assertFalse(match.isFinishing());
        match.onBackPressed();
        assertTrue(match.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Runs the clock past the three-second window, so posts left by the presses run before
        // teardown.
        idle(4);
    }

    // ---- helpers

    /** A new user's older Home joins the live q1 with its join button and opens Match. */
    private void join(String name) {
        user = name;
        // Home comes through the splash helper, and Match is built from the intent its join button
        // starts, as the app does.
        HomeActivity home = HomeActivityTest.home(name);
        controller = Robolectric.buildActivity(Match.class, HomeActivityTest.click(home, R.id.home_goToMatch)).setup();
        match = controller.get();
    }

    private void ask(int nb) {
        server.pushQuestion("q1", nb);
        // Waits for Match's own currentQuestion to carry the pushed number, then runs one short
        // step of the clock.
        TestServer.await(() -> match.currentQuestion != null && match.currentQuestion.nb == nb);
        idle(0);
    }

    private void reveal(int nb) {
        server.pushAnswer("q1", nb);
        // The answer counts as shown once the answer text is no longer empty.
        TestServer.await(() -> text(R.id.txt_Show_answer).length() > 0);
    }

    /** The dialog on top once it shows the view (a loss dialog shows after 2 to 4 real seconds). */
    private static Dialog dialogWith(int id) {
        // The latest dialog must also hold the view, because an earlier dialog can still be the
        // latest while the wanted one is on its way.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        return ((TextView) match.findViewById(id)).getText().toString();
    }

    private ProgressBar bar(int id) {
        return match.findViewById(id);
    }

    private Object field(String name) throws ReflectiveOperationException {
        Field f = Match.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(match);
    }

    /** Runs the clock on in tenths of a second, so that each step a task posts after the last runs too. */
    private static void idle(int seconds) {
        // idle(1) runs 11 steps, one of 50 ms and ten of 100 ms, for 1.05 s in all; idle(0) runs a
        // single 50 ms step.
        for (int i = 0; i <= seconds * 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 0 ? 50 : 100));
    }

    /**
     * Match hides the answers and winners and runs its loss dialogs on threads that sleep a second a
     * step; waking them until they end keeps their posts out of the next test.
     */
    private static void drainThreads() {
        PrintStream err = System.err;
        // Standard error is muted while the threads are interrupted and restored in finally, even
        // when a step throws.
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
        try {
            while (true) {
                // Picks every live thread with a stack frame in a Match inner or anonymous class,
                // that is, a class name starting with Match$.
                List<Thread> steps = Thread.getAllStackTraces().entrySet().stream()
                        .filter(e -> Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith(Match.class.getName() + "$")))
                        .map(Map.Entry::getKey).toList();
                if (steps.isEmpty()) return;
                // Interrupting wakes the sleeping steps and idling runs what they post; the loop
                // repeats until no such thread is left.
                steps.forEach(Thread::interrupt);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            System.setErr(err);
        }
    }
}
