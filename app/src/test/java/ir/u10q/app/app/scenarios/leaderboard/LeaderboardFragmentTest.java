/*
 * Robolectric tests of the leaderboard tab in MainActivity. open goes through Splash into Main,
 * taps the leaderboard tab, and waits until the fragment has an adapter. It keeps the fragment's
 * view and its RecyclerView for the helpers. Row 0 of that list is the header, with the user's
 * rank, the week and all buttons and the top three names. Rows from position 1 hold ranks 4 and
 * up. assertBoard compares these rows with the user's JSON on the test server. The tests also
 * compare Volley's thread count before and after, so that switching boards or reloading adds no
 * request threads.
 */
package ir.u10q.app.app.scenarios.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.scenarios.main.MainActivity;
import ir.u10q.app.app.scenarios.splash.SplashActivity;
import ir.u10q.app.extensions.NumberExtensionsKtKt;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardFragmentTest {
    /**
     * Built by open and torn down in close.
     */
    private ActivityController<MainActivity> main;
    /**
     * The signed-in username. assertBoard uses it to read the expected rank from the server.
     */
    private String user;
    /**
     * The leaderboard fragment's root view, taken once the fragment has an adapter.
     */
    private View view;
    /**
     * The board's RecyclerView. Its position 0 is the header.
     */
    private RecyclerView list;

    @Before
    public void server() {
        // Calls TestServer.get() before each test, so the shared server is obtained before Splash
        // runs.
        TestServer.get();
    }

    @After
    public void close() {
        if (main != null) main.pause().stop().destroy();
    }

    @Test
    public void theHeaderButtonsSwitchBoardsAndPullReloads() {
        open("lb_switch");
        // On the weekly board reza ranks above sara. On the all-time board, checked below, the
        // order is reversed, which shows that the list really changed.
        assertBoard("week", "reza", "sara");
        // A baseline count of Volley threads, compared again at the end.
        long threads = TestServer.volleyThreads();

        header().findViewById(R.id.btnAll).performClick();
        // The lv loading view shows as soon as the switch starts and is hidden once the new board
        // arrives.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.lv).getVisibility());
        TestServer.await(() -> main.get().findViewById(R.id.lv).getVisibility() == View.GONE);
        assertBoard("all", "sara", "reza");

        SwipeRefreshLayout swipe = view.findViewById(R.id.swipeRefresh);
        // Setting refreshing first means the await below ends only after the reload clears the
        // spinner.
        swipe.setRefreshing(true);
        // SwipeRefreshLayout exposes no getter for its listener, so the private mListener field is
        // read by reflection and called as a pull gesture would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        TestServer.await(() -> !swipe.isRefreshing());
        assertBoard("all", "sara", "reza");

        header().findViewById(R.id.btnWeekly).performClick();
        TestServer.await(() -> main.get().findViewById(R.id.lv).getVisibility() == View.GONE);
        assertBoard("week", "reza", "sara");
        // Several loads later, the number of Volley threads is unchanged.
        assertEquals(threads, TestServer.volleyThreads());
    }

    @Test
    public void tappingTheShownBoardStartsNoLoad() {
        // Weekly is already the board shown, so tapping it must not start a load.
        open("lb_same");
        header().findViewById(R.id.btnWeekly).performClick();
        // Checked right after the tap, because a load would have shown lv at once.
        assertEquals(View.GONE, main.get().findViewById(R.id.lv).getVisibility());
    }

    /** The user's own rank, the highlighted button, and the names in the board's order (top three, then rows from rank 4). */
    private void assertBoard(String board, String higher, String lower) {
        View header = header();
        // The expected rank is read from the server's user JSON at board.<board>.rank, where board
        // is week or all.
        int rank = TestServer.get().user(user).getAsJsonObject("board").getAsJsonObject(board).get("rank").getAsInt();
        assertEquals(NumberExtensionsKtKt.getPersianDigits(rank), text(header, R.id.tvRank));
        // The chosen board's button is drawn with the v10_select drawable, and the shadow reports
        // the resource it was inflated from.
        assertEquals(R.drawable.v10_select, shadowOf(header.findViewById(board.equals("week") ? R.id.btnWeekly : R.id.btnAll)
                .getBackground()).getCreatedFromResId());
        // The names are gathered in rank order: the three in the header first, then each row from
        // position 1.
        List<String> names = new ArrayList<>(List.of(text(header, R.id.tvUsername1), text(header, R.id.tvUsername2),
                text(header, R.id.tvUsername3)));
        // Starts at 1 because position 0 is the header.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) names.add(text(row(i), R.id.tvName));
        // The first list row holds rank 4, because ranks 1 to 3 are in the header.
        assertEquals(NumberExtensionsKtKt.getPersianDigits(4), text(row(1), R.id.tvRank));
        // Only the relative order matters: higher must be present and come before lower.
        assertTrue(names.indexOf(higher) >= 0 && names.indexOf(higher) < names.indexOf(lower));
    }

    private void open(String username) {
        user = username;
        // A new user per test, so boards and ranks do not carry over.
        TestServer.signIn(username);
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Waits until Splash has started its next activity, which is then built as Main.
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(MainActivity.class, app.getNextStartedActivity()).setup();
        // Opens the leaderboard tab through its bottom bar button.
        main.get().findViewById(R.id.leaderboard).performClick();
        // Waiting for the adapter as well as the fragment ensures the first board has loaded
        // before any row is read.
        TestServer.await(() -> main.get().fragmentController.getCurrentFrag() instanceof LeaderboardFragment
                && ((LeaderboardFragment) main.get().fragmentController.getCurrentFrag()).getAdapter() != null);
        // Captured once. Switching boards keeps the same fragment, so this view and its list stay
        // valid.
        view = main.get().fragmentController.getCurrentFrag().getView();
        list = view.findViewById(R.id.recyclerView);
    }

    private View header() {
        return row(0);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound view, so the
        // row is scrolled in and laid out first.
        list.scrollToPosition(position);
        // Runs the layout pass that the scroll posts.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        // String.valueOf keeps a TextView that was never set readable without calling toString on
        // its text.
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }
}
