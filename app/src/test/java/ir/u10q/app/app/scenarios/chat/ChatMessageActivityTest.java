/*
 * Robolectric tests drive ChatMessageActivity against the shared TestServer stub. Each test seeds
 * users and messages on the server, brings the app up through Splash (or through the chat tab that
 * ChatListFragmentTest opens), and opens one dialog. It then waits on the UI until the adapter,
 * the server state or the shown text reach the expected values. The open helpers fill the
 * controller and chat fields that every other helper reads, so they must run before awaitMessages,
 * rows, adapter or message. Teardown closes this activity first and then whatever the borrowed
 * ChatListFragmentTest opened.
 */
package ir.u10q.app.app.scenarios.chat;

import static ir.u10q.app.app.scenarios.chat.ChatListFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.scenarios.chat.adapters.ChatMessageAdapter;
import ir.u10q.app.app.scenarios.home.HomeFragmentTest;
import ir.u10q.app.app.scenarios.noConnection.NoConnectionActivity;
import ir.u10q.app.app.scenarios.splash.SplashActivity;

import java.util.ArrayList;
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

@RunWith(RobolectricTestRunner.class)
public class ChatMessageActivityTest {
    /**
     * A ChatListFragmentTest instance whose chat-tab helpers the first test uses to reach the
     * dialog; close() always calls its close so anything it opened is torn down too.
     */
    private final ChatListFragmentTest list = new ChatListFragmentTest();
    private ActivityController<ChatMessageActivity> controller;
    private ChatMessageActivity chat;

    @Before
    public void server() {
        // Calling TestServer.get() before each test makes the stub server exist before any
        // activity starts sending requests.
        TestServer.get();
    }

    @After
    public void close() {
        ChatListFragmentTest.close(controller);
        list.close();
    }

    @Test
    public void loadsTheMessagesByDayMarksThemSeenAndOlderPagesOnScrollUp() {
        String me = user("lm"), other = user("lo");
        // After the fifth message (i == 4) the messages so far are backdated by one, so m0..m4 sit
        // on an earlier day than m5..m24; the date rows at positions 0 and 6 checked below follow
        // from this split.
        for (int i = 0; i < 25; i++) {
            TestServer.get().pushDialogMessage(other, me, "m" + i);
            if (i == 4) TestServer.get().backdateMessages(me, other, 1);
        }
        list.openChatTab(me);
        list.await(1);
        // The dialog is opened by clicking its row in the chat list, so this test also covers the
        // list's path into ChatMessageActivity rather than the open(me, other) helper.
        list.row(0).findViewById(R.id.mainContainer).performClick();
        open(nextActivity());
        // The first page has 21 rows: one date row plus m5..m24, twenty messages, with m24 last at
        // position 20.
        awaitMessages(21);
        // The thread count is taken after the first page, so the final check covers only the
        // older-page load.
        long threads = TestServer.volleyThreads();
        assertEquals(ChatMessageAdapter.DATE, adapter().getItemViewType(0));
        assertEquals("m24", message(20));
        // newsD reaching 0 shows that opening the dialog marked the received messages as seen on
        // the server.
        TestServer.await(() -> TestServer.get().user(me).get("newsD").getAsInt() == 0);
        // Scrolling to position 0 fetches the older page: 25 messages plus two date rows give 27.
        // The second scroll brings the new top into layout before row 1 is read.
        rows().scrollToPosition(0);
        awaitMessages(27);
        rows().scrollToPosition(0);
        assertEquals("m0", message(1));
        // Expected layout: date at 0, m0..m4 at 1-5, date at 6, m5..m24 at 7-26; every message,
        // all sent by the other user, uses MESSAGE_RIGHT.
        for (int i = 0; i < 27; i++)
            assertEquals("row " + i, i == 0 || i == 6 ? ChatMessageAdapter.DATE : ChatMessageAdapter.MESSAGE_RIGHT, adapter().getItemViewType(i));
        assertEquals(threads, TestServer.volleyThreads());
    }

