/*
 * Robolectric tests of the invite screen against the stub server. The first test has one user
 * refer another, switches back to the referrer and opens Invite, then checks the offer text, the
 * referral count, the list row and the text handed to the share chooser. The second checks that a
 * user with no referrals sees only the none text.
 */
package ir.u10q.app.app.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.check_referrer.CheckReferrerInteractor;
import ir.u10q.app.base.BaseAppActivityTest;
import ir.u10q.app.util.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @Test
    public void showsTheOfferAndTheReferredUsersAndSharesTheCode() {
        BaseAppActivityTest.signIn("i12d_inv1");
        // The first user's token is kept so the session can be switched back to it after the
        // second user signs in.
        String inviter = UserProfile.getInstance().getToken();
        BaseAppActivityTest.signIn("i12d_inv2");
        boolean[] saved = {false};
        // Saves i12d_inv2 as referred by i12d_inv1; the save completes on another thread, so its
        // callback flag is awaited.
        new CheckReferrerInteractor().save("rr", "i12d_inv1", r -> saved[0] = true);
        TestServer.await(() -> saved[0]);
        // Restoring the inviter's token and refreshing the session makes Invite load the inviter's
        // referrals rather than the second user's.
        UserProfile.getInstance().setToken(inviter);
        BaseAppActivityTest.session();

        Invite screen = Robolectric.buildActivity(Invite.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_invite);
        // The list adapter and the details text come from separate replies, so both are awaited;
        // idling then lets the list lay out its rows.
        TestServer.await(() -> list.getAdapter() != null && text(screen, R.id.txt_details_invite).length() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("دعوت از دوستان", text(screen, R.id.txt_title_toolbar_invite));
        assertTrue(text(screen, R.id.txt_details_invite).contains("i12d_inv1"));
        assertEquals("i12d_inv1", text(screen, R.id.txt_userName_invite));
        // One referred user gives a count of 1.
        assertEquals("1", text(screen, R.id.img_funds_recycler_invite));
        assertEquals(View.GONE, screen.findViewById(R.id.txt_haveNot_invite).getVisibility());
        assertEquals("i12d_inv2", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_title))
                .getText().toString());

        screen.findViewById(R.id.btn_share_invite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Sharing goes through a chooser whose wrapped intent carries the text with the inviter's
        // code.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("با کد معرف i12d_inv1 "));
    }

    @Test
    public void withNobodyReferredTheListGivesWayToTheNoneText() {
        BaseAppActivityTest.signIn("i12d_inv3");
        Invite screen = Robolectric.buildActivity(Invite.class).setup().get();
        // the layout shows both at first: the list's reply hides one of them
        TestServer.await(() -> screen.findViewById(R.id.recycler_invite).getVisibility() == View.GONE
                && text(screen, R.id.txt_details_invite).length() > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_haveNot_invite).getVisibility());
    }

    private static String text(Invite screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
