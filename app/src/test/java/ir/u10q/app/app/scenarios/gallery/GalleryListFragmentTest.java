/*
 * Robolectric tests for the video gallery list, opened from Home's video banner after sign-in
 * through Splash and Main. They cover paging, pull-to-refresh, the delayed trend search, like and
 * unlike with rollback, sharing and playing. open() fills main, view and list, which row(), icon()
 * and the assertions read. post() acts as the same user on another device, using the token stored
 * at sign-in, to change server state outside the app. Waiting goes through TestServer.await,
 * either on a UI condition or, in settle(), on wall-clock time.
 */
package ir.u10q.app.app.scenarios.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.scenarios.gallery.play.GalleryPlayActivity;
import ir.u10q.app.app.scenarios.home.views.HomeBannerViewHolder;
import ir.u10q.app.app.scenarios.main.MainActivity;
import ir.u10q.app.app.scenarios.splash.SplashActivity;
import ir.u10q.app.stubserver.StubServer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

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
public class GalleryListFragmentTest {
    private StubServer server;
    /**
     * Set by open(); teardown destroys it only when a test got that far.
     */
    private ActivityController<MainActivity> main;
    private ShadowApplication app;
    private View view;
    private RecyclerView list;

    @Before
    public void server() {
        server = TestServer.get();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        if (main != null) main.pause().stop().destroy();
    }

    @Test
    public void videosLoadPageByPageAndOnPull() throws Exception {
        open("gl_pages");
        // The first page holds 10 videos; scrolling to its last row (row 9) loads page 2, which
        // adds 4, for 14.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("خلاصه مسابقه دیشب", text(row(0), R.id.title));
        row(9);
        TestServer.await(() -> list.getAdapter().getItemCount() == 14);
        assertEquals("پشت صحنه ۱۱", text(row(13), R.id.title));

        // The like is made on the server only, so the list can show it only after a refresh.
        post("like/like", "ft=0&fi=v1"); // liked from another device
        SwipeRefreshLayout swipe = view.findViewById(R.id.swipeRefresh);
        swipe.setRefreshing(true);
        // setRefreshing(true) alone does not call the listener, so the private mListener field is
        // read by reflection and triggered the way a real pull would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // The refresh resets to the first page: 10 rows, spinner stopped, and row 0 now shows the
        // server's like.
        TestServer.await(() -> !swipe.isRefreshing() && list.getAdapter().getItemCount() == 10);
        assertEquals(R.drawable.ic_heart_selected, icon(row(0)));
        row(9); // paging starts again from page 2
        TestServer.await(() -> list.getAdapter().getItemCount() == 14);
    }

    @Test
    public void typingWaitsThenShowsTrendsAndATrendTapSearchesIt() {
        open("gl_trends");
        RecyclerView trends = view.findViewById(R.id.rvTrendSearch);
        ((EditText) view.findViewById(R.id.edtSearch)).setText("مسا");
        // The progress indicator shows at once while the trend list is still empty; the trends
        // arrive only later, after the typing delay.
        assertEquals(View.VISIBLE, view.findViewById(R.id.pbSearchWord).getVisibility());
        assertEquals(0, trends.getAdapter().getItemCount());
        TestServer.await(() -> trends.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, view.findViewById(R.id.pbSearchWord).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.trendContainer).getVisibility());

