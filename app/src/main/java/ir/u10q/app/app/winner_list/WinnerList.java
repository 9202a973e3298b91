/*
 * Shows a leaderboard screen for one of two periods, weekly or all time, switched by two toggle
 * buttons. At start and on each toggle it calls presenter.selectPeriod (1 for week, 0 for all
 * time), opens a full-screen loading dialog, restyles the buttons and fills in the user's own
 * prize and rank from values stored in Hawk. Results arrive as WINNER_LIST message events: the
 * handler moves up to three top winners out of the response list into the podium views and gives
 * the rest to a RecyclerView. The background colors come from a stored theme JSON. The user's
 * avatar is either a server photo or a built-in icon chosen by a stored index and color.
 */
package ir.u10q.app.app.winner_list;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import ir.u10q.app.R;
import ir.u10q.app.util.ApiConfig;
import ir.u10q.app.util.AppSettings;
import ir.u10q.app.util.JsonParser;
import ir.u10q.app.util.UserProfile;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivity;
import ir.u10q.app.model.JResWinnerList;
import ir.u10q.app.model.JTheme;
import ir.u10q.app.model.JWinnerList;
import ir.u10q.app.model.MessageEvent;
import ir.u10q.app.model.MessageWinnerListEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Acts as the WinnerListView given to WinnerListPresenter in onCreate. Both view methods shown
 * here, dismissLoadingDialog and showSnackbar, close the current loading dialog, and showSnackbar
 * also shows a message. Loaded data does not come back through those methods. It arrives through
 * onMessageEvent instead.
 */
public class WinnerList extends BaseAppActivity implements WinnerListView {

    /**
     * Created once in onCreate with this view and a new WinnerListCallback. Every period switch,
     * from onCreate or from either button, goes through selectPeriod on this same instance.
     */
    WinnerListPresenter presenter;
    /**
     * Shared AppSettings instance. This class calls loadSettings, loadProfile and loadTheme just
     * before reading the matching getters (isWeekMode, getAvatar, getThemeJson), so each read
     * follows a fresh load.
     */
    AppSettings preferences;
    /**
     * The two period buttons act as a toggle pair. The selected one gets white text and a "select"
     * drawable, and the other gets the winnerList_btn_unselect color and an "unselect" drawable.
     * All four properties are set on every switch, so neither button keeps its old styling.
     */
    @BindView(R.id.btn_winnerlist_select_all)
    Button btn_winnerlist_select_all;
    @BindView(R.id.btn_winnerlist_select_week)
    Button btn_winnerlist_select_week;

    /**
     * Root layout. It is the anchor for the Snackbar in showSnackbar and is painted with the
     * bottom theme color in applyThemeBackground.
     */
    @BindView(R.id.layout_winnerList)
    ConstraintLayout layout_winnerList;

    /**
     * Gets the full top-to-bottom theme gradient in applyThemeBackground.
     */
    @BindView(R.id.layout_winnerList_details)
    ConstraintLayout layout_winnerList_details;

    /**
     * Gets the top theme color, so the toolbar matches the top edge of the gradient below it.
     */
    @BindView(R.id.toolbar_layout_winnerList)
    ConstraintLayout toolbar_layout_winnerList;

    /**
     * Filled with UserProfile.getUsername after userProfile.refresh in onCreate.
     */
    @BindView(R.id.txt_username_winner_list)
    TextView txt_username_winner_list;
    /**
     * Photo view for the user's own avatar. It is made visible, and the icon view below is hidden,
     * only when the stored avatar path is a non-empty string.
     */
    @BindView(R.id.img_Haveavatar_winner_list_rank)
    ImageView img_Haveavatar_winner_list_rank;

    /**
     * Icon view for the user's own avatar. When there is no photo path, it shows one of
     * ic_avatar0..8 chosen by the stored index, on a circular background chosen by the stored
     * color.
     */
    @BindView(R.id.img_avatar_winner_list_rank)
    ImageView img_avatar_winner_list_rank;

    /**
     * The user's own prize for the selected period. It is taken from Hawk key amount_week or
     * amount_all, regrouped with thousands separators and followed by the toman label.
     */
    @BindView(R.id.txt_award_winner_list)
    TextView txt_award_winner_list;
    /**
     * The user's own rank for the selected period, from Hawk key rank_week or rank_all. The text
     * is left unchanged when the key is absent.
     */
    @BindView(R.id.txt_number_winner_list)
    TextView txt_number_winner_list;

    /**
     * The three podium frames. Each WINNER_LIST event hides all three first and then shows only
     * the places that the new list fills.
     */
    @BindView(R.id.lyout_frame_place1)
    FrameLayout lyout_frame_place1;
    @BindView(R.id.layout_frame_place2)
    FrameLayout layout_frame_place2;
    @BindView(R.id.layout_frame_place3)
    FrameLayout layout_frame_place3;

    UserProfile userProfile;
    /**
     * The last leaderboard response received. Its winners list is the same object that
     * onMessageEvent trims in place, so after handling it no longer contains the podium entries.
     */
    JResWinnerList leaderboardResponse;
    /**
     * Replaced on each WINNER_LIST event by a model over the winners left after the podium. The
     * initial empty instance is never given to an adapter in this class.
     */
    WinnerListModel winnerItems = new WinnerListModel();
    /**
     * Rebuilt on each WINNER_LIST event around the new winnerItems and then set on the recycler,
     * replacing the previous adapter.
     */
    WinnerListAdapter winnerAdapter;
    WinnerListModel latestWinners;
    /**
     * Holds the dialog from the most recent showLoadingDialog call. onCreate calls
     * showLoadingDialog in both of its branches, so this field is set before either dismiss method
     * can run.
     */
    Dialog loadingDialog;
    /**
     * A new vertical manager is created on each WINNER_LIST event, together with the new adapter.
     */
    LinearLayoutManager layoutManager;
    /**
     * Bound here, but looked up again with findViewById in onMessageEvent before the adapter is
     * attached.
     */
    @BindView(R.id.winner_list_recycler)
    RecyclerView winner_list_recycler;