    @Test
    public void aRetryAfterAFailedOlderPageShowsTheNewestPageOnce() {
        String me = user("gm"), other = user("go");
        for (int i = 0; i < 25; i++) TestServer.get().pushDialogMessage(other, me, "m" + i);
        open(me, other);
        awaitMessages(21);
        // Only the next list request fails with 404, and that request is the older page fetched by
        // the scroll below.
        TestServer.get().failNext("dialog/message/list", 404);
        rows().scrollToPosition(0);
        // The failure starts NoConnectionActivity; handing its RESULT_OK back to chat triggers the
        // retry.
        Intent retry = nextActivity();
        assertEquals(NoConnectionActivity.class.getName(), retry.getComponent().getClassName());
        shadowOf(chat).receiveResult(retry, Activity.RESULT_OK, new Intent());
        // There are still 21 rows after the retry, so the newest page is shown once and not
        // appended a second time.
        awaitMessages(21);
    }

    @Test
    public void aNewChatSendsTextsAndShowsPushedOnesAtOnce() {
        String me = user("nm"), other = user("no");
        // The other side creates the dialog and this user accepts the friendship, which gives an
        // empty dialog, hence awaitMessages(0).
        post(token(other), "dialog/dialog/findOrCreate", "ui=" + id(me));
        post(token(me), "user/friendship/accept", "ui=" + id(other));
        open(me, other);
        awaitMessages(0);
        // Records the start of each inserted range; [0, 1] at the end means the sent message and
        // the pushed message were each inserted as single rows, in that order.
        List<Integer> inserted = new ArrayList<>();
        adapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        TextView input = chat.findViewById(R.id.edtMessage);
        input.setText("salam");
        // Sending by the keyboard's send action must empty the input and make the text the
        // dialog's lMsg on the server.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        awaitMessages(1);
        assertEquals("salam", message(0));
        assertEquals("", input.getText().toString());
        assertEquals("salam", TestServer.get().dialog(other, me).getAsJsonObject("lMsg").get("text").getAsString());
        // A message pushed by the other user must appear at position 1, after the sent one,
        // without a reload.
        TestServer.get().pushDialogMessage(other, me, "khubi?");
        awaitMessages(2);
        assertEquals("khubi?", message(1));
        assertEquals(ChatMessageAdapter.MESSAGE_RIGHT, adapter().getItemViewType(1));
        assertEquals(List.of(0, 1), inserted);
        // newsD back at 0 shows the pushed message was marked seen while the dialog was open.
        TestServer.await(() -> TestServer.get().user(me).get("newsD").getAsInt() == 0);
    }

    @Test
    public void aFailedFirstLoadStillSendsTextsAndTakesPushedOnes() {
        String me = user("fm"), other = user("fo");
        TestServer.get().pushDialogMessage(other, me, "salam");
        // The first list request fails with 500; the activity must show the server's message and
        // stay usable for sending and receiving.
        TestServer.get().failNext("dialog/message/list", 500);
        open(me, other);
        TestServer.await(() -> shows(chat, "Failed for the test"));
        // Failures is registered only around the push and the send, and its seen list must stay
        // empty, so neither step may post a failure on the EventBus.
        HomeFragmentTest.Failures failures = new HomeFragmentTest.Failures();
        EventBus.getDefault().register(failures);
        TestServer.get().pushDialogMessage(other, me, "khubi?");
        TextView input = chat.findViewById(R.id.edtMessage);
        input.setText("merci");
        chat.findViewById(R.id.btnSend).performClick();
        // The emptied input signals that the send completed; the server's lMsg then holds the sent
        // text.
        TestServer.await(() -> input.getText().length() == 0);
        EventBus.getDefault().unregister(failures);
        assertEquals(List.of(), failures.seen);
        assertEquals("merci", TestServer.get().dialog(other, me).getAsJsonObject("lMsg").get("text").getAsString());
    }