        // Tapping the trend searches its word: one result, and the field ends with the trend's
        // text, longer than the typed fragment.
        trends.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("خلاصه مسابقه دیشب", text(row(0), R.id.title));
        settle(2500); // the next pages ask with the same word
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("مسابقه", ((EditText) view.findViewById(R.id.edtSearch)).getText().toString());
    }

    @Test
    public void noTrendShowsTheTypedWordItsSearchPagesFromTheStartAndCancelClears() {
        open("gl_cancel");
        // Pages 1 and 2 give 14 rows; row 13 requests page 3, which is empty, so the search below
        // must not continue from that page.
        row(9);
        TestServer.await(() -> list.getAdapter().getItemCount() == 14);
        row(13); // asks for page 3, which is empty
        settle(500);
        RecyclerView trends = view.findViewById(R.id.rvTrendSearch);
        EditText search = view.findViewById(R.id.edtSearch);
        search.setText("صحنه");
        TestServer.await(() -> trends.getAdapter().getItemCount() == 1);
        // With no matching trend, the list offers the typed word itself.
        assertEquals("صحنه", text(trends.findViewHolderForAdapterPosition(0).itemView, R.id.title));
        trends.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The search starts again from page 1 with 10 rows, and row 9 then loads an 11th row from
        // the search's page 2.
        TestServer.await(() -> list.getAdapter().getItemCount() == 10);
        row(9);
        TestServer.await(() -> list.getAdapter().getItemCount() == 11);

        // Cancel empties the field and hides both the cancel button and the trend container.
        view.findViewById(R.id.btnCancel).performClick();
        settle(500);
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.btnCancel).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.trendContainer).getVisibility());
    }

    @Test
    public void likeAndUnlikeToggleAtOnceAndAreSent() {
        open("gl_like");
        View first = row(0);
        // The icon changes on the click itself, before the server answers; the server's isLiked
        // follows later.
        first.findViewById(R.id.btnLike).performClick();
        assertEquals(R.drawable.ic_heart_selected, icon(first));
        TestServer.await(() -> server.video("gl_like", "v1").get("isLiked").getAsBoolean());
        first.findViewById(R.id.btnLike).performClick();
        assertEquals(R.drawable.ic_heart_unselected, icon(first));
        TestServer.await(() -> !server.video("gl_like", "v1").get("isLiked").getAsBoolean());
    }

    @Test
    public void aRefusedLikeTurnsBackAndShowsTheMessage() throws Exception {
        open("gl_refused");
        // v2 is already liked on the server, so the app's like below is refused.
        post("like/like", "ft=0&fi=v2");
        View second = row(1);
        second.findViewById(R.id.btnLike).performClick();
        // The icon flips at once, then turns back when the server refuses, and the server's
        // message is shown.
        assertEquals(R.drawable.ic_heart_selected, icon(second));
        TestServer.await(() -> icon(second) == R.drawable.ic_heart_unselected);
        TestServer.await(() -> shows(main.get().getWindow().getDecorView(), "Already liked"));
    }

    @Test
    public void shareSendsTheTitle() {
        open("gl_share");
        // Sharing starts a chooser that wraps an ACTION_SEND whose text is gallery_shareVideo
        // formatted with row 1's title.
        row(1).findViewById(R.id.btnShare).performClick();
        Intent chooser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(main.get().getString(R.string.gallery_shareVideo, "گفتگو با برنده"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aTapMarksTheVideoSeenAndOpensThePlayer() {
        open("gl_play");
        // views is read before the tap so that an increase of exactly one can be checked.
        int views = server.video("gl_play", "v3").get("views").getAsInt();
        row(2).performClick();
        // The view with id lv shows right after the click and is gone once the player has started.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.lv).getVisibility());
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        Intent player = app.getNextStartedActivity();
        assertEquals(GalleryPlayActivity.class.getName(), player.getComponent().getClassName());
        // The player gets the video's file URL on the stub server.
        assertEquals(server.baseUrl() + "media/video/v3.mp4", player.getStringExtra("videoUrl"));
        assertEquals(views + 1, server.video("gl_play", "v3").get("views").getAsInt());
        assertEquals(View.GONE, main.get().findViewById(R.id.lv).getVisibility());
    }

    /** Splash resumes the user into Main, and a tap on Home's video banner opens the gallery. */
    private void open(String username) {
        TestServer.signIn(username);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Splash ends by starting an activity; Main is built from that intent.
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(MainActivity.class, app.getNextStartedActivity()).setup();
        RecyclerView home = main.get().findViewById(R.id.recyclerView);
        TestServer.await(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 0);
        String banner = main.get().getString(R.string.home_item_video_desc);
        // Walks Home's rows, scrolling each into view, and clicks the banner titled
        // home_item_video_desc; the loop ends once GalleryListFragment is current.
        for (int i = 0; !(main.get().fragmentController.getCurrentFrag() instanceof GalleryListFragment); i++) {
            RecyclerView.ViewHolder h = home.getChildViewHolder(row(home, i));
            if (h instanceof HomeBannerViewHolder && banner.equals(text(h.itemView, R.id.tvTitle))) h.itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The fragment's view, and then its first page, are awaited before any test reads list.
        TestServer.await(() -> main.get().fragmentController.getCurrentFrag().getView() != null);
        view = main.get().fragmentController.getCurrentFrag().getView();
        list = view.findViewById(R.id.rvGallery);
        TestServer.await(() -> list.getAdapter().getItemCount() > 0);
    }

    private View row(int position) {
        return row(list, position);
    }

    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // Idling the main looper lets the scroll lay the row out, so the holder exists.
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int icon(View row) {
        // getCreatedFromResId gives the drawable resource the like button shows, so tests can
        // compare it with the heart drawables.
        return shadowOf(((ImageButton) row.findViewById(R.id.btnLike)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text matches exactly.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private static void settle(long ms) {
        // Waits until ms of wall-clock time have passed, for checks that delayed work ran and
        // added nothing more.
        long end = System.currentTimeMillis() + ms;
        TestServer.await(() -> System.currentTimeMillis() > end);
    }

    /** The signed-in user's request from another device. */
    private void post(String path, String form) throws Exception {
        // The token comes from the u10q preferences written at sign-in, so the request acts as the
        // signed-in user.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("u10q", Context.MODE_PRIVATE).getString("token", null);
        // An HTTP/1.1 form POST to the stub server with the token header; the response is received
        // but not checked.
        HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build().send(HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
                .header("t", token).header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
    }
}