    private boolean defaultSelection = true;


    /**
     * Builds the screen in a fixed order: inflate, bind, create the presenter, load settings,
     * apply the theme, then start the first request for the stored period. After that it fills the
     * user's name and avatar and wires up the two period buttons.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_winner_list);
        preferences = AppSettings.getInstance();
        // Binding looks up the annotated ids in the layout inflated just above. Called before
        // setContentView, it would leave the fields null, and the theme and button code below
        // would fail.
        ButterKnife.bind(this);
        userProfile = UserProfile.getInstance();
        // The presenter is created before any selectPeriod call. Both branches below, and both
        // click listeners, use it.
        presenter = new WinnerListPresenter(this, new WinnerListCallback());
        // loadSettings runs before the isWeekMode check below, which picks the starting period and
        // button styling.
        preferences.loadSettings();
        // Must follow ButterKnife.bind because it sets backgrounds on three bound layouts.
        applyThemeBackground();


        // Week mode starts with period 1 and the week button selected. Otherwise period 0 and the
        // all-time button are used. Each branch requests data, opens the dialog, shows the user's
        // own prize and rank, and restyles the buttons.
        if (preferences.isWeekMode()) {
            presenter.selectPeriod(1);
            // Opening the dialog here, in both branches, is what guarantees loadingDialog is
            // non-null once onCreate returns.
            showLoadingDialog();

            // The stored amount may be text or a number. "" + value turns it into text, and
            // removing commas lets both "1,250,000" and 1250000 parse to 1250000.0. A value that
            // is still not numeric after that makes parseDouble throw NumberFormatException. An
            // empty string is skipped and leaves the layout text.
            if (Hawk.get("amount_week") != null) {
                String amountWeek = "" + Hawk.get("amount_week");
                amountWeek = amountWeek.replace(",", "");
                if (amountWeek.length() > 0) {
                    // "#,###" prints no fraction and rounds half-even, so 1234.5 becomes "1,234"
                    // and 1235.5 becomes "1,236". Group separators and digits follow the device's
                    // default locale.
                    double amount = Double.parseDouble(amountWeek);
                    String awardWin = new DecimalFormat("#,###").format(amount);
                    txt_award_winner_list.setText(awardWin + " تومان ");
                }
            }
            // Marks the week button as selected and the all-time button as not selected.
            btn_winnerlist_select_all.setTextColor(BaseActivity.getCurrentContext().getResources().getColor(R.color.winnerList_btn_unselect));
            btn_winnerlist_select_week.setTextColor(Color.WHITE);
            btn_winnerlist_select_week.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_txt_winnerlist_select_week));
            btn_winnerlist_select_all.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_txt_winnerlist_unselect_all));

            if (Hawk.get("rank_week") != null) {
                // The cast unboxes, so the stored value must be an Integer. Any other stored type
                // throws ClassCastException here.
                int rank_week = (int) Hawk.get("rank_week");
                // Only ranks from 1 up are shown as a number. A rank of 12 shows "12", and 0 or
                // negative values show "-".
                if (rank_week > 0) {
                    txt_number_winner_list.setText("" + rank_week);
                } else {
                    txt_number_winner_list.setText("-");
                }
            }

        } else {
            // All-time period 0. The steps are the same as in the week branch, but use the
            // amount_all and rank_all keys.
            presenter.selectPeriod(0);
            showLoadingDialog();


            if (Hawk.get("amount_all") != null) {
                String amountAll = "" + Hawk.get("amount_all");
                amountAll = amountAll.replace(",", "");
                if (amountAll.length() > 0) {
                    double amount = Double.parseDouble(amountAll);
                    String awardWin = new DecimalFormat("#,###").format(amount);
                    txt_award_winner_list.setText(awardWin + " تومان ");
                }
            }

            // Marks the all-time button as selected and the week button as not selected.
            btn_winnerlist_select_week.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_txt_winnerlist_unselect_week));
            btn_winnerlist_select_week.setTextColor(BaseActivity.getCurrentContext().getResources().getColor(R.color.winnerList_btn_unselect));
            btn_winnerlist_select_all.setTextColor(Color.WHITE);
            btn_winnerlist_select_all.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_txt_winnerlist_select_all));

            if (Hawk.get("rank_all") != null) {
                int rank_all = (int) Hawk.get("rank_all");
                // Same rule as the week branch: a stored 7 shows "7", and 0 shows "-".
                if (rank_all > 0) {
                    txt_number_winner_list.setText("" + rank_all);
                } else {
                    txt_number_winner_list.setText("-");
                }
            }

        }

        // The profile is refreshed before getUsername is read on the next line.
        userProfile.refresh();
        txt_username_winner_list.setText(userProfile.getUsername());
        // loadProfile runs before getAvatar, which decides between a server photo and a built-in
        // icon.
        preferences.loadProfile();
        // Any path other than the empty string takes the photo branch. The URL is
        // ApiConfig.baseUrl + path + "?pt=m100", so a path "u/p.jpg" loads baseUrl +
        // "u/p.jpg?pt=m100". Picasso loads it asynchronously into the photo view.
        if (!"".equals(preferences.getAvatar())) {
            String photoURL = ApiConfig.baseUrl + preferences.getAvatar() + "?pt=m100";
            Picasso.with(this).load(photoURL).into(img_Haveavatar_winner_list_rank);
            img_Haveavatar_winner_list_rank.setVisibility(View.VISIBLE);
            img_avatar_winner_list_rank.setVisibility(View.GONE);

        } else {
            // prepareDefaults and saveDefaults run before getAvatarColor and getAvatarIndex are
            // read below.
            preferences.prepareDefaults();
            preferences.saveDefaults();

            int avatarColor1 = preferences.getAvatarColor();
            int avatarIndex = preferences.getAvatarIndex();
            // Index 0 to 8 selects ic_avatar0 to ic_avatar8. Any other index leaves the image set
            // in the layout. The checks are independent ifs, and at most one can match.
            if (avatarIndex == 0) {
                img_avatar_winner_list_rank.setImageResource(R.drawable.ic_avatar0);
            }
            if (avatarIndex == 1) {
                img_avatar_winner_list_rank.setImageResource(R.drawable.ic_avatar1);
            }
            if (avatarIndex == 2) {
                img_avatar_winner_list_rank.setImageResource(R.drawable.ic_avatar2);
            }
            if (avatarIndex == 3) {
                img_avatar_winner_list_rank.setImageResource(R.drawable.ic_avatar3);
            }
            if (avatarIndex == 4) {
                img_avatar_winner_list_rank.setImageResource(R.drawable.ic_avatar4);
            }
            if (avatarIndex == 5) {
                img_avatar_winner_list_rank.setImageResource(R.drawable.ic_avatar5);
            }
            if (avatarIndex == 6) {
                img_avatar_winner_list_rank.setImageResource(R.drawable.ic_avatar6);
            }
            if (avatarIndex == 7) {
                img_avatar_winner_list_rank.setImageResource(R.drawable.ic_avatar7);
            }
            if (avatarIndex == 8) {
                img_avatar_winner_list_rank.setImageResource(R.drawable.ic_avatar8);
            }


            // Color 0 to 8 selects the matching radius_circular_avatarN_chat background. Any other
            // value leaves the view's existing background.
            if (avatarColor1 == 0) {
                img_avatar_winner_list_rank.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar0_chat));
            }
            if (avatarColor1 == 1) {
                img_avatar_winner_list_rank.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar1_chat));
            }
            if (avatarColor1 == 2) {
                img_avatar_winner_list_rank.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar2_chat));
            }
            if (avatarColor1 == 3) {
                img_avatar_winner_list_rank.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar3_chat));
            }
            if (avatarColor1 == 4) {
                img_avatar_winner_list_rank.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar4_chat));
            }
            if (avatarColor1 == 5) {
                img_avatar_winner_list_rank.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar5_chat));
            }
            if (avatarColor1 == 6) {
                img_avatar_winner_list_rank.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar6_chat));
            }
            if (avatarColor1 == 7) {
                img_avatar_winner_list_rank.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar7_chat));
            }
            if (avatarColor1 == 8) {
                img_avatar_winner_list_rank.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar8_chat));
            }

        }


        // Switching to the week period repeats the week branch of onCreate: request period 1, open
        // a new loading dialog, restyle both buttons, then show the stored weekly prize and rank.
        btn_winnerlist_select_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                presenter.selectPeriod(1);
                defaultSelection = false;
                // Each click creates a new Dialog and replaces loadingDialog, so the dismiss
                // methods close only the most recently opened one.
                showLoadingDialog();

                btn_winnerlist_select_all.setTextColor(BaseActivity.getCurrentContext().getResources().getColor(R.color.winnerList_btn_unselect));
                btn_winnerlist_select_week.setTextColor(Color.WHITE);
                btn_winnerlist_select_week.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_txt_winnerlist_select_week));
                btn_winnerlist_select_all.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_txt_winnerlist_unselect_all));

                // Same strip, parse and regroup steps as in onCreate, applied to the weekly
                // amount.
                if (Hawk.get("amount_week") != null) {
                    String amountWeek = "" + Hawk.get("amount_week");
                    amountWeek = amountWeek.replace(",", "");
                    if (amountWeek.length() > 0) {
                        double amount = Double.parseDouble(amountWeek);
                        String awardWin = new DecimalFormat("#,###").format(amount);
                        txt_award_winner_list.setText(awardWin + " تومان ");
                    }
                }

                if (Hawk.get("rank_week") != null) {
                    int rank_week = (int) Hawk.get("rank_week");
                    if (rank_week > 1) {
                        txt_number_winner_list.setText("" + rank_week);
                    } else {
                        txt_number_winner_list.setText("-");

                    }
                }
            }
        });

        // Switching to the all-time period. This listener shows the stored all-time prize and rank
        // before sending the request and opening the dialog. The week listener sends the request
        // and opens the dialog first.
        btn_winnerlist_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Same strip, parse and regroup steps as in onCreate: a stored "3,000,000" is
                // shown as "3,000,000 تومان ".
                if (Hawk.get("amount_all") != null) {
                    String amountAll = "" + Hawk.get("amount_all");
                    amountAll = amountAll.replace(",", "");
                    if (amountAll.length() > 0) {
                        double amount = Double.parseDouble(amountAll);
                        String awardWin = new DecimalFormat("#,###").format(amount);
                        txt_award_winner_list.setText(awardWin + " تومان ");
                    }
                }

                if (Hawk.get("rank_all") != null) {
                    int rank_all = (int) Hawk.get("rank_all");
                    if (rank_all > 1) {
                        txt_number_winner_list.setText("" + rank_all);
                    } else {
                        txt_number_winner_list.setText("-");
                    }
                }

                defaultSelection = false;
                // Period 0 is the all-time period, matching the non-week branch of onCreate.
                presenter.selectPeriod(0);
                showLoadingDialog();

                // Restyles the pair with the all-time button selected, mirroring the all-time
                // branch of onCreate.
                btn_winnerlist_select_week.setTextColor(BaseActivity.getCurrentContext().getResources().getColor(R.color.winnerList_btn_unselect));
                btn_winnerlist_select_all.setTextColor(Color.WHITE);
                btn_winnerlist_select_week.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_txt_winnerlist_unselect_week));
                btn_winnerlist_select_all.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_txt_winnerlist_select_all));


            }
        });

    }

    /**
     * Lets the base class handle every event first, then reacts only to WINNER_LIST. It rebuilds
     * the podium and the list from the event's leaderboard. It does not close the loading dialog.
     * Closing is left to dismissLoadingDialog or showSnackbar.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event.type == MessageEvent.MessageEventType.WINNER_LIST) {


            // The podium text and image views are looked up by id on each event instead of being
            // bound as fields.
            TextView txt_award_winnerList_number1 = (TextView) findViewById(R.id.txt_award_winnerList_number1);
            TextView txt_award_winnerList_number2 = (TextView) findViewById(R.id.txt_award_winnerList_number2);
            TextView txt_award_winnerList_number3 = (TextView) findViewById(R.id.txt_award_winnerList_number3);

            TextView txt_userName_winnerList_number1 = (TextView) findViewById(R.id.txt_userName_winnerList_number1);
            TextView txt_userName_winnerList_number2 = (TextView) findViewById(R.id.txt_userName_winnerList_number2);
            TextView txt_userName_winnerList_number3 = (TextView) findViewById(R.id.txt_userName_winnerList_number3);

            ImageView img_winner_list_number1 = (ImageView) findViewById(R.id.img_winner_list_number1);
            ImageView img_winner_list_number2 = (ImageView) findViewById(R.id.img_winner_list_number2);
            ImageView img_winner_list_number3 = (ImageView) findViewById(R.id.img_winner_list_number3);


            // Events of type WINNER_LIST must be MessageWinnerListEvent instances. Any other class
            // throws ClassCastException here.
            leaderboardResponse = ((MessageWinnerListEvent) event).leaderboard;
            latestWinners = new WinnerListModel();

            // winners is the response's own list, not a copy, so the removals below also shorten
            // leaderboardResponse.leaderboard.winners.
            ArrayList<JWinnerList> winners = leaderboardResponse.leaderboard.winners;
            ArrayList<JWinnerList> arraySpinnerWinners = new ArrayList<>();

            // The podium starts hidden and each place is shown again below only when this list
            // has a winner for it, so a shorter list does not keep the previous period's places.
            lyout_frame_place1.setVisibility(View.GONE);
            layout_frame_place2.setVisibility(View.GONE);
            layout_frame_place3.setVisibility(View.GONE);

            // Any non-empty list fills first place, and second and third are added as far as the
            // list reaches.
            if(winners.size()>0){

                // move up to the first three winners out of the list shown in the recycler
                for (int i = 0; i < ((Math.min(3, winners.size() + i))); i++) {
                    // The bound winners.size() + i stays at the starting size, because each pass
                    // removes one entry and increments i. The loop therefore runs min(3, n) times:
                    // n = 5 gives 3 passes and leaves 2, and n = 2 gives 2 passes and leaves 0.
                    // Always taking index 0 keeps the list order, so podium index 0 is the list's
                    // first entry.
                    arraySpinnerWinners.add(winners.get(0));
                    winners.remove(0);
                }

                // The loop above always moved at least one winner, so get(0) exists in this
                // branch.
                lyout_frame_place1.setVisibility(View.VISIBLE);
                txt_userName_winnerList_number1.setVisibility(View.VISIBLE);
                txt_userName_winnerList_number1.setText(arraySpinnerWinners.get(0).username);
                // won is an int, so "" + won has no commas and is never empty. A value of 500000
                // is shown as "500,000 تومان ".
                String awardWinners1 = "" + arraySpinnerWinners.get(0).won;

                awardWinners1 = awardWinners1.replace(",", "");
                if (awardWinners1.length() > 0) {
                    double amount = Double.parseDouble(awardWinners1);
                    String awardWin = new DecimalFormat("#,###").format(amount);
                    txt_award_winnerList_number1.setText(awardWin + " تومان ");
                }

                //*******************************************persoone2
                if (arraySpinnerWinners.size() > 1) {
                    // The second place frame is made visible only when a second winner exists.
                    layout_frame_place2.setVisibility(View.VISIBLE);
                    txt_userName_winnerList_number2.setVisibility(View.VISIBLE);
                    txt_userName_winnerList_number2.setText(arraySpinnerWinners.get(1).username);
                    String awardWinners2 = "" + arraySpinnerWinners.get(1).won;
                    awardWinners2 = awardWinners2.replace(",", "");
                    if (awardWinners2.length() > 0) {
                        double amount = Double.parseDouble(awardWinners2);
                        String awardWin = new DecimalFormat("#,###").format(amount);
                        txt_award_winnerList_number2.setText(awardWin + " تومان ");
                    }

                    //****************************************persoone3
                    if (arraySpinnerWinners.size() > 2) {
                        layout_frame_place3.setVisibility(View.VISIBLE);
                        txt_userName_winnerList_number3.setVisibility(View.VISIBLE);
                        txt_userName_winnerList_number3.setText(arraySpinnerWinners.get(2).username);
                        String awardWinners3 = "" + arraySpinnerWinners.get(2).won;
                        awardWinners3 = awardWinners3.replace(",", "");
                        if (awardWinners3.length() > 0) {
                            double amount = Double.parseDouble(awardWinners3);
                            String awardWin = new DecimalFormat("#,###").format(amount);
                            txt_award_winnerList_number3.setText(awardWin + " تومان ");
                        }

                    }
                }

                // First-place avatar. A non-null avatar path is loaded by Picasso from the same
                // URL pattern as the user's own photo. A null path falls back to icon phi and
                // background phc, each used only for values 0 to 8.
                int phi1 = arraySpinnerWinners.get(0).phi;
                int phc1 = arraySpinnerWinners.get(0).phc;
                // The URL is built before the null check, but it is only loaded when avatar is
                // non-null.
                String photoURL1 = ApiConfig.baseUrl + arraySpinnerWinners.get(0).avatar + "?pt=m100";

                if (arraySpinnerWinners.get(0).avatar != null) {
                    Picasso.with(this).load(photoURL1).into(img_winner_list_number1);
                } else {
                    // setPadding takes pixels, so the fallback icon is inset by 10 px on every
                    // side within its view.
                    img_winner_list_number1.setPadding(10, 10, 10, 10);
                    if (phi1 == 0) {
                        img_winner_list_number1.setImageResource(R.drawable.ic_avatar0);
                    }
                    if (phi1 == 1) {
                        img_winner_list_number1.setImageResource(R.drawable.ic_avatar1);
                    }
                    if (phi1 == 2) {
                        img_winner_list_number1.setImageResource(R.drawable.ic_avatar2);
                    }
                    if (phi1 == 3) {
                        img_winner_list_number1.setImageResource(R.drawable.ic_avatar3);
                    }
                    if (phi1 == 4) {
                        img_winner_list_number1.setImageResource(R.drawable.ic_avatar4);
                    }
                    if (phi1 == 5) {
                        img_winner_list_number1.setImageResource(R.drawable.ic_avatar5);
                    }
                    if (phi1 == 6) {
                        img_winner_list_number1.setImageResource(R.drawable.ic_avatar6);
                    }
                    if (phi1 == 7) {
                        img_winner_list_number1.setImageResource(R.drawable.ic_avatar7);
                    }
                    if (phi1 == 8) {
                        img_winner_list_number1.setImageResource(R.drawable.ic_avatar8);
                    }


                    if (phc1 == 0) {
                        img_winner_list_number1.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar0_chat));
                    }
                    if (phc1 == 1) {
                        img_winner_list_number1.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar1_chat));
                    }
                    if (phc1 == 2) {
                        img_winner_list_number1.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar2_chat));
                    }
                    if (phc1 == 3) {
                        img_winner_list_number1.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar3_chat));
                    }
                    if (phc1 == 4) {
                        img_winner_list_number1.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar4_chat));
                    }
                    if (phc1 == 5) {
                        img_winner_list_number1.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar5_chat));
                    }
                    if (phc1 == 6) {
                        img_winner_list_number1.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar6_chat));
                    }
                    if (phc1 == 7) {
                        img_winner_list_number1.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar7_chat));
                    }
                    if (phc1 == 8) {
                        img_winner_list_number1.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar8_chat));
                    }

                }

                // This guard matches the text guard for second place, so get(1) is only reached
                // when at least two winners were moved.
                if (arraySpinnerWinners.size() > 1) {
                    int phi2 = arraySpinnerWinners.get(1).phi;
                    int phc2 = arraySpinnerWinners.get(1).phc;
                    String photoURL2 = ApiConfig.baseUrl + arraySpinnerWinners.get(1).avatar + "?pt=m100";

                    if (arraySpinnerWinners.get(1).avatar != null) {
                        Picasso.with(this).load(photoURL2).into(img_winner_list_number2);
                    } else {
                        // The fallback for second place uses the same 10 px inset and the same 0
                        // to 8 icon and background mapping as first place.
                        img_winner_list_number2.setPadding(10, 10, 10, 10);
                        if (phi2 == 0) {
                            img_winner_list_number2.setImageResource(R.drawable.ic_avatar0);
                        }
                        if (phi2 == 1) {
                            img_winner_list_number2.setImageResource(R.drawable.ic_avatar1);
                        }
                        if (phi2 == 2) {
                            img_winner_list_number2.setImageResource(R.drawable.ic_avatar2);
                        }
                        if (phi2 == 3) {
                            img_winner_list_number2.setImageResource(R.drawable.ic_avatar3);
                        }
                        if (phi2 == 4) {
                            img_winner_list_number2.setImageResource(R.drawable.ic_avatar4);
                        }
                        if (phi2 == 5) {
                            img_winner_list_number2.setImageResource(R.drawable.ic_avatar5);
                        }
                        if (phi2 == 6) {
                            img_winner_list_number2.setImageResource(R.drawable.ic_avatar6);
                        }
                        if (phi2 == 7) {
                            img_winner_list_number2.setImageResource(R.drawable.ic_avatar7);
                        }
                        if (phi2 == 8) {
                            img_winner_list_number2.setImageResource(R.drawable.ic_avatar8);
                        }

                        if (phc2 == 0) {
                            img_winner_list_number2.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar0_chat));
                        }
                        if (phc2 == 1) {
                            img_winner_list_number2.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar1_chat));
                        }
                        if (phc2 == 2) {
                            img_winner_list_number2.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar2_chat));
                        }
                        if (phc2 == 3) {
                            img_winner_list_number2.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar3_chat));
                        }
                        if (phc2 == 4) {
                            img_winner_list_number2.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar4_chat));
                        }
                        if (phc2 == 5) {
                            img_winner_list_number2.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar5_chat));
                        }
                        if (phc2 == 6) {
                            img_winner_list_number2.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar6_chat));
                        }
                        if (phc2 == 7) {
                            img_winner_list_number2.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar7_chat));
                        }
                        if (phc2 == 8) {
                            img_winner_list_number2.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar8_chat));
                        }

                    }
                }
                // This guard matches the third-place text guard, so get(2) is only reached when
                // three winners were moved.
                if (arraySpinnerWinners.size() > 2) {
                    int phi3 = arraySpinnerWinners.get(2).phi;
                    int phc3 = arraySpinnerWinners.get(2).phc;
                    String photoURL3 = ApiConfig.baseUrl + arraySpinnerWinners.get(2).avatar + "?pt=m100";

                    if (arraySpinnerWinners.get(2).avatar != null) {
                        Picasso.with(this).load(photoURL3).into(img_winner_list_number3);
                    } else {
                        // The fallback for third place uses the same 10 px inset and the same 0 to
                        // 8 mapping for phi3 and phc3.
                        img_winner_list_number3.setPadding(10, 10, 10, 10);
                        if (phi3 == 0) {
                            img_winner_list_number3.setImageResource(R.drawable.ic_avatar0);
                        }
                        if (phi3 == 1) {
                            img_winner_list_number3.setImageResource(R.drawable.ic_avatar1);
                        }
                        if (phi3 == 2) {
                            img_winner_list_number3.setImageResource(R.drawable.ic_avatar2);
                        }
                        if (phi3 == 3) {
                            img_winner_list_number3.setImageResource(R.drawable.ic_avatar3);
                        }
                        if (phi3 == 4) {
                            img_winner_list_number3.setImageResource(R.drawable.ic_avatar4);
                        }
                        if (phi3 == 5) {
                            img_winner_list_number3.setImageResource(R.drawable.ic_avatar5);
                        }
                        if (phi3 == 6) {
                            img_winner_list_number3.setImageResource(R.drawable.ic_avatar6);
                        }
                        if (phi3 == 7) {
                            img_winner_list_number3.setImageResource(R.drawable.ic_avatar7);
                        }
                        if (phi3 == 8) {
                            img_winner_list_number3.setImageResource(R.drawable.ic_avatar8);
                        }

                        if (phc3 == 0) {
                            img_winner_list_number3.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar0_chat));
                        }
                        if (phc3 == 1) {
                            img_winner_list_number3.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar1_chat));
                        }
                        if (phc3 == 2) {
                            img_winner_list_number3.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar2_chat));
                        }
                        if (phc3 == 3) {
                            img_winner_list_number3.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar3_chat));
                        }
                        if (phc3 == 4) {
                            img_winner_list_number3.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar4_chat));
                        }
                        if (phc3 == 5) {
                            img_winner_list_number3.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar5_chat));
                        }
                        if (phc3 == 6) {
                            img_winner_list_number3.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar6_chat));
                        }
                        if (phc3 == 7) {
                            img_winner_list_number3.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar7_chat));
                        }
                        if (phc3 == 8) {
                            img_winner_list_number3.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar8_chat));
                        }

                    }

                }

            // Only the empty list reaches this branch, and it has no three winners to read, so
            // its podium stays hidden.
            }else if (winners.size() > 2) {
                String user1 = winners.get(0).username;
                String user2 = winners.get(1).username;
                String user3 = winners.get(2).username;

                txt_userName_winnerList_number1.setText(user1);
                txt_userName_winnerList_number2.setText(user2);
                txt_userName_winnerList_number3.setText(user3);

                int x = winners.get(0).won;
                int y = winners.get(1).won;
                int z = winners.get(2).won;

                String xx = "" + x;
                xx = xx.replace(",", "");
                if (xx.length() > 0) {
                    double amount = Double.parseDouble(xx);
                    String awardWin = new DecimalFormat("#,###").format(amount);
                    txt_award_winnerList_number1.setText(awardWin + " تومان ");
                }

                String yy = "" + y;
                yy = yy.replace(",", "");
                if (yy.length() > 0) {
                    double amount = Double.parseDouble(yy);
                    String awardWin = new DecimalFormat("#,###").format(amount);
                    txt_award_winnerList_number2.setText(awardWin + " تومان ");
                }

                String zz = "" + z;
                zz = zz.replace(",", "");
                if (zz.length() > 0) {
                    double amount = Double.parseDouble(zz);
                    String awardWin = new DecimalFormat("#,###").format(amount);
                    txt_award_winnerList_number3.setText(awardWin + " تومان ");
                }

                // The avatar handling in this block follows the same rules as the podium code
                // above, but reads directly from winners instead of the moved entries.
                int phi1 = winners.get(0).phi;
                int phi2 = winners.get(1).phi;
                int phi3 = winners.get(2).phi;
                int phc1 = winners.get(0).phc;
                int phc2 = winners.get(1).phc;
                int phc3 = winners.get(2).phc;
                String photoURL1 = ApiConfig.baseUrl + winners.get(0).avatar + "?pt=m100";
                String photoURL2 = ApiConfig.baseUrl + winners.get(1).avatar + "?pt=m100";
                String photoURL3 = ApiConfig.baseUrl + winners.get(2).avatar + "?pt=m100";
                if (winners.get(0).avatar != null) {
                    Picasso.with(this).load(photoURL1).into(img_winner_list_number1);

                } else {
                    img_winner_list_number1.setPadding(10, 10, 10, 10);
                    if (phi1 == 0) {
                        img_winner_list_number1.setImageResource(R.drawable.ic_avatar0);
                    }
                    if (phi1 == 1) {
                        img_winner_list_number1.setImageResource(R.drawable.ic_avatar1);
                    }
                    if (phi1 == 2) {
                        img_winner_list_number1.setImageResource(R.drawable.ic_avatar2);
                    }
                    if (phi1 == 3) {
                        img_winner_list_number1.setImageResource(R.drawable.ic_avatar3);
                    }
                    if (phi1 == 4) {
                        img_winner_list_number1.setImageResource(R.drawable.ic_avatar4);
                    }
                    if (phi1 == 5) {
                        img_winner_list_number1.setImageResource(R.drawable.ic_avatar5);
                    }
                    if (phi1 == 6) {
                        img_winner_list_number1.setImageResource(R.drawable.ic_avatar6);
                    }
                    if (phi1 == 7) {
                        img_winner_list_number1.setImageResource(R.drawable.ic_avatar7);
                    }
                    if (phi1 == 8) {
                        img_winner_list_number1.setImageResource(R.drawable.ic_avatar8);
                    }


                    if (phc1 == 0) {
                        img_winner_list_number1.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar0_chat));
                    }
                    if (phc1 == 1) {
                        img_winner_list_number1.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar1_chat));
                    }
                    if (phc1 == 2) {
                        img_winner_list_number1.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar2_chat));
                    }
                    if (phc1 == 3) {
                        img_winner_list_number1.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar3_chat));
                    }
                    if (phc1 == 4) {
                        img_winner_list_number1.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar4_chat));
                    }
                    if (phc1 == 5) {
                        img_winner_list_number1.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar5_chat));
                    }
                    if (phc1 == 6) {
                        img_winner_list_number1.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar6_chat));
                    }
                    if (phc1 == 7) {
                        img_winner_list_number1.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar7_chat));
                    }
                    if (phc1 == 8) {
                        img_winner_list_number1.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar8_chat));
                    }

                }
                if (winners.get(1).avatar != null) {
                    Picasso.with(this).load(photoURL2).into(img_winner_list_number2);
                } else {
                    img_winner_list_number2.setPadding(10, 10, 10, 10);
                    if (phi2 == 0) {
                        img_winner_list_number2.setImageResource(R.drawable.ic_avatar0);
                    }
                    if (phi2 == 1) {
                        img_winner_list_number2.setImageResource(R.drawable.ic_avatar1);
                    }
                    if (phi2 == 2) {
                        img_winner_list_number2.setImageResource(R.drawable.ic_avatar2);
                    }
                    if (phi2 == 3) {
                        img_winner_list_number2.setImageResource(R.drawable.ic_avatar3);
                    }
                    if (phi2 == 4) {
                        img_winner_list_number2.setImageResource(R.drawable.ic_avatar4);
                    }
                    if (phi2 == 5) {
                        img_winner_list_number2.setImageResource(R.drawable.ic_avatar5);
                    }
                    if (phi2 == 6) {
                        img_winner_list_number2.setImageResource(R.drawable.ic_avatar6);
                    }
                    if (phi2 == 7) {
                        img_winner_list_number2.setImageResource(R.drawable.ic_avatar7);
                    }
                    if (phi2 == 8) {
                        img_winner_list_number2.setImageResource(R.drawable.ic_avatar8);
                    }

                    if (phc2 == 0) {
                        img_winner_list_number2.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar0_chat));
                    }
                    if (phc2 == 1) {
                        img_winner_list_number2.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar1_chat));
                    }
                    if (phc2 == 2) {
                        img_winner_list_number2.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar2_chat));
                    }
                    if (phc2 == 3) {
                        img_winner_list_number2.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar3_chat));
                    }
                    if (phc2 == 4) {
                        img_winner_list_number2.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar4_chat));
                    }
                    if (phc2 == 5) {
                        img_winner_list_number2.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar5_chat));
                    }
                    if (phc2 == 6) {
                        img_winner_list_number2.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar6_chat));
                    }
                    if (phc2 == 7) {
                        img_winner_list_number2.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar7_chat));
                    }
                    if (phc2 == 8) {
                        img_winner_list_number2.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar8_chat));
                    }

                }

                if (winners.get(2).avatar != null) {
                    Picasso.with(this).load(photoURL3).into(img_winner_list_number3);
                } else {
                    img_winner_list_number3.setPadding(10, 10, 10, 10);
                    if (phi3 == 0) {
                        img_winner_list_number3.setImageResource(R.drawable.ic_avatar0);
                    }
                    if (phi3 == 1) {
                        img_winner_list_number3.setImageResource(R.drawable.ic_avatar1);
                    }
                    if (phi3 == 2) {
                        img_winner_list_number3.setImageResource(R.drawable.ic_avatar2);
                    }
                    if (phi3 == 3) {
                        img_winner_list_number3.setImageResource(R.drawable.ic_avatar3);
                    }
                    if (phi3 == 4) {
                        img_winner_list_number3.setImageResource(R.drawable.ic_avatar4);
                    }
                    if (phi3 == 5) {
                        img_winner_list_number3.setImageResource(R.drawable.ic_avatar5);
                    }
                    if (phi3 == 6) {
                        img_winner_list_number3.setImageResource(R.drawable.ic_avatar6);
                    }
                    if (phi3 == 7) {
                        img_winner_list_number3.setImageResource(R.drawable.ic_avatar7);
                    }
                    if (phi3 == 8) {
                        img_winner_list_number3.setImageResource(R.drawable.ic_avatar8);
                    }

                    if (phc3 == 0) {
                        img_winner_list_number3.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar0_chat));
                    }
                    if (phc3 == 1) {
                        img_winner_list_number3.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar1_chat));
                    }
                    if (phc3 == 2) {
                        img_winner_list_number3.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar2_chat));
                    }
                    if (phc3 == 3) {
                        img_winner_list_number3.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar3_chat));
                    }
                    if (phc3 == 4) {
                        img_winner_list_number3.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar4_chat));
                    }
                    if (phc3 == 5) {
                        img_winner_list_number3.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar5_chat));
                    }
                    if (phc3 == 6) {
                        img_winner_list_number3.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar6_chat));
                    }
                    if (phc3 == 7) {
                        img_winner_list_number3.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar7_chat));
                    }
                    if (phc3 == 8) {
                        img_winner_list_number3.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.radius_circular_avatar8_chat));
                    }

                }

            }
            // Only the entries left after the podium reach the recycler: 10 winners give 3 podium
            // places and 7 rows, and 3 or fewer give an empty list. A new model, adapter and
            // vertical layout manager are created for every event.
            winnerItems = new WinnerListModel(winners);
            winnerAdapter = new WinnerListAdapter(BaseActivity.getCurrentContext(), winnerItems);
            layoutManager = new LinearLayoutManager(BaseActivity.getCurrentContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            // Looks up the recycler again by the same id that is bound above, then attaches the
            // new manager before the adapter.
            winner_list_recycler = (RecyclerView) findViewById(R.id.winner_list_recycler);
            winner_list_recycler.setLayoutManager(layoutManager);

            winner_list_recycler.setAdapter(winnerAdapter);

        }
    }


    /**
     * The message argument is not used. This closes whichever dialog showLoadingDialog created
     * last.
     */
    @Override
    public void dismissLoadingDialog(String message) {
        loadingDialog.dismiss();
    }

