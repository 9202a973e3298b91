/*
 * Tests the Daily_Winners screen reached from Home after the daily question closed. afterAWin,
 * also used by DailyAnswerTest, pushes an open question, signs in, optionally answers, closes the
 * question and opens the screen through Home. The tests check the winners list, the countdown and
 * its stop, the share button's route to DailyAnswer, and closing when a new question arrives over
 * the socket.
 */
package ir.u10q.app.app.daily_winners;

import static ir.u10q.app.app.daily_quiz.DailyQuizTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.daily_answer.DailyAnswer;
import ir.u10q.app.app.daily_quiz.DailyQuizTest;
import ir.u10q.app.app.home.HomeActivityTest;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Daily_WinnersTest {

    /** The user answered the question right and it closed; Home's daily button then opens the winners. */
    public static Daily_Winners afterAWin(String username, int option) {
        // The question must be open before answering, and the second push with true closes it, so
        // the order matters.
        TestServer.get().pushDailyQuestion(false);
        BaseAppActivityTest.signIn(username);
        // Option 0 leaves the user without an answer, so they are not among the winners.
        if (option > 0) DailyQuizTest.answer(option);
        TestServer.get().pushDailyQuestion(true);
        // Uses the user just signed in; Home's daily button now leads to the winners because the
        // question is closed.
        return HomeActivityTest.open(HomeActivityTest.home(), R.id.btn_animation_daily, Daily_Winners.class);
    }

    @Test
    public void listsTheWinnersAndCountsDownToTheNextQuestion() {
        Daily_Winners screen = afterAWin("olddw1", 2);
        RecyclerView list = screen.findViewById(R.id.daily_winners_recycler);
        // The list fills from a request; with only one right answer it holds exactly one row, this
        // user.
        TestServer.await(() -> list.getAdapter() != null && list.getChildCount() == 1);
        assertEquals("olddw1", ((TextView) list.getChildAt(0).findViewById(R.id.row_title)).getText().toString());
        assertEquals("1", text(screen, R.id.txt_daily__winners_win_life));
        // The countdown is to the next question, a day after the last start.
        TestServer.await(() -> text(screen, R.id.txt_timer_daily_winners).startsWith("23:59:")); // a day after the last start

        // open asserts that the share button starts DailyAnswer.
        HomeActivityTest.open(screen, R.id.btn_share_daily_winners, DailyAnswer.class);
    }

    @Test
    public void aClosedScreenStopsItsCountdown() {
        afterAWin("olddw3", 0);
        // A fresh screen is built from a controller so its lifecycle can be driven to destroy.
        DailyQuizTest.assertCountdownEndsWithTheScreen(Robolectric.buildActivity(Daily_Winners.class).setup(), R.id.txt_timer_daily_winners);
    }

    @Test
    public void theNextQuestionClosesTheScreen() {
        Daily_Winners screen = afterAWin("olddw2", 2);
        BaseActivity application = (BaseActivity) RuntimeEnvironment.getApplication();
        // Waits for socket authentication so the pushed question event reaches this client.
        TestServer.await(() -> application.socketAuthenticated);
        // A new open question arriving over the socket must close the winners screen.
        TestServer.get().pushDailyQuestion(false);
        TestServer.await(screen::isFinishing);
        assertTrue(Hawk.get("socket_daily"));
    }
}
