/*
 * Shows the invitation screen: the user's name as referral code, a banner whose look depends on a
 * type, the list of referred users with their count, and two ways to share an invite text.
 * onCreate binds the views, asks InvitePresenter for the banner info and the referrals, then loads
 * UserProfile for the user name. The presenter's results come back through showInfo and
 * showRefers, failures through onFailed. Sharing from the button and from the toolbar menu builds
 * the same text; only the chooser title differs.
 */
package ir.u10q.app.app.invite;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.u10q.app.R;
import ir.u10q.app.util.UserProfile;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivity;
import ir.u10q.app.model.JInviteInfo;
import ir.u10q.app.model.JInviteRefer;
import ir.u10q.app.model.JInviteReferreds;

import java.util.ArrayList;

public class Invite extends BaseAppActivity implements InviteView<JInviteInfo> {
     InvitePresenter presenter;
     UserProfile profile;
    @BindView(R.id.card_recycler_invite)
    CardView card_recycler_invite;

     /**
      * adapter, layoutManager and recyclerView are rebuilt on each showRefers call; recyclerView
      * is the same view as recycler_invite.
      */
     InviteAdapter adapter;

     RecyclerView recyclerView;

     /**
      * Starts empty and is replaced with the server list in showRefers.
      */
     InviteList inviteList = new InviteList();

     LinearLayoutManager layoutManager;
    @BindView(R.id.img_funds_invite)
    ImageView img_funds_invite;
    @BindView(R.id.img_funds_recycler_invite)
    TextView img_funds_recycler_invite;
    @BindView(R.id.img_heart_invite)
    ImageView img_heart_invite;
    @BindView(R.id.recycler_invite)
    RecyclerView recycler_invite;
    @BindView(R.id.txt_details_invite)
    TextView txt_details_invite;
    @BindView(R.id.txt_haveNot_invite)
    TextView txt_haveNot_invite;
    @BindView(R.id.txt_title_toolbar_invite)
    TextView txt_title_toolbar_invite;
    @BindView(R.id.txt_userName_invite)
    TextView txt_userName_invite;
     /**
      * Read once in onCreate; the on-screen code and both share texts use this value.
      */
     private String userName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_invite);
        ButterKnife.bind(this);
        presenter = new InvitePresenter(this, new InviteRepository());
        presenter.loadInfo();
        presenter.loadRefers();
        profile = UserProfile.getInstance();
        profile.load();
        userName = profile.getUserName();
        txt_userName_invite.setText(userName);
    }

    /**
     * Wired to the btn_share_invite view by Invite_ViewBinding rather than by an id in this
     * annotation.
     */
    @OnClick
    public void btn_share_invite() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The user name is inserted as the referral code, so the text a friend receives carries
        // this user's code.
        String inviteMessage = " سلام \n" +
                "با کد معرف " + (userName) + " در 'کوییزی' ثبت نام کن.\n" +
                "کوییزی،یک مسابقه جذاب و آنلاینه که اطلاعات عمومی شما رو به چالش میکشه و هر شب کلی پول در میاری.\n" +
                "http://quizapp.example";
        share.putExtra(Intent.EXTRA_SUBJECT, "");
        share.putExtra(Intent.EXTRA_TEXT, inviteMessage);

        startActivity(Intent.createChooser(share, "Choose sharing method"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Same text as btn_share_invite, but the chooser opens with an empty title.
        if (id == R.id.share) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            String inviteMessage = " سلام \n" +
                    "با کد معرف " + (userName) + " در 'کوییزی' ثبت نام کن.\n" +
                    "کوییزی،یک مسابقه جذاب و آنلاینه که اطلاعات عمومی شما رو به چالش میکشه و هر شب کلی پول در میاری.\n" +
                    "http://quizapp.example";
            share.putExtra(Intent.EXTRA_SUBJECT, "");
            share.putExtra(Intent.EXTRA_TEXT, inviteMessage);

            startActivity(Intent.createChooser(share, ""));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Failures are ignored, so the screen keeps its layout defaults and whatever was shown before.
     */
    @Override
    public void onFailed(String message) {

    }

    @Override
    public void showInfo(JInviteInfo data) {
        // Type 1 shows the funds image and type 2 the heart image, each with its own title colour;
        // any other type leaves both images as the layout sets them, while the title and
        // description are still filled in.
        if (data.type == 1) {
            img_funds_invite.setVisibility(View.VISIBLE);
            img_heart_invite.setVisibility(View.GONE);
            txt_title_toolbar_invite.setTextColor(ContextCompat.getColor(this, R.color.txt_title_toolbar_invite_type1));
        }
        if (data.type == 2) {
            img_funds_invite.setVisibility(View.GONE);
            img_heart_invite.setVisibility(View.VISIBLE);
            txt_title_toolbar_invite.setTextColor(ContextCompat.getColor(this, R.color.txt_title_toolbar_invite_type2));
        }
        txt_title_toolbar_invite.setText(data.title);
        txt_details_invite.setText(data.description);
    }

    @Override
    public void showRefers(JInviteRefer data) {
        // A null result shows the empty-list message and returns before the list is built; a
        // non-null result with no users still shows the list, just empty.
        if (data != null) {
            recycler_invite.setVisibility(View.VISIBLE);
            txt_haveNot_invite.setVisibility(View.GONE);
        } else {
            recycler_invite.setVisibility(View.GONE);
            txt_haveNot_invite.setVisibility(View.VISIBLE);
            return;
        }
        ArrayList<JInviteReferreds> invite_data = data.users;
        inviteList = new InviteList(invite_data);
        // The adapter and layout manager use the context from BaseActivity.getCurrentContext
        // rather than this activity.
        adapter = new InviteAdapter(BaseActivity.getCurrentContext(), inviteList);
        layoutManager = new LinearLayoutManager(BaseActivity.getCurrentContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_invite);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        img_funds_recycler_invite.setVisibility(View.VISIBLE);
        // The badge shows data.count as sent, for example 3 becomes "3", independent of how many
        // users the list holds.
        img_funds_recycler_invite.setText(String.valueOf(data.count));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Wired to the btn_invite_back view by Invite_ViewBinding.
     */
    @OnClick
    public void btn_invite_back() {
        finish();
    }

    @Override
    protected void onResume() {
        // The screen view is sent before super.onResume, under the fixed name "Invite".
        tracker.setScreenName("Invite");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        super.onResume();
        ((BaseActivity) getApplication()).cancelDelay();
    }

    /**
     * Notifications are ignored on this screen.
     */
    @Override
    public void onNotified(String notification) {

    }
}
