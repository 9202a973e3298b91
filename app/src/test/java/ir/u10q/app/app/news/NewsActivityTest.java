/*
 * Robolectric tests of the news screen, run against the test server. The first test signs a user
 * in and has the server hold news for that user. It then opens the screen and waits for the list
 * before checking the rows, the HTML styling and the cleared counts. The second test makes the
 * next news request fail and reads the snackbar. Each test signs in its own username, so server
 * state from one cannot leak into the other.
 */
package ir.u10q.app.app.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.base.BaseAppActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Test
    public void theUsersNewsAreListedNewestFirstAndMarkedSeen() {
        BaseAppActivityTest.signIn("i12d_news1");
        TestServer.get().pushNews("i12d_news1", "جایزه <b>شما</b>", 0, 0, 0);
        NewsActivity screen = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.news_recycler);
        // The adapter is set only once the server's answer has arrived. Idling the main looper
        // afterwards lets the queued layout run, so a view holder exists for position 0.
        TestServer.await(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.txt_havenot_news).getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        CharSequence first = ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_title)).getText();
        assertEquals("جایزه شما", first.toString());
        // The bold tag in the pushed text must become exactly one StyleSpan, while the plain
        // string has the tag stripped.
        assertEquals(1, ((Spanned) first).getSpans(0, first.length(), StyleSpan.class).length);
        // After the list is shown, both the count stored locally through Hawk and the user's news
        // count on the server must be zero.
        assertEquals(0, (int) Hawk.get("announce"));
        assertEquals(0, TestServer.get().user("i12d_news1").get("news").getAsInt());
    }

    @Test
    public void aFailedLoadSaysWhy() {
        BaseAppActivityTest.signIn("i12d_news2");
        // Only the next news/list call fails, with status 500, and the snackbar must show the
        // server's message for it.
        TestServer.get().failNext("news/list", 500);
        NewsActivity screen = Robolectric.buildActivity(NewsActivity.class).setup().get();
        assertEquals("Failed for the test", BaseAppActivityTest.snackbar(screen));
    }
}
