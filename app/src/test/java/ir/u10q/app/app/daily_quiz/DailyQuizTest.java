/*
 * Tests the DailyQuiz screen against the stub server. The cases cover showing and answering the
 * stored question, sharing it, opening locked when it was answered elsewhere, retrying after a
 * refused answer, closing with no question or when the question ends, and stopping the countdown.
 * openQuestion pushes a fresh open question before every test. The static helpers answer, text,
 * background and assertCountdownEndsWithTheScreen are reused by the daily answer, winners and
 * get-life tests.
 */
package ir.u10q.app.app.daily_quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.home.HomeActivityTest;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivityTest;
import ir.u10q.app.model.JDailyQuestion;
import ir.u10q.app.model.JResponse;
import ir.u10q.app.stubserver.StubServer;
import ir.u10q.app.util.ApiCallback;
import ir.u10q.app.util.JsonParser;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DailyQuizTest {
    private StubServer server;

    @Before
    public void openQuestion() {
        server = TestServer.get();
        // Runs before every test, so each one starts with an open question; tests that need it
        // closed push again with true.
        server.pushDailyQuestion(false); // a new open question that nobody has answered
    }

    /** Answers the stored daily question at the server the way the screen does (another device of the user). */
    public static void answer(int option) {
        // Reads the question the app stored under "daily_quiz", so a session must already have
        // saved it; it sends the answer through the same repository the screen uses.
        JDailyQuestion question = JsonParser.getInstance().fromJson((String) Hawk.get("daily_quiz"), JDailyQuestion.class);
        // A one-element array lets the anonymous callback set a flag that await can poll.
        boolean[] done = {false};
        new DailyQuizRepository().answer(option, question._id, new ApiCallback<Object>() {
            public void onSuccess(JResponse<Object> response) {
                done[0] = true;
            }

            public void onFailure(JResponse<Object> response) {
                // A refusal from the server is raised as an assertion error carrying the server's
                // message.
                throw new AssertionError(response.message);
            }
        });
        TestServer.await(() -> done[0]);
    }

    public static String text(Activity screen, int id) {
        // Assumes the view is a TextView; any other view type fails with a ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static int background(Activity screen, int id) {
        // Returns the drawable resource the view's background was inflated from, so the tests
        // compare resource ids rather than drawable objects.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void answersTheQuestionBeforeItsEnd() {
        DailyQuiz quiz = HomeActivityTest.open(HomeActivityTest.home("olddq1"), R.id.btn_animation_daily, DailyQuiz.class);
        assertEquals("کدام سیاره به خورشید نزدیک‌تر است؟", text(quiz, R.id.txt_question_daily));
        assertEquals("عطارد", text(quiz, R.id.txt_daily_asnwer2));
        assertEquals("زمین", text(quiz, R.id.txt_daily_asnwer4));
        // The timer counts down to the question's end a day after the push, so only the "23:59:"
        // prefix is fixed while the seconds run.
        TestServer.await(() -> text(quiz, R.id.txt_timer_daily).startsWith("23:59:")); // a day to its end

        quiz.findViewById(R.id.txt_daily_asnwer2).performClick();
        // Option 1 turning unclickable shows the answer's reply was handled, and only then is the
        // server's record read.
        TestServer.await(() -> !quiz.findViewById(R.id.txt_daily_asnwer1).isClickable());
        assertEquals(Integer.valueOf(2), server.dailyAnswer("olddq1"));
        assertEquals(R.drawable.shape_text_question_selected, background(quiz, R.id.txt_daily_asnwer2));
        assertFalse(quiz.findViewById(R.id.txt_daily_asnwer2).isClickable());
    }

    @Test
    public void sharesTheQuestionWithTheReferralCode() {
        BaseAppActivityTest.signIn("olddq2");
        DailyQuiz quiz = Robolectric.buildActivity(DailyQuiz.class).setup().get();
        quiz.findViewById(R.id.btn_share_daily).performClick();
        // Idles the looper so the share click's start is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle(); // lifts ButterKnife's click debounce
        Intent chooser = shadowOf(quiz).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("کدام سیاره به خورشید نزدیک‌تر است؟") && text.contains("olddq2"));
    }

    @Test
    public void aQuestionAnsweredElsewhereOpensLockedOnThatAnswer() {
        BaseAppActivityTest.signIn("olddq3");
        // Answers through the repository, not the screen, the way another device of the same user
        // would.
        answer(3);
        // Answers made elsewhere reach this device only at session start, so the screen below
        // opens already locked on option 3.
        BaseAppActivityTest.session(); // the next session start brings the answer
        DailyQuiz quiz = Robolectric.buildActivity(DailyQuiz.class).setup().get();
        assertEquals(R.drawable.shape_text_question_selected, background(quiz, R.id.txt_daily_asnwer3));
        assertFalse(quiz.findViewById(R.id.txt_daily_asnwer1).isClickable());
        assertFalse(quiz.findViewById(R.id.txt_daily_asnwer3).isClickable());
    }

    @Test
    public void aRefusedAnswerLeavesTheOptionsOpenForAnotherTap() {
        BaseAppActivityTest.signIn("olddq4");
        DailyQuiz quiz = Robolectric.buildActivity(DailyQuiz.class).setup().get();
        int[] replies = {0};
        // Counts finished Volley requests, so the test knows the refused reply arrived even though
        // the screen shows no change.
        BaseActivity.getInstance().getRequestQueue().addRequestFinishedListener(r -> replies[0]++);
        // Only the next answer call fails, so the second tap below succeeds.
        server.failNext("question/action/answer", 1501);
        quiz.findViewById(R.id.txt_daily_asnwer1).performClick();
        TestServer.await(() -> replies[0] == 1);
        assertTrue(quiz.findViewById(R.id.txt_daily_asnwer1).isClickable());
        // After the refusal "myAnswer" stays 0; after the accepted tap it becomes 2.
        assertEquals(0, (int) Hawk.get("myAnswer"));

        quiz.findViewById(R.id.txt_daily_asnwer2).performClick();
        TestServer.await(() -> !quiz.findViewById(R.id.txt_daily_asnwer1).isClickable());
        assertEquals(Integer.valueOf(2), server.dailyAnswer("olddq4"));
        assertEquals(2, (int) Hawk.get("myAnswer"));
    }

    @Test
    public void withNoStoredQuestionTheScreenCloses() {
        BaseAppActivityTest.signIn("olddq6");
        // Removing the stored question leaves the screen nothing to show, so it must finish in
        // onCreate.
        Hawk.delete("daily_quiz");
        assertTrue(Robolectric.buildActivity(DailyQuiz.class).setup().get().isFinishing());
    }

    @Test
    public void aClosedScreenStopsItsCountdown() {
        BaseAppActivityTest.signIn("olddq7");
        // Runs the shared countdown check on this screen's own timer view.
        assertCountdownEndsWithTheScreen(Robolectric.buildActivity(DailyQuiz.class).setup(), R.id.txt_timer_daily);
    }

    /** Closes the screen once its countdown to a day away runs; the countdown then shows no more ticks. */
    public static void assertCountdownEndsWithTheScreen(ActivityController<?> screen, int timer) {
        // Waits until the countdown is ticking; otherwise an unchanged text after destroy would
        // prove nothing.
        TestServer.await(() -> text(screen.get(), timer).startsWith("23:59:"));
        screen.pause().stop().destroy();
        String shown = text(screen.get(), timer);
        // Three seconds of main-looper time would change the seconds shown if any tick were still
        // scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, text(screen.get(), timer));
    }

    @Test
    public void theQuestionsEndClosesTheScreen() {
        BaseAppActivityTest.signIn("olddq5");
        DailyQuiz quiz = Robolectric.buildActivity(DailyQuiz.class).setup().get();
        BaseActivity application = (BaseActivity) RuntimeEnvironment.getApplication();
        // Waits for the socket to authenticate, so the end event pushed next reaches this client.
        TestServer.await(() -> application.socketAuthenticated);
        server.pushDailyQuestion(true);
        TestServer.await(quiz::isFinishing);
        // Handling the socket event also sets the "socket_daily" flag in Hawk.
        assertTrue(Hawk.get("socket_daily"));
    }
}