    @Test
    public void theOptionsBlockUnblockAndRemoveTheDialog() {
        String me = user("om"), other = user("oo");
        TestServer.get().pushDialogMessage(other, me, "salam");
        open(me, other);
        // One pushed message gives two rows: a date row and the message.
        awaitMessages(2);
        // optionAnchor opens the options panel; each action is checked both in the views and
        // through type(me, other) on the server.
        chat.findViewById(R.id.optionAnchor).performClick();
        TestServer.await(() -> chat.findViewById(R.id.topOption).getVisibility() == View.VISIBLE);
        chat.findViewById(R.id.btnBlock).performClick();
        TestServer.await(() -> chat.findViewById(R.id.lv_unblock).getVisibility() == View.VISIBLE);
        // After block the server-side value is 3, and the block button's label switches to the
        // unblock string.
        assertEquals(3, type(me, other));
        assertEquals(chat.getString(R.string.unblock), text(chat.findViewById(R.id.btnBlock), R.id.tvBlock));
        chat.findViewById(R.id.lv_unblock).performClick();
        TestServer.await(() -> chat.findViewById(R.id.lv_unblock).getVisibility() == View.GONE);
        assertEquals(0, type(me, other));
        // Delete removes the dialog, finishes the activity, and type then reports -1.
        chat.findViewById(R.id.btnDelete).performClick();
        TestServer.await(() -> chat.isFinishing());
        assertEquals(-1, type(me, other));
    }

    @Test
    public void aBlockedDialogOpensWithItsUnblockBar() {
        String me = user("bm"), other = user("bo");
        TestServer.get().pushDialogMessage(other, me, "salam");
        // The block is made on the server before the activity opens, so the visible unblock bar
        // must come from the loaded dialog state.
        post(token(me), "user/friendship/block", "ui=" + id(other) + "&bl=true");
        open(me, other);
        awaitMessages(2);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.lv_unblock).getVisibility());
    }

    @Test
    public void aTextToARemovedDialogShowsTheServersMessage() {
        String me = user("rm"), other = user("ro");
        TestServer.get().pushDialogMessage(other, me, "salam");
        open(me, other);
        awaitMessages(2);
        // The other user removes the dialog after it is open, so the send below targets a dialog
        // the server no longer has.
        post(token(other), "dialog/dialog/remove", "di=" + dialogId(other, me));
        TextView input = chat.findViewById(R.id.edtMessage);
        input.setText("hello?");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestServer.await(() -> shows(chat, "Dialog not found"));
        // Only the two original rows remain, so a refused text is not added to the list.
        assertEquals(2, adapter().getItemCount());
    }

    /** Starts the app for the user (Splash, whose socket is up) and opens the dialog with the other user as the list does. */
    private void open(String me, String other) {
        // commit() writes the token synchronously, before Splash is built on the next line.
        prefs().edit().putString("token", token(me)).commit();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The activity Splash starts is fetched and not used; the chat activity is built directly
        // below instead.
        nextActivity();
        ChatListFragmentTest.close(splash);
        // Waits until the server lists the user as connected, so messages pushed later in the test
        // can reach the activity.
        TestServer.await(() -> TestServer.get().connectedUsers().contains(id(me)));
        // The dialog id goes in the di extra; open(Intent) then sets controller and chat.
        open(new Intent(RuntimeEnvironment.getApplication(), ChatMessageActivity.class).putExtra("di", dialogId(me, other)));
    }

    private void open(Intent intent) {
        // setup() runs create, start and resume, so the activity is resumed and loading when this
        // returns.
        controller = Robolectric.buildActivity(ChatMessageActivity.class, intent).setup();
        chat = controller.get();
    }

    private void awaitMessages(int n) {
        // Passes only when the lv view is gone and exactly n rows are present; a count above n
        // never matches, so duplicated rows keep this wait from passing.
        TestServer.await(() -> chat.findViewById(R.id.lv).getVisibility() == View.GONE && adapter() != null && adapter().getItemCount() == n);
    }

    private RecyclerView rows() {
        return chat.findViewById(R.id.rvMessage);
    }

    private ChatMessageAdapter adapter() {
        // Null until the activity sets an adapter, which awaitMessages checks before counting.
        return (ChatMessageAdapter) rows().getAdapter();
    }

    /** The text of the message row, once the list has laid it out. */
    private String message(int position) {
        // A position outside the laid-out range has no holder yet, so this waits for layout before
        // reading the text.
        TestServer.await(() -> rows().findViewHolderForAdapterPosition(position) != null);
        return text(rows().findViewHolderForAdapterPosition(position).itemView, R.id.tvMessage);
    }
}
