/*
 * Opens News from Home's header against TestServer and checks that the list loads. It also checks
 * that a pull reloads it with the seen colour, and that a pushed news event over the socket shows
 * a new item. The current user's news count must be cleared while News is open. The Volley thread
 * count is recorded after the first load and compared at the end, so the reloads must start no new
 * request threads.
 */
package ir.u10q.app.app.scenarios.news;

import static ir.u10q.app.app.scenarios.main.MainActivityTest.awaitSocket;
import static ir.u10q.app.app.scenarios.main.MainActivityTest.idle;
import static ir.u10q.app.app.scenarios.main.MainActivityTest.startMain;
import static ir.u10q.app.app.scenarios.main.MainActivityTest.withText;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.scenarios.main.MainActivity;
import ir.u10q.app.helpers.Globals;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
    /**
     * Text of the seeded news item; its arrival marks the first load as done.
     */
    private static final String WELCOME = "به کوییز خوش آمدید";
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        // main stays null if startMain fails, so the teardown skips it.
        if (main != null) main.pause().stop().destroy();
    }

    /** Opens News from Home's header and waits for its first load. */
    private SwipeRefreshLayout news(String username) {
        main = startMain(username);
        main.get().findViewById(R.id.ivNotification).performClick();
        TestServer.await(() -> withText(main.get().findViewById(R.id.swipeRefresh), WELCOME) != null);
        return main.get().findViewById(R.id.swipeRefresh);
    }

    /**
     * Climbs from the matching text view to its vwContainer row, whose background must be a
     * ColorDrawable; it throws if the text is not shown.
     */
    private static int background(View list, String text) {
        View row = withText(list, text);
        while (row.getId() != R.id.vwContainer) row = (View) row.getParent();
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void theListLoadsAndReloadsOnPullAndOnANewsEvent() throws Exception {
        SwipeRefreshLayout list = news("newsfan");
        // Taken after the first load, so only threads started by the pull and the news event would
        // change it.
        long threads = TestServer.volleyThreads();
        assertEquals(ContextCompat.getColor(list.getContext(), android.R.color.white), background(list, WELCOME));
        // What the layout does at the end of a pull. The server has marked the news seen once it listed them.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
        int seen = ContextCompat.getColor(list.getContext(), R.color.colorLightGrayBack);
        TestServer.await(() -> background(list, WELCOME) == seen);

        awaitSocket("newsfan");
        TestServer.get().pushNews("newsfan", "<b>Prize</b> paid", 0, 0, 0);
        // The pushed markup must be shown as plain text with its tags dropped.
        TestServer.await(() -> withText(list, "Prize paid") != null);
        idle(100);
        // The count that the news event set is cleared while News is open
        assertEquals(0, Globals.Companion.from(RuntimeEnvironment.getApplication()).getCurrentUser().getNews());
        assertEquals(threads, TestServer.volleyThreads());
    }
}
