/*
 * Robolectric tests of the chat tab's dialog list, run against the test server and its socket.
 * Each test creates fresh users and sets up dialogs, requests and blocks, either through direct
 * HTTP calls made with the users' tokens or through server pushes. openChatTab then starts Splash
 * and Main the way the app starts, waits for the user's socket and opens the chat tab. Loads and
 * socket events arrive asynchronously, so the helpers wait on the loading overlay, the item count
 * and row layout before reading rows. The Main controller is kept in a field, so @After can
 * destroy it before the next test starts.
 */
package ir.u10q.app.app.scenarios.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.components.widgets.myTagView.MyTagView;
import ir.u10q.app.app.components.widgets.myTagView.MyTagViewItemViewHolder;
import ir.u10q.app.app.scenarios.main.MainActivity;
import ir.u10q.app.app.scenarios.splash.SplashActivity;
import ir.u10q.app.helpers.Globals;
import ir.u10q.app.helpers.NotificationHelper;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.HashMap;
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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatListFragmentTest {
    ActivityController<MainActivity> mainController;
    MainActivity main;
    /**
     * The list fragment, read from Main only once its view exists.
     */
    private ChatListFragment chat;

    @Before
    public void server() {
        TestServer.get();
    }

    @After
    public void close() {
        // Destroying Main takes it off the event bus, so it cannot receive events meant for a
        // later test.
        close(mainController);
    }

    @Test
    public void dialogsLoadNewestFirstPageByPage() {
        // Twenty-two other users each open a dialog with this user in turn, so the last one
        // created is the newest.
        String me = user("pg");
        List<String> others = new ArrayList<>();
        for (int i = 0; i < 22; i++) {
            others.add(user("p" + i));
            post(token(others.get(i)), "dialog/dialog/findOrCreate", "ui=" + id(me));
        }
        openChatTab(me);
        // The first load holds twenty rows, and scrolling near the end loads the remaining two.
        await(20);
        // Newest first: the last user to open a dialog is row 0 and the first is row 21.
        assertEquals(others.get(21), rowName(0));
        rows().scrollToPosition(19);
        await(22);
        rows().scrollToPosition(21);
        assertEquals(others.get(0), rowName(21));
    }

    @Test
    public void tagsFilterDialogsByType() {
        String me = user("tg");
        // Sets up one dialog of each kind: a received request, one with a message, a sent request
        // and a block.
        TestServer.get().pushFriendRequest("sara", me);
        TestServer.get().pushDialogMessage("maryam", me, "salam");
        post(token(me), "dialog/dialog/findOrCreate", "ui=" + id("reza"));
        post(token(me), "user/friendship/block", "ui=" + id("ali") + "&bl=true");
        openChatTab(me);
        await(4);
        // Expected usernames per tag index: all four for tag 0, then one per kind. The names are
        // sorted before comparing, so the check does not depend on row order.
        String[][] shown = {{"ali", "maryam", "reza", "sara"}, {"maryam"}, {"sara"}, {"reza"}, {"ali"}};
        for (int tag = shown.length - 1; tag >= 0; tag--) {
            clickTag(tag);
            await(shown[tag].length);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < shown[tag].length; i++) names.add(rowName(i));
            names.sort(null);
            assertEquals(List.of(shown[tag]), names);
        }
    }

    @Test
    public void searchWaitsThenListsHitsAndCancelOrBackLeavesSearch() {
        String friend = user("sf");
        openChatTab(user("sm"));
        // Straight after typing, the list holds only its first row. The hit appears after the
        // search delay as row 1, because row 0 is never a hit.
        search(friend);
        assertEquals(1, chat.getDialogAdapter().getItemCount());
        TestServer.await(() -> chat.getDialogAdapter().getItemCount() == 2);
        assertEquals(friend, text(row(1), R.id.tvName));
        // Cancel leaves search mode, restores the title, clears the search box and brings back the
        // user's empty list.
        chat.requireView().findViewById(R.id.btnCancel).performClick();
        assertFalse(chat.getSearchMode());
        assertEquals(main.getString(R.string.chat), text(chat.requireView(), R.id.tvTitle));
        assertEquals("", text(chat.requireView(), R.id.edtUser));
        await(0);
        search(friend);
        // Back while in search mode leaves search instead of finishing Main.
        main.onBackPressed();
        assertFalse(chat.getSearchMode());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aSearchCancelledBeforeItsDelayIsNotSent() {
        String friend = user("cf");
        openChatTab(user("cm"));
        search(friend);
        // Cancelling before the delay must drop the pending search. search("") only re-enters
        // search mode with an empty box.
        chat.requireView().findViewById(R.id.btnCancel).performClick();
        await(0);
        search("");
        // Waits two wall-clock seconds, so any delayed search would have been sent and shown by
        // now.
        long end = System.currentTimeMillis() + 2000;
        TestServer.await(() -> System.currentTimeMillis() > end);
        assertEquals(1, chat.getDialogAdapter().getItemCount());
    }

    @Test
    public void aHitsReceivedRequestIsAcceptedOrDeclined() {
        // The two users share a prefix, so one search finds both. Each of them has sent this user
        // a request.
        String base = name("h"), a = base + "a", b = base + "b", me = user("hm");
        post(token(a), "dialog/dialog/findOrCreate", "ui=" + id(me));
        post(token(b), "dialog/dialog/findOrCreate", "ui=" + id(me));
        openChatTab(me);
        await(2);
        search(base);
        TestServer.await(() -> chat.getDialogAdapter().getItemCount() == 3);
        // Accepting one hit and declining the other changes the server's types to friends (0) and
        // none (-1).
        answerHit(a, R.id.btnAccept);
        TestServer.await(() -> type(me, a) == 0);
        answerHit(b, R.id.btnDecline);
        TestServer.await(() -> type(me, b) == -1);
        // After cancelling, only the accepted dialog remains, shown as a conversation row with its
        // message line.
        chat.requireView().findViewById(R.id.btnCancel).performClick();
        await(1);
        assertEquals(a, rowName(0));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tvMessage).getVisibility());
    }

    @Test
    public void acceptingAHitWhoseDialogIsFilteredOutMakesItAFriendHit() {
        String other = user("fo"), me = user("fm");
        post(token(other), "dialog/dialog/findOrCreate", "ui=" + id(me));
        openChatTab(me);
        await(1);
        // Tag 4 shows only blocked dialogs, so the pending request is filtered out and the list is
        // empty.
        clickTag(4);
        await(0);
        search(other);
        TestServer.await(() -> chat.getDialogAdapter().getItemCount() == 2);
        answerHit(other, R.id.btnAccept);
        // Clicks the hit repeatedly until the dialog it opens shows the action button, which
        // happens once the hit counts as a friend. Each dialog is dismissed, so the next one
        // becomes the latest.
        TestServer.await(() -> {
            clickHit(other);
            Dialog offer = ShadowDialog.getLatestDialog();
            offer.dismiss();
            return offer.findViewById(R.id.btnAction).getVisibility() == View.VISIBLE;
        });
        assertEquals(0, type(me, other));
    }

    @Test
    public void aStrangerHitGetsARequestAndAFriendHitOpensTheChat() {
        String base = name("s"), stranger = base + "s", friend = base + "f", me = user("sm");
        // Both users are signed in only so that they exist on the server. The pushed message makes
        // the second one a friend.
        token(stranger);
        token(friend);
        TestServer.get().pushDialogMessage(friend, me, "salam");
        openChatTab(me);
        await(1);
        search(base);
        TestServer.await(() -> chat.getDialogAdapter().getItemCount() == 3);
        // The count from TestServer.volleyThreads() is recorded here and compared after both hits
        // have been acted on; it must not change.
        long threads = TestServer.volleyThreads();
        clickHit(stranger);
        // For a stranger, the action sends a friend request, which is type 1 on the server. For a
        // friend, it opens the conversation with the dialog id in the di extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        TestServer.await(() -> type(me, stranger) == 1);
        clickHit(friend);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        Intent next = nextActivity();
        assertEquals(ChatMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(dialogId(me, friend), next.getStringExtra("di"));
        assertEquals(threads, TestServer.volleyThreads());
        chat.requireView().findViewById(R.id.btnCancel).performClick();
        // Leaving search lists both dialogs: the new request and the friend's conversation.
        await(2);
    }

    @Test
    public void openingAPrivateChatTakesItsUnreadOffTheBadge() {
        String me = user("om"), other = user("oo");
        TestServer.get().pushDialogMessage(other, me, "one");
        TestServer.get().pushDialogMessage(other, me, "two");
        openChatTab(me);
        await(1);
        // Two unread messages show as 2 on Main's badge. Opening the row must clear the user's
        // unread count and detach the badge view.
        assertEquals("2", text(main.getBadgeView(), R.id.counter_badge));
        row(0).findViewById(R.id.mainContainer).performClick();
        Intent next = nextActivity();
        assertEquals(ChatMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(dialogId(me, other), next.getStringExtra("di"));
        assertEquals(0, Globals.Companion.from(main).getCurrentUser().getNewsDialog());
        assertNull(main.getBadgeView().getParent());
    }

    @Test
    public void requestRowsAreAnsweredAndTheirNotificationsCancelled() {
        String me = user("rm");
        openChatTab(me);
        // The requests are pushed after the tab is open, so they arrive as live socket events and
        // post notifications.
        TestServer.get().pushFriendRequest("sara", me);
        TestServer.get().pushFriendRequest("reza", me);
        await(2);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification ids are looked up by the sender's user id.
        int sara = NotificationHelper.INSTANCE.getNotificationIds().get(id("sara"));
        int reza = NotificationHelper.INSTANCE.getNotificationIds().get(id("reza"));
        assertNotNull(shadowOf(notifications).getNotification(sara));
        rowOf("sara").findViewById(R.id.btnAccept).performClick();
        rowOf("reza").findViewById(R.id.btnDecline).performClick();
        TestServer.await(() -> type(me, "sara") == 0 && type(me, "reza") == -1);
        await(1);
        // Only the accepted dialog remains, and its request layout is hidden.
        assertEquals(View.GONE, row(0).findViewById(R.id.requestLay).getVisibility());
        assertNull(shadowOf(notifications).getNotification(sara));
        assertNull(shadowOf(notifications).getNotification(reza));
    }

    @Test
    public void rowsAreBlockedUnblockedAndRemovedAfterConfirming() {
        String me = user("bm"), other = user("bo");
        TestServer.get().pushDialogMessage(other, me, "salam");
        openChatTab(me);
        await(1);
        // Block and delete both ask for confirmation. Accepting closes the dialog, and the
        // server's type becomes 3; unblocking then returns it to 0.
        row(0).findViewById(R.id.btnBlock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestServer.await(() -> row(0).findViewById(R.id.btnUnblock).getVisibility() == View.VISIBLE);
        assertEquals(3, type(me, other));
        row(0).findViewById(R.id.btnUnblock).performClick();
        TestServer.await(() -> row(0).findViewById(R.id.tvMessage).getVisibility() == View.VISIBLE);
        assertEquals(0, type(me, other));
        // Delete removes the dialog at the server (-1) and leaves no unread count on the user.
        row(0).findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        await(0);
        assertEquals(-1, type(me, other));
        assertEquals(0, Globals.Companion.from(main).getCurrentUser().getNewsDialog());
    }

    @Test
    public void acceptingAWithdrawnRequestShowsTheServersMessage() {
        String me = user("wm"), other = user("wo");
        post(token(other), "dialog/dialog/findOrCreate", "ui=" + id(me));
        openChatTab(me);
        await(1);
        // The sender removes the dialog after the list has loaded. Accepting the stale row then
        // shows the server's message, and the row keeps its request layout.
        post(token(other), "dialog/dialog/remove", "di=" + dialogId(other, me));
        row(0).findViewById(R.id.btnAccept).performClick();
        TestServer.await(() -> shows(main, "There is no friend request from this user"));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.requestLay).getVisibility());
    }

    @Test
    public void friendshipEventsUpdateTheOpenList() {
        String accepter = user("ea"), rejecter = user("er"), me = user("em");
        post(token(me), "dialog/dialog/findOrCreate", "ui=" + id(accepter));
        post(token(me), "dialog/dialog/findOrCreate", "ui=" + id(rejecter));
        openChatTab(me);
        await(2);
        // The answers arrive as events while the list is open. The rejected dialog drops out, and
        // the accepted one becomes a conversation row.
        post(token(accepter), "user/friendship/accept", "ui=" + id(me));
        post(token(rejecter), "user/friendship/reject", "ui=" + id(me));
        await(1);
        assertEquals(accepter, rowName(0));
        TestServer.await(() -> row(0).findViewById(R.id.tvMessage).getVisibility() == View.VISIBLE);
        // A new request also arrives as an event and adds a row showing its request layout.
        TestServer.get().pushFriendRequest("sara", me);
        await(2);
        assertEquals(View.VISIBLE, rowOf("sara").findViewById(R.id.requestLay).getVisibility());
    }

    // ---- helpers

    private static final Map<String, String> tokens = new HashMap<>();

    /** A username no other test uses (the server takes 3 to 14 letters or digits). */
    static String name(String prefix) {
        // Microseconds modulo 10^8, written in base 36, give at most six characters; for example,
        // 99999999 becomes 1njchr. A two-letter prefix therefore yields at most eight characters.
        return prefix + Long.toString(System.nanoTime() / 1000 % 100000000, 36);
    }

    static String user(String prefix) {
        String name = name(prefix);
        // Signing in creates the user on the server, so id(), type() and post() work for the name
        // afterwards.
        token(name);
        return name;
    }

    /** The session token of the user, who is signed in the first time. */
    static String token(String username) {
        // The tokens map is static, so a user is signed in only once per test JVM. signIn leaves
        // that user's token in the preferences, and the token is read straight away, before a
        // later signIn overwrites it.
        return tokens.computeIfAbsent(username, u -> {
            TestServer.signIn(u);
            return prefs().getString("token", null);
        });
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("u10q", Context.MODE_PRIVATE);
    }

    static String id(String username) {
        return TestServer.get().user(username).get("_id").getAsString();
    }

    /** A request to the server as the token's user; returns its result, or the envelope on an error. */
    static JsonObject post(String token, String path, String form) {
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(TestServer.get().baseUrl() + path))
                    .header("Content-Type", "application/x-www-form-urlencoded").header("t", token)
                    .POST(HttpRequest.BodyPublishers.ofString(form)).build();
            // Each call builds a new HTTP/1.1 client and parses the whole body as the server's
            // JSON envelope.
            JsonObject env = JsonParser.parseString(HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build()
                    .send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
            // Code 0 returns only the result object. Any other code returns the whole envelope, so
            // callers can read the error without an exception.
            return env.get("code").getAsInt() == 0 ? env.getAsJsonObject("result") : env;
        } catch (Exception e) {
            // Failures to send or parse are rethrown unchecked, so tests can call post without a
            // throws clause.
            throw new RuntimeException(e);
        }
    }

    /** The dialog's type at the server as the viewer sees it (0 friends, 1 sent, 2 received, 3 blocked), -1 for none. */
    static int type(String viewer, String other) {
        JsonObject d = TestServer.get().dialog(viewer, other);
        // No dialog between the two users at the server maps to -1.
        return d == null ? -1 : d.get("type").getAsInt();
    }

    static String dialogId(String viewer, String other) {
        return TestServer.get().dialog(viewer, other).get("_id").getAsString();
    }

    /** Makes the user the stored one and starts the app as it starts: Splash, then Main, whose socket is up. */
    static ActivityController<MainActivity> startMain(String username) {
        // The token is stored before Splash starts, so Splash begins with that user's session.
        prefs().edit().putString("token", token(username)).commit();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextActivity();
        // Splash is destroyed before Main is built, so Splash is no longer on the event bus.
        close(splash);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Main counts as ready only once the server lists the user as connected, so later pushes
        // reach its socket.
        TestServer.await(() -> TestServer.get().connectedUsers().contains(id(username)));
        return main;
    }

    /** Takes a finished or left screen through the rest of its lifecycle, so it leaves the event bus. */
    static void close(ActivityController<?> screen) {
        // Skips a null controller, when no tab was opened, and one that is already destroyed.
        if (screen != null && !screen.get().isDestroyed()) screen.pause().stop().destroy();
    }

    void openChatTab(String username) {
        mainController = startMain(username);
        main = mainController.get();
        main.findViewById(R.id.chat).performClick();
        // The fragment's view exists only after the click's fragment transaction has run.
        TestServer.await(() -> main.getChatListFragment().getView() != null);
        chat = main.getChatListFragment();
    }

    static Intent nextActivity() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** Waits until the list shows n dialogs (the empty layout for none) and the loading overlay is gone. */
    void await(int n) {
        // Hiding the overlay alone could come before the adapter updates. For n = 0, the empty
        // layout must also be showing, so a list that has not started loading yet is not taken as
        // empty.
        TestServer.await(() -> main.findViewById(R.id.lv).getVisibility() == View.GONE && chat.getDialogAdapter().getItemCount() == n
                && (n > 0 || chat.requireView().findViewById(R.id.emptyLay).getVisibility() == View.VISIBLE));
    }

    /** Enters search mode as the user does (the search box, or the empty list's button) and types the keyword. */
    void search(String keyword) {
        // With the navigation bar visible, focusing the search box enters search mode. Otherwise
        // the list is empty, and its create button does it.
        if (chat.requireView().findViewById(R.id.myNavigationBar).getVisibility() == View.VISIBLE)
            chat.requireView().findViewById(R.id.edtUser).requestFocus();
        else
            chat.requireView().findViewById(R.id.btnCreate).performClick();
        assertTrue(chat.getSearchMode());
        ((TextView) chat.requireView().findViewById(R.id.edtUser)).setText(keyword);
    }

    void clickTag(int index) {
        MyTagView tags = chat.requireView().findViewById(R.id.tagList);
        // Scrolls first, so that the tag's holder is laid out before it is clicked.
        tags.scrollToPosition(index);
        TestServer.await(() -> tags.findViewHolderForAdapterPosition(index) != null);
        ((MyTagViewItemViewHolder) tags.findViewHolderForAdapterPosition(index)).getShapeView().performClick();
    }

    void clickHit(String username) {
        // Starts at 1 because row 0 of the search list is never a hit. Every matching row is
        // clicked, not only the first.
        for (int i = 1; i < chat.getDialogAdapter().getItemCount(); i++)
            if (username.equals(text(row(i), R.id.tvName))) row(i).performClick();
    }

    void answerHit(String username, int button) {
        clickHit(username);
        // Clicking the hit opens a dialog, and the button is pressed on the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    RecyclerView rows() {
        return chat.requireView().findViewById(R.id.rvDialogs);
    }

    /** The row's view, once the list has laid it out. */
    View row(int position) {
        // A scrolled-to or newly loaded position has no view holder until layout runs, so this
        // waits for one.
        TestServer.await(() -> rows().findViewHolderForAdapterPosition(position) != null);
        return rows().findViewHolderForAdapterPosition(position).itemView;
    }

    View rowOf(String username) {
        for (int i = 0; i < chat.getDialogAdapter().getItemCount(); i++)
            if (username.equals(rowName(i))) return row(i);
        // Fails the test, naming the user, when no row shows that username.
        throw new AssertionError("no row of " + username);
    }

    String rowName(int position) {
        // Dialog rows show the name in tvUsername, while search hits show it in tvName.
        return text(row(position), R.id.tvUsername);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Whether the activity shows the text (e.g. in its snackbar). */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        // Searches the view tree depth-first from the decor view for a TextView with exactly this
        // text, so a snackbar anywhere in the window is found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
