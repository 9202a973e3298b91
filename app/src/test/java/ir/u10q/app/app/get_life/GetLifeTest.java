/*
 * Tests the GetLife screen. It shows lives, income, offers and the daily question; the plus and
 * minus buttons preview buying lives with income; the confirmed buy is exchanged at the server;
 * and packages are bought through a web gateway whose return links open the screen again. open
 * signs a user in, gives them income and one ticket, and enters through Home; trivia reads the
 * server's user record to check what was actually stored.
 */
package ir.u10q.app.app.get_life;

import static ir.u10q.app.app.daily_quiz.DailyQuizTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.daily_quiz.DailyQuiz;
import ir.u10q.app.app.daily_quiz.DailyQuizTest;
import ir.u10q.app.app.daily_winners.Daily_Winners;
import ir.u10q.app.app.home.HomeActivityTest;
import ir.u10q.app.base.BaseAppActivityTest;
import ir.u10q.app.stubserver.StubServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GetLifeTest {
    private StubServer server;

    @Before
    public void server() {
        server = TestServer.get();
    }

    /** The screen of a user with this income and one come-back ticket, once the life info is in. */
    private GetLife open(String username, int income) {
        BaseAppActivityTest.signIn(username);
        // The last argument gives the one come-back ticket that shows the DieHard card.
        server.pushNews(username, "gift", income, 0, 1);
        GetLife screen = HomeActivityTest.open(HomeActivityTest.home(), R.id.txt_home_extraLife, GetLife.class);
        // The change-money card becomes visible only once the life info has loaded, so reading
        // before this is too early.
        TestServer.await(() -> screen.findViewById(R.id.card_changeMoney2Life).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static void click(GetLife screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lifts ButterKnife's click debounce
    }

    private static View item(GetLife screen, int position) {
        RecyclerView packages = screen.findViewById(R.id.recycler_buyLife);
        // Rows are bound only after the adapter has data and the list lays out, so the position is
        // awaited.
        TestServer.await(() -> packages.findViewHolderForAdapterPosition(position) != null);
        return packages.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertPreview(GetLife screen, String lives, String price, String incomeLeft) {
        assertEquals(lives, text(screen, R.id.txt_show_life_getLife));
        assertEquals(price, text(screen, R.id.txt_money_getLife));
        assertEquals(incomeLeft, text(screen, R.id.txt_income_getLife));
    }

    private int trivia(String username, String field) {
        // Reads the server's stored user, so the assertions check the server's state rather than
        // the screen.
        JsonObject user = server.user(username);
        return user.getAsJsonObject("trivia").get(field).getAsInt();
    }

    @Test
    public void showsTheLivesTheOffersAndTheDailyQuestion() {
        server.pushDailyQuestion(false);
        GetLife screen = open("oldgl1", 300);
        // The screen shows the one life the stub server starts the user with.
        assertEquals("1", text(screen, R.id.txt_heveLife_show));
        assertEquals("300", text(screen, R.id.txt_income_getLife));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.card_DieHard).getVisibility());
        assertEquals("بازگشت به مسابقه پس از پاسخ اشتباه", text(screen, R.id.txt_dieHard_detalis_getLife));
        assertEquals("۱ جان", ((TextView) item(screen, 0).findViewById(R.id.row_title)).getText().toString());
        // The stub server offers two packages, and the first is the one-life package.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recycler_buyLife)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_daily_getLife).getVisibility());
        // The daily question is open, so the countdown runs to its end a day away.
        TestServer.await(() -> text(screen, R.id.txt_timer_daily_getLife).startsWith("23:59:"));

        click(screen, R.id.layout_daily_getLife);
        // Tapping the open daily question leads to DailyQuiz.
        assertEquals(DailyQuiz.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClosedDailyQuestionOffersItsAnswerAndWinners() {
        server.pushDailyQuestion(false);
        // The question is opened and then closed, so the screen offers the answer and winners
        // instead of the question.
        server.pushDailyQuestion(true);
        GetLife screen = open("oldgl7", 0);
        assertEquals(View.GONE, screen.findViewById(R.id.layout_daily_getLife).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_showAnswer_getLife).getVisibility());
        TestServer.await(() -> text(screen, R.id.txt_timer_nextdaily_getLife).startsWith("23:59:")); // to the next start
        click(screen, R.id.layout_showWinners_getLife);
        assertEquals(Daily_Winners.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A day of main-looper time reaches the next start, and the timer then shows the started
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        TestServer.idleUntil(() -> text(screen, R.id.txt_timer_nextdaily_getLife).equals("مسابقه شروع شد."));
    }

    @Test
    public void aClosedScreenStopsTheDailyCountdown() {
        server.pushDailyQuestion(false);
        DailyQuizTest.assertCountdownEndsWithTheScreen(Robolectric.buildActivity(GetLife.class,
                HomeActivityTest.click(HomeActivityTest.home("oldgl8"), R.id.txt_home_extraLife)).setup(), R.id.txt_timer_daily_getLife);
    }

    @Test
    public void plusAndMinusPreviewTheLivesAgainstTheIncome() {
        GetLife screen = open("oldgl2", 300);
        click(screen, R.id.layout_click_plus_getLife);
        // One life costs 120 here: 300 − 120 leaves 180, and a second life makes 240, leaving 60.
        assertPreview(screen, "1", "120", "180");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_buy_life_getLife).getVisibility());
        click(screen, R.id.layout_click_plus_getLife);
        assertPreview(screen, "2", "240", "60");
        click(screen, R.id.layout_click_plus_getLife);
        // A third life would cost 360, more than 300, so it is refused with a snackbar and the
        // preview stays at two.
        assertEquals("موجودی کافی نیست", BaseAppActivityTest.snackbar(screen));
        assertPreview(screen, "2", "240", "60");
        click(screen, R.id.layout_click_minus_getLife);
        assertPreview(screen, "1", "120", "180");
        click(screen, R.id.layout_click_minus_getLife);
        // At zero lives the buy button is replaced by its disabled variant.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_buy_life_getLife).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_buy_life_getLife_unadd).getVisibility());
    }

    @Test
    public void buysLivesWithTheIncome() {
        GetLife screen = open("oldgl3", 300);
        click(screen, R.id.layout_click_plus_getLife);
        click(screen, R.id.layout_click_plus_getLife);
        click(screen, R.id.btn_buy_life_getLife);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes_buy_dialog).performClick();
        // Two bought lives plus the one held make 3, and 300 − 240 leaves 60 income at the server.
        TestServer.await(() -> text(screen, R.id.txt_heveLife_show).equals("3"));
        // The loading dialog must close once the reply is in.
        assertFalse(screen.loadingDialog.isShowing());
        assertEquals(3, trivia("oldgl3", "lifes"));
        assertEquals(60, trivia("oldgl3", "income"));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_buy_life_getLife).getVisibility());
    }

    @Test
    public void aRefusedExchangeKeepsTheLives() {
        GetLife screen = open("oldgl4", 300);
        click(screen, R.id.layout_click_plus_getLife);
        click(screen, R.id.btn_buy_life_getLife);
        // Armed after tapping buy but before confirming, so the exchange request sent by the
        // confirmation is the one that fails.
        server.failNext("user/exchange/income2life", 1702);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes_buy_dialog).performClick();
        TestServer.await(() -> !screen.loadingDialog.isShowing());
        assertEquals("1", text(screen, R.id.txt_heveLife_show));
        assertEquals(1, trivia("oldgl4", "lifes"));
        // After the refusal the server still holds the original life and the full 300 income.
        assertEquals(300, trivia("oldgl4", "income"));
    }

    @Test
    public void buysAPackageThroughTheWebGatewayAndComesBackByItsLink() {
        // Payment type 1 sends the purchase to the web gateway, not in-app.
        server.setPaymentType(1); // the web gateway
        GetLife screen = open("oldgl5", 0);
        item(screen, 0).performClick();
        // The pay intent starts only after the package request returns, so it is awaited.
        TestServer.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pay = shadowOf(screen).getNextStartedActivity();
        // Looks up the user's pending purchase, whose id forms the gateway link.
        String purchase = server.openPurchase("oldgl5");
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals(server.baseUrl() + "package/pay/" + purchase, pay.getDataString());
        // The only flag is NO_HISTORY, so the gateway page is not kept on the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, pay.getFlags());
        assertEquals(View.GONE, screen.findViewById(R.id.full_screen_progress_bar).getVisibility());

        // The server marks the purchase paid as the gateway would, before the return link is
        // followed.
        server.completePurchase(purchase); // the gateway's part
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("u10q://pay.success"));
        // The manifest must route the success link to GetLife, since that is how the browser
        // returns.
        assertEquals(GetLife.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(back, 0).activityInfo.name);
        GetLife returned = Robolectric.buildActivity(GetLife.class, back).setup().get();
        assertEquals("۱ جان با موفقیت انجام شد", BaseAppActivityTest.snackbar(returned));
        // The one-life package raises the user's single life to 2 at the server.
        assertEquals(2, trivia("oldgl5", "lifes"));
    }

    @Test
    public void aFailedPaymentComesBackAsCancelled() {
        // Only sets up a signed-in user through Home; no purchase exists.
        HomeActivityTest.home("oldgl6");
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("u10q://pay.failed"));
        // The failure link must also route to GetLife, which reports the purchase as cancelled.
        assertEquals(GetLife.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(back, 0).activityInfo.name);
        GetLife returned = Robolectric.buildActivity(GetLife.class, back).setup().get();
        assertEquals("درخواست خرید جون اضافه لغو شد", BaseAppActivityTest.snackbar(returned));
    }
}
