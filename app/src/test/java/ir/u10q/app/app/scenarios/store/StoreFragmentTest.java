/*
 * Drives the store tab of MainActivity end to end under Robolectric against the stub server. Each
 * test signs a user in, passes through SplashActivity into Main, opens the store and reads the
 * bound RecyclerView rows: the title (0), premium (1), ticket (2), life packs (3) and income
 * conversion (4). The helpers poll with TestServer.await until the views exist, because data
 * arrives asynchronously. Purchases take two routes: a bound InAppBillingService under payment
 * type 2, or a browser gateway whose return link reloads the store. State a test changes on the
 * server or in the billing class is restored in reset.
 */
package ir.u10q.app.app.scenarios.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.mservices.market.InAppBillingService;
import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.scenarios.home.HomeFragmentTest;
import ir.u10q.app.app.scenarios.main.MainActivity;
import ir.u10q.app.app.scenarios.main.MainActivityTest;
import ir.u10q.app.app.scenarios.splash.SplashActivity;
import ir.u10q.app.helpers.Globals;
import ir.u10q.app.stubserver.StubServer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest {
    private StubServer server;
    /**
     * This is the preferences file in which the app keeps its purchase keys. The tests read
     * "parchesToken", "parchesPrise" and "token" from it directly, to see what the app stored or
     * cleared.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("u10q", Context.MODE_PRIVATE);

    @Before
    public void server() {
        server = TestServer.get();
        // Gives the stub server InAppBillingService::purchase as its store. This is the same class
        // that bindStoreBilling registers for the app, so both sides answer from one place.
        server.setStore(InAppBillingService::purchase);
    }

    @After
    public void reset() {
        // The payment type and the paid answer outlive this test instance, since setAnswerPaid is
        // static and the server is shared. Without this reset, a test that switched to type 2 or
        // to a paid answer would change the route and outcome of every later purchase test.
        server.setPaymentType(1);
        InAppBillingService.setAnswerPaid(false);
    }

    /** Splash resumes the signed-in user into Main, whose store tab is then clicked. */
    private ActivityController<MainActivity> openStore() {
        // The splash resumes the session and starts Main. The intent it started is taken and used
        // to build Main, so Main receives the same extras it would get in the app.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // peek waits without consuming the intent; the next line is what takes it.
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        main.get().findViewById(R.id.store).performClick();
        // Returns only once the store list has a bound first row, so callers can read rows without
        // waiting again.
        TestServer.await(() -> row(main.get(), 0) != null);
        return main;
    }

    /**
     * Every step may give null, so await can poll this until the fragment's view, its list, the
     * adapter and the holder all exist. scrollToPosition makes an off-screen row get laid out.
     * Without it, findViewHolderForAdapterPosition gives null for rows beyond the visible ones.
     */
    private static View row(Activity main, int position) {
        View store = ((MainActivity) main).getStoreFragment().getView();
        RecyclerView list = store == null ? null : store.findViewById(R.id.recyclerView);
        if (list == null || list.getAdapter() == null) return null;
        list.scrollToPosition(position);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Throws ClassCastException if the id is not a TextView. Buttons such as btnBuy pass, because
     * Button extends TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Position 3 holds a nested rvLifePack list, so both the outer row and the inner holder at
     * index are awaited. row is called again after the wait, which scrolls once more and returns
     * the view bound at that moment.
     */
    private static View lifePack(Activity main, int index) {
        TestServer.await(() -> row(main, 3) != null);
        RecyclerView packs = row(main, 3).findViewById(R.id.rvLifePack);
        TestServer.await(() -> packs.findViewHolderForAdapterPosition(index) != null);
        return packs.findViewHolderForAdapterPosition(index).itemView;
    }

    /**
     * The row is looked up afresh on each call rather than kept. After a conversion or a change in
     * lives it may be rebound to a new view, which is why the convert and cap tests call incomeRow
     * a second time.
     */
    private static View incomeRow(Activity main) {
        TestServer.await(() -> row(main, 4) != null);
        return row(main, 4);
    }

    /**
     * The text is searched from the content view, so it matches whichever snackbar is showing. The
     * wait ends only on this exact message, not on any earlier snackbar.
     */
    private static void awaitSnackbar(Activity main, String message) {
        TestServer.await(() -> main.findViewById(com.google.android.material.R.id.snackbar_text) != null
                && message.equals(text(main.findViewById(android.R.id.content), com.google.android.material.R.id.snackbar_text)));
    }

    /**
     * The title row shows lives in Latin digits such as "3", while the other store fields hold
     * Persian digits.
     */
    private static void awaitLives(Activity main, String lives) {
        TestServer.await(() -> row(main, 0) != null && lives.equals(text(row(main, 0), R.id.tvLife)));
    }

    /**
     * Any bindService for this component name now connects to this InAppBillingService instance,
     * so the app's store billing runs inside the test. Both store-billing tests call this before
     * opening the store.
     */
    private void bindStoreBilling() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("ir.mservices.market", InAppBillingService.class.getName()),
                new InAppBillingService(RuntimeEnvironment.getApplication()));
    }

    /**
     * Reads the lives from the server's record of the user, under the key "lifes" as the server
     * stores it.
     */
    private int lives(String mobile) {
        return server.user(mobile).getAsJsonObject("trivia").get("lifes").getAsInt();
    }

    @Test
    public void openingTheStoreShowsTheExchangeInfo() {
        TestServer.signIn("storeinfo");
        Activity main = openStore().get();
        View title = row(main, 0);
        // A freshly signed-in user has 1 life, 0 tickets and no premium, so tvPremium is hidden.
        assertEquals("1", text(title, R.id.tvLife));
        assertEquals("0", text(title, R.id.tvTicket));
        assertEquals(View.GONE, title.findViewById(R.id.tvPremium).getVisibility());
        View premium = row(main, 1);
        assertEquals("ویژه ۳۰ روزه", text(premium, R.id.btnBuy));
        assertTrue(premium.findViewById(R.id.btnBuy).isEnabled());
        // Life pack 0 shows one life, and pack 1 costs 12,000. The web payment test later finds
        // that same price saved as "12000".
        assertEquals("۱ بلیت", text(row(main, 2), R.id.btnBuy));
        assertEquals("۱", text(lifePack(main, 0), R.id.tvLife));
        assertEquals("۱۲,۰۰۰", text(lifePack(main, 1), R.id.tvPrice));
        assertEquals("۰", text(incomeRow(main), R.id.lblIncome));
    }

    @Test
    public void newsBeforeTheExchangeInfoIsShownBreaksNothing() {
        String mobile = TestServer.signIn("storenews");
        // The first exchange info request fails, so the store opens with only a snackbar and no
        // data. News pushed after that must not raise errors in this state.
        server.failNext("user/exchange/info", 500);
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.store).performClick();
        awaitSnackbar(main, "Failed for the test");
        // Waits for this user's socket before pushing, so the news reaches the app.
        MainActivityTest.awaitSocket("storenews");
        // Failures records into seen the events it subscribes to. It is unregistered before the
        // check, so later events cannot change the list.
        HomeFragmentTest.Failures failures = new HomeFragmentTest.Failures();
        EventBus.getDefault().register(failures);
        server.pushNews(mobile, "gift", 100, 0, 0);
        // The gift of 100 income reaching the current user shows the news was handled. idle then
        // lets follow-up UI work run before the list is checked.
        TestServer.await(() -> Globals.Companion.from(main).getCurrentUser().getTrivia().getIncome() == 100);
        MainActivityTest.idle(100);
        EventBus.getDefault().unregister(failures);
        assertEquals(List.of(), failures.seen);
    }

    @Test
    public void plusAndMinusStepTheCountAndConvertTurnsIncomeIntoLives() {
        String mobile = TestServer.signIn("storeconvert");
        // Income starts at 360. Each step of tvLife2Buy reserves 120, and lblIncome shows what is
        // left. Two plus clicks give a count of 2 and 360 − 240 = 120; minus gives 1 and 240.
        server.pushNews(mobile, "income", 360, 0, 0);
        Activity main = openStore().get();
        View income = incomeRow(main);
        income.findViewById(R.id.btnPlus).performClick();
        income.findViewById(R.id.btnPlus).performClick();
        assertEquals("۲", text(income, R.id.tvLife2Buy));
        assertEquals("۱۲۰", text(income, R.id.lblIncome));
        income.findViewById(R.id.btnMines).performClick();
        assertEquals("۱", text(income, R.id.tvLife2Buy));
        assertEquals("۲۴۰", text(income, R.id.lblIncome));
        income.findViewById(R.id.btnPlus).performClick();
        // A third plus brings the count back to 2, so converting turns 240 income into 2 lives.
        // That leaves 1 + 2 = 3 lives and 120 income, both on screen and on the server.
        income.findViewById(R.id.btnConvert).performClick();
        awaitLives(main, "3");
        assertEquals("۱۲۰", text(incomeRow(main), R.id.lblIncome));
        assertEquals(3, lives(mobile));
        assertEquals(120, server.user(mobile).getAsJsonObject("trivia").get("income").getAsInt());
    }

    @Test
    public void plusStopsAtFourOrTheMissingLivesAndConvertNeedsIncome() {
        String mobile = TestServer.signIn("storecap");
        Activity main = openStore().get();
        View income = incomeRow(main);
        // With 1 life, five clicks stop at 4. The toast reporting the cap ends with that limit in
        // Persian digits.
        for (int i = 0; i < 5; i++) income.findViewById(R.id.btnPlus).performClick();
        assertEquals("۴", text(income, R.id.tvLife2Buy));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("(۴)"));

        // The user has no income, so conversion is refused with a snackbar and lives on the server
        // stay at 1.
        income.findViewById(R.id.btnConvert).performClick();
        awaitSnackbar(main, "Your income is not enough for this");
        assertEquals(1, lives(mobile));

        // Two pushed lives bring the user to 3. On the rebound income row, three plus clicks then
        // stop at 2.
        server.pushNews(mobile, "lives", 0, 2, 0);
        awaitLives(main, "3");
        View again = incomeRow(main);
        for (int i = 0; i < 3; i++) again.findViewById(R.id.btnPlus).performClick();
        assertEquals("۲", text(again, R.id.tvLife2Buy));
    }

    @Test
    public void unpaidStorePurchaseShowsItFailedAndAForeignTokenIsRefused() {
        String mobile = TestServer.signIn("storeunpaid");
        // Type 2 sends life pack purchases to the bound store billing service. With the paid
        // answer left false, the purchase stays open on the server, the loading view lv is hidden
        // again and no token is stored.
        server.setPaymentType(2);
        bindStoreBilling();
        ActivityController<MainActivity> controller = openStore();
        Activity main = controller.get();
        lifePack(main, 0).performClick();
        awaitSnackbar(main, "The purchase was not completed");
        assertNotNull(server.openPurchase(mobile));
        assertEquals(View.GONE, main.findViewById(R.id.lv).getVisibility());
        assertEquals("", prefs.getString("parchesToken", ""));

        // a token the store never issued, kept as if a purchase screen had returned it
        prefs.edit().putString("parchesToken", "token.p1.forged").commit();
        // Cycling the activity through restart makes it check the stored token on resume. The
        // store has no payment for it, so the token is kept, lives stay at 1 and the snackbar says
        // why.
        controller.pause().stop().restart().resume();
        awaitSnackbar(main, "The store has no payment for this purchase");
        assertEquals("token.p1.forged", prefs.getString("parchesToken", ""));
        assertEquals(1, lives(mobile));
    }

    @Test
    public void paidStorePurchaseIsVerifiedByTheServer() {
        String mobile = TestServer.signIn("storepaid");
        server.setPaymentType(2);
        bindStoreBilling();
        // With a paid answer, the app launches the purchase screen through an IntentSender.
        // Robolectric records both the request and the started intent, whose BUY action is
        // checked.
        InAppBillingService.setAnswerPaid(true);
        Activity main = openStore().get();
        lifePack(main, 0).performClick();
        ShadowActivity shadow = shadowOf(main);
        TestServer.await(() -> shadow.getLastIntentSenderRequest() != null);
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("ir.mservices.market.BUY", screen.getAction());

        // Returns RESULT_OK with the purchase screen's extras to the request code the app used.
        // The server then verifies the purchase, the success toast shows, the token is removed,
        // and pack 0 adds one life: 1 + 1 = 2.
        shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, Activity.RESULT_OK,
                new Intent().putExtras(screen));
        TestServer.await(() -> "خرید با موفقیت انجام شد.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", prefs.getString("parchesToken", ""));
        assertEquals(2, lives(mobile));
        awaitLives(main, "2");
        assertEquals(View.GONE, main.findViewById(R.id.lv).getVisibility());
    }

    @Test
    public void webPaymentOpensTheGatewayAndItsReturnLinkReloadsTheStore() {
        String mobile = TestServer.signIn("storeweb");
        ActivityController<MainActivity> controller = openStore();
        Activity main = controller.get();
        // With the payment type not set to 2, pack 1 opens the gateway page for the server's open
        // purchase in a browser. Its price stays saved as "12000" until the user returns.
        lifePack(main, 1).performClick();
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.baseUrl() + "package/pay/" + server.openPurchase(mobile), browser.getDataString());
        assertEquals("12000", prefs.getString("parchesPrise", ""));

        server.completePurchase(server.openPurchase(mobile));
        controller.pause().stop().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("u10q://payment"))).restart().resume();
        assertEquals("", prefs.getString("parchesPrise", ""));
        awaitLives(main, "4");
        assertEquals(View.GONE, main.findViewById(R.id.lv).getVisibility());
    }

    @Test
    public void premiumButtonIsDisabledWhilePremiumLasts() throws Exception {
        String mobile = TestServer.signIn("storepremium");
        // Buys package p3 straight over HTTP, with the user's saved token in the t header, without
        // using the store screen. The reply is not read. Completing the open purchase it leaves
        // makes the user premium before the store opens.
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(server.baseUrl() + "package/buy"))
                .header("Content-Type", "application/x-www-form-urlencoded").header("t", prefs.getString("token", ""))
                .POST(HttpRequest.BodyPublishers.ofString("pi=p3")).build(), HttpResponse.BodyHandlers.ofString());
        server.completePurchase(server.openPurchase(mobile));
        Activity main = openStore().get();
        // While premium lasts, the title shows its remaining days and the premium buy button is
        // disabled.
        assertEquals("۳۰ روز", text(row(main, 0), R.id.tvPremium));
        assertFalse(row(main, 1).findViewById(R.id.btnBuy).isEnabled());
    }
}