    /**
     * Closes the current loading dialog, then shows a long Snackbar anchored to the root layout.
     * It has white action text, the snackBarColor background and a right-to-left layout direction.
     */
    @Override
    public void showSnackbar(String message) {
        loadingDialog.dismiss();
        Snackbar snackbar = Snackbar
                .make(layout_winnerList, message, Snackbar.LENGTH_LONG)
                .setActionTextColor(Color.WHITE);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(BaseActivity.getCurrentContext(), R.color.snackBarColor));
        ViewCompat.setLayoutDirection(sbView, ViewCompat.LAYOUT_DIRECTION_RTL);
        snackbar.show();

    }


    /**
     * Opens a new title-less dialog with the loading layout and replaces the loadingDialog field.
     * The window is resized to fill the screen after show, and its decor background is made
     * transparent, so only the layout's own content is drawn over the screen.
     */
    private void showLoadingDialog() {
        loadingDialog = new Dialog(BaseActivity.getCurrentContext());
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.layout_loding_request);
        loadingDialog.show();
        loadingDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadingDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

    }

    /**
     * Runs on every return to the screen. It calls cancelDelay on the application object and sends
     * a "Leaderboard" screen view hit, so each resume counts as a new view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((BaseActivity) getApplication()).cancelDelay();
        // Analytics
        tracker.setScreenName("Leaderboard");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Closes the screen.
     */
    @OnClick
    public void btn_winnerList_back() {
        finish();
    }

    /**
     * Back navigation goes through the default handling and then calls finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Colors the screen from the stored theme. The first two gradient entries become the top and
     * bottom colors. The details area gets a top-to-bottom gradient between them, the root gets
     * the bottom color and the toolbar gets the top color. An empty theme JSON leaves the layout's
     * own backgrounds.
     */
    private void applyThemeBackground() {
        // loadTheme runs before getThemeJson is checked on the next line.
        preferences.loadTheme();

        if (!preferences.getThemeJson().equals("")) {
            // The theme JSON is read through Hawk.get("theme"), not through getThemeJson. The check on
            // getThemeJson therefore assumes both hold the same stored theme.
            String storedTheme = (String) Hawk.get("theme");
            JTheme theme = JsonParser.getInstance().fromJson(storedTheme, JTheme.class);

            // Color.parseColor accepts strings such as "#112233" or "#80112233" and throws
            // IllegalArgumentException for unknown formats. The gradient list must hold at least
            // two entries, or get(1) throws IndexOutOfBoundsException.
            int topGr = Color.parseColor(theme.background.gradient.get(0).toString());
            int bottomGr = Color.parseColor(theme.background.gradient.get(1).toString());

            // With the colors "#112233" and "#445566", the details area fades from #112233 at the
            // top to #445566 at the bottom, and the root background is #445566.
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{topGr, bottomGr});
            layout_winnerList_details.setBackground(drawable);
            layout_winnerList.setBackgroundColor(bottomGr);
            toolbar_layout_winnerList.setBackgroundColor(topGr);



        }
    }

}
