/*
 * Checks the WinnerList leaderboard screen against the stub server. The week board loads first,
 * and the all button swaps in the other board; the podium, the rows from place 4 and the user's
 * own rank follow each load. A non-null winnerAdapter marks a finished load, and the adapter is
 * replaced on every load, so a switch is awaited by reference. One test feeds replies straight to
 * onMessageEvent to see how empty podium places are hidden.
 */
package ir.u10q.app.app.winner_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.base.BaseAppActivityTest;
import ir.u10q.app.model.JResWinnerList;
import ir.u10q.app.model.MessageEvent;
import ir.u10q.app.model.MessageWinnerListEvent;
import ir.u10q.app.util.JsonParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WinnerListTest {

    @Test
    public void weekOpensFirstAndAllSwitchesPodiumListAndOwnRank() {
        BaseAppActivityTest.signIn("i12d_win1");
        WinnerList screen = Robolectric.buildActivity(WinnerList.class).setup().get();
        TestServer.await(() -> screen.winnerAdapter != null);
        assertFalse(screen.loadingDialog.isShowing());
        assertBoard(screen, "week", "reza", "sara");

        // Kept to detect the switch: the wait below ends once a different adapter instance is set.
        WinnerListAdapter week = screen.winnerAdapter;
        screen.findViewById(R.id.btn_winnerlist_select_all).performClick();
        TestServer.await(() -> screen.winnerAdapter != week);
        assertFalse(screen.loadingDialog.isShowing());
        // On the all board, sara and reza appear in the reverse of their week order.
        assertBoard(screen, "all", "sara", "reza");
    }

    @Test
    public void aFailedLoadClosesTheSpinnerAndSaysWhy() {
        BaseAppActivityTest.signIn("i12d_win2");
        TestServer.get().failNext("leaderboard/get", 500);
        WinnerList screen = Robolectric.buildActivity(WinnerList.class).setup().get();
        // A failed leaderboard request shows the failure's message, and the loading dialog is
        // closed as well.
        assertEquals("Failed for the test", BaseAppActivityTest.snackbar(screen));
        assertFalse(screen.loadingDialog.isShowing());
    }

    @Test
    public void aPeriodWithFewerWinnersHidesTheEmptyPlaces() {
        BaseAppActivityTest.signIn("i12d_win3");
        WinnerList screen = Robolectric.buildActivity(WinnerList.class).setup().get();
        TestServer.await(() -> screen.winnerAdapter != null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_frame_place3).getVisibility());

        // Called directly on the test's thread, without EventBus. One winner fills place 1 only
        // and hides places 2 and 3. An empty list hides place 1 and leaves the adapter with no
        // rows.
        screen.onMessageEvent(leaderboard("{\"leaderboard\":{\"_id\":\"all\",\"winners\":[{\"username\":\"sara\",\"won\":500}]}}"));
        assertEquals("sara", text(screen, R.id.txt_userName_winnerList_number1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lyout_frame_place1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_frame_place2).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_frame_place3).getVisibility());

        screen.onMessageEvent(leaderboard("{\"leaderboard\":{\"_id\":\"all\",\"winners\":[]}}"));
        assertEquals(View.GONE, screen.findViewById(R.id.lyout_frame_place1).getVisibility());
        assertEquals(0, screen.winnerAdapter.getItemCount());
    }

    @Test
    public void theFirstPlaceSeesItsRank() {
        BaseAppActivityTest.signIn("i12d_win4");
        // Stored before the screen is built, so the rank the screen shows is this saved value.
        Hawk.put("rank_week", 1);
        WinnerList screen = Robolectric.buildActivity(WinnerList.class).setup().get();
        assertEquals("1", text(screen, R.id.txt_number_winner_list));
    }

    /** A leaderboard reply as the presenter passes it on. */
    private static MessageEvent leaderboard(String json) {
        // Parsing goes through the app's JsonParser, so the JSON field names must match
        // JResWinnerList.
        return new MessageWinnerListEvent(MessageEvent.MessageEventType.WINNER_LIST, JsonParser.getInstance().fromJson(json, JResWinnerList.class));
    }

    /** The user's rank, the podium's first award, and the names in the board's order (podium, then rows from 4). */
    private static void assertBoard(WinnerList screen, String board, String higher, String lower) {
        // The rank is always read from i12d_win1's record, so this helper only fits the first
        // test's user.
        JsonObject mine = TestServer.get().user("i12d_win1").getAsJsonObject("board").getAsJsonObject(board);
        assertEquals(String.valueOf(mine.get("rank").getAsInt()), text(screen, R.id.txt_number_winner_list));
        String first = text(screen, R.id.txt_userName_winnerList_number1);
        // The expected award is the first name's amount on that board from the server. It is
        // formatted with grouping, then the fixed suffix with its trailing space is added, so
        // 12000 would read "12,000" followed by that suffix.
        int won = TestServer.get().user(first).getAsJsonObject("board").getAsJsonObject(board).get("amount").getAsInt();
        assertEquals(new DecimalFormat("#,###").format(won) + " تومان ", text(screen, R.id.txt_award_winnerList_number1));
        List<String> names = new ArrayList<>(List.of(first, text(screen, R.id.txt_userName_winnerList_number2),
                text(screen, R.id.txt_userName_winnerList_number3)));
        RecyclerView list = screen.findViewById(R.id.winner_list_recycler);
        // Each row is scrolled to and the main looper is run so its holder is bound. Row i must
        // start with its place i + 4, so row 0 reads "4. name". The name after ". " is appended to
        // the list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            String row = ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.row_title)).getText().toString();
            assertTrue(row, row.startsWith((i + 4) + ". "));
            names.add(row.substring(row.indexOf(". ") + 2));
        }
        // Both names must appear, with higher before lower. indexOf gives -1 for a missing lower
        // name, which makes the order check fail.
        assertTrue(names.contains(higher) && names.indexOf(higher) < names.indexOf(lower));
    }

    private static String text(WinnerList screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
