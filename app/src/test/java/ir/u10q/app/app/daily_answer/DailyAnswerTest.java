/*
 * Checks the DailyAnswer result screen of a closed daily question, reached as a user would: Home,
 * then the winners screen, then its share button. closedAfter builds that state through
 * Daily_WinnersTest.afterAWin, which optionally answers before closing the question. The tests
 * compare which options get the right and wrong drawables, which verdict label is visible, and
 * what text the share button sends.
 */
package ir.u10q.app.app.daily_answer;

import static ir.u10q.app.app.daily_quiz.DailyQuizTest.background;
import static ir.u10q.app.app.daily_quiz.DailyQuizTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.daily_winners.Daily_WinnersTest;
import ir.u10q.app.app.home.HomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DailyAnswerTest {

    /** The result screen of a question the user answered with the option (0: not answered), once it closed. */
    private static DailyAnswer closedAfter(String username, int option) {
        // afterAWin leaves Home's daily button leading to the winners screen, and DailyAnswer is
        // reached from that screen's share button, so the same intents the app starts are
        // followed.
        DailyAnswer screen = HomeActivityTest.open(Daily_WinnersTest.afterAWin(username, option), R.id.btn_share_daily_winners, DailyAnswer.class);
        // The question text arrives through a request, so the screen is read only once it is
        // filled.
        TestServer.await(() -> !text(screen, R.id.txt_question_daily_answer).isEmpty());
        return screen;
    }

    @Test
    public void marksTheRightAnswerAndTheUsersWrongOne() {
        // Option 1 is wrong and option 2 is right, so option 1 gets the false drawable and option
        // 2 the true one.
        DailyAnswer screen = closedAfter("olddqa1", 1);
        assertEquals("عطارد", text(screen, R.id.txt_daily_asnwer2_answer));
        assertEquals(R.drawable.shape_text_daily_true, background(screen, R.id.txt_daily_asnwer2_answer));
        assertEquals(R.drawable.shape_text_daily_false, background(screen, R.id.txt_daily_asnwer1_answer));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_daily_false_answer).getVisibility());
        assertEquals("زمین", text(screen, R.id.txt_daily_asnwer4_answer));

        screen.findViewById(R.id.btn_share_daily_answer).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lifts ButterKnife's click debounce
        // Sharing goes through a chooser, and the actual text sits in the intent wrapped in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("کدام سیاره به خورشید نزدیک‌تر است؟") && shared.contains("olddqa1"));
    }

    @Test
    public void withoutAnAnswerOnlyTheRightOneIsMarked() {
        // Option 0 makes afterAWin skip answering, because it answers only for options above 0.
        DailyAnswer screen = closedAfter("olddqa2", 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_daily_no_answer).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.txt_daily_false_answer).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.txt_daily_true_answer).getVisibility());
        assertEquals(R.drawable.shape_text_daily_true, background(screen, R.id.txt_daily_asnwer2_answer));
        // An option that is neither right nor chosen has no background at all, not a neutral
        // drawable.
        assertNull(screen.findViewById(R.id.txt_daily_asnwer1_answer).getBackground());
    }
}
