/*
 * Connects HomeActivity to its inflated layout. The constructor looks up each required id in
 * source and stores the typed view in a matching field on the activity. For ten of the views it
 * also installs a debounced click listener that calls a same-named handler on the activity. The
 * binding keeps those ten clickable views in its own fields, since one of them has no activity
 * field and unbind needs all of them. The constructor must finish before unbind is called. Unbind
 * then nulls every activity field, detaches each listener and drops the binding's own references.
 */
package ir.u10q.app.app.home;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.u10q.app.R;

/**
 * Binds the home screen's views to HomeActivity fields and routes ten clickable views to its
 * handlers. All lookups run once in the constructor against source.
 */
public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled at the start of unbind; a null value is how unbind detects
     * that it already ran.
     */
    private HomeActivity target;

    /**
     * These ten fields hold the clickable views so that unbind can detach their listeners; they
     * are non-null from a completed constructor until unbind.
     */
    private View rankView;
    private View amountView;
    private View announceView;
    private View inviteFriendView;
    private View logoutIconView;
    private View helpView;
    private View listWinnerView;
    private View extraLifeView;
    private View goToMatchView;
    private View animationDailyView;

    /**
     * A missing id or a view of the wrong type throws at the first failing lookup, leaving any
     * earlier assignments on the target in place.
     */
    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        // Stored before any lookup, but if a lookup throws, the binding object is never returned,
        // so unbind cannot run for a partly bound screen.
        this.target = target;

        // The field name differs from the id here, so the description names the field crdLayout
        // while the lookup uses layout_home.
        target.crdLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_home, "field 'crdLayout'", ConstraintLayout.class);
        target.tvIncomeHint = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvIncomeHint, "field 'tvIncomeHint'", TextView.class);
        target.tvRateHint = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvRateHint, "field 'tvRateHint'", TextView.class);
        // These ids must match the layout's ids exactly as written; the R.id name is checked at
        // compile time, but the expected view class is checked only at run time.
        target.img_backgraound_home_top = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_backgraound_home_top, "field 'img_backgraound_home_top'", ImageView.class);
        target.img_backgraound_home_bottom = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_backgraound_home_bottom, "field 'img_backgraound_home_bottom'", ImageView.class);
        // Each clickable view is found once and then cast, so the field, the listener and the
        // stored view below are one instance.
        View view = butterknife.internal.Utils.findRequiredView(source, R.id.layout_click_rank_Home, "field 'layout_click_rank_Home' and method 'layout_click_rank_Home'");
        // castView checks the found view against LinearLayout; if the layout uses another class
        // for this id, binding throws with only the field named in the message, since the lookup
        // itself succeeded.
        target.layout_click_rank_Home = butterknife.internal.Utils.castView(view, R.id.layout_click_rank_Home, "field 'layout_click_rank_Home'", LinearLayout.class);
        rankView = view;
        // All debounced listeners share one gate. A second click on any of these views in the same
        // frame is dropped, even on a different button.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener calls the target directly, which is why the target parameter is
                // final.
                target.layout_click_rank_Home();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.layout_click_amount_Home, "field 'layout_click_amount_Home' and method 'layout_click_amount_Home'");
        target.layout_click_amount_Home = butterknife.internal.Utils.castView(view, R.id.layout_click_amount_Home, "field 'layout_click_amount_Home'", LinearLayout.class);
        amountView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.layout_click_amount_Home();
            }
        });
        // The view behind btn_announce is typed as a ConstraintLayout, so the layout must give
        // this id to a ConstraintLayout or a subclass, not to a Button like the next control.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_announce, "field 'btn_announce' and method 'btn_announce'");
        target.btn_announce = butterknife.internal.Utils.castView(view, R.id.btn_announce, "field 'btn_announce'", ConstraintLayout.class);
        announceView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_announce();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_invite_friend, "field 'btn_invite_friend' and method 'btn_invite_friend'");
        target.btn_invite_friend = butterknife.internal.Utils.castView(view, R.id.btn_invite_friend, "field 'btn_invite_friend'", Button.class);
        inviteFriendView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_invite_friend();
            }
        });
        // The logout and help controls are ImageViews that take clicks directly; their handlers
        // receive no View argument, because each doClick calls them without parameters.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.home_logout_icon, "field 'home_logout_icon' and method 'home_logout_icon'");
        target.home_logout_icon = butterknife.internal.Utils.castView(view, R.id.home_logout_icon, "field 'home_logout_icon'", ImageView.class);
        logoutIconView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.home_logout_icon();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_help_home, "field 'btn_help_home' and method 'btn_help_home'");
        target.btn_help_home = butterknife.internal.Utils.castView(view, R.id.btn_help_home, "field 'btn_help_home'", ImageView.class);
        helpView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_help_home();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_list_winner, "field 'btn_list_winner' and method 'btn_list_winner'");
        target.btn_list_winner = butterknife.internal.Utils.castView(view, R.id.btn_list_winner, "field 'btn_list_winner'", Button.class);
        listWinnerView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_list_winner();
            }
        });
        // These text and layout views are fields only and get no click handlers.
        target.txt_next_match = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_next_match, "field 'txt_next_match'", TextView.class);
        target.txt_cash_award = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_cash_award, "field 'txt_cash_award'", TextView.class);
        target.tvIncomeHowMatch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvIncomeHowMatch, "field 'tvIncomeHowMatch'", TextView.class);
        target.tvUsername = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
        // The same id name is used on the GetLife screen as well. Each binding searches only its
        // own source view, so the two do not clash.
        target.txt_heveLife_show = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_heveLife_show, "field 'txt_heveLife_show'", TextView.class);
        target.txt_ranking = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_ranking, "field 'txt_ranking'", TextView.class);
        // txt_haveLife and txt_heveLife_show are separate ids, and each needs its own view in the
        // layout.
        target.txt_haveLife = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_haveLife, "field 'txt_haveLife'", TextView.class);
        // Although it is a TextView, this view is both a field and a click target.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.txt_home_extraLife, "field 'txt_home_extraLife' and method 'txt_home_extraLife'");
        target.txt_home_extraLife = butterknife.internal.Utils.castView(view, R.id.txt_home_extraLife, "field 'txt_home_extraLife'", TextView.class);
        extraLifeView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.txt_home_extraLife();
            }
        });
        // This is a field-only lookup between two click bindings; it leaves the local view
        // variable alone, which is reassigned on the next line.
        target.home_lin_time_match = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.home_lin_time_match, "field 'home_lin_time_match'", LinearLayout.class);
        // home_goToMatch is a TextView used as a button; its handler goes through the same
        // debounced listener type as the other controls.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.home_goToMatch, "field 'home_goToMatch' and method 'home_goToMatch'");
        target.home_goToMatch = butterknife.internal.Utils.castView(view, R.id.home_goToMatch, "field 'home_goToMatch'", TextView.class);
        goToMatchView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.home_goToMatch();
            }
        });
        // The views from layout_join_match to img_avatar_home are fields only, so HomeActivity
        // reaches them through its fields but gets no click callbacks from them.
        target.layout_join_match = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_join_match, "field 'layout_join_match'", ConstraintLayout.class);
        target.txt_cashReward_home = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_cashReward_home, "field 'txt_cashReward_home'", TextView.class);
        target.txt_home_number_announce = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_home_number_announce, "field 'txt_home_number_announce'", TextView.class);
        target.layout_icon_home = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_icon_home, "field 'layout_icon_home'", LinearLayout.class);
        target.layout_daily = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_daily, "field 'layout_daily'", ConstraintLayout.class);
        target.layout_home_news = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_home_news, "field 'layout_home_news'", RelativeLayout.class);
        // img_profile is typed as a plain ImageView, while img_avatar_home below needs a
        // CircleImageView in the layout, or the cast throws.
        target.img_profile = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'img_profile'", ImageView.class);
        target.img_avatar_home = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_avatar_home, "field 'img_avatar_home'", CircleImageView.class);
        // This is a click-only binding with no field on HomeActivity. It is the last lookup, so it
        // runs only if every earlier id was found.
        animationDailyView = butterknife.internal.Utils.findRequiredView(source, R.id.btn_animation_daily, "method 'btn_animation_daily'");
        animationDailyView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_animation_daily();
            }
        });
    }

    @Override
    public void unbind() {
        // Reads target into a local first, because the field is cleared next and the local is what
        // the nulling below writes through.
        HomeActivity target = this.target;
        // A second call finds target null and throws, so each binding can be unbound once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the other steps means that a failure later in this method still
        // leaves the binding marked as unbound.
        this.target = null;

        // All thirty activity fields set in the constructor are nulled here in the same order, so
        // the activity holds no views after unbind.
        target.crdLayout = null;
        target.tvIncomeHint = null;
        target.tvRateHint = null;
        target.img_backgraound_home_top = null;
        target.img_backgraound_home_bottom = null;
        target.layout_click_rank_Home = null;
        target.layout_click_amount_Home = null;
        target.btn_announce = null;
        target.btn_invite_friend = null;
        target.home_logout_icon = null;
        target.btn_help_home = null;
        target.btn_list_winner = null;
        target.txt_next_match = null;
        target.txt_cash_award = null;
        target.tvIncomeHowMatch = null;
        target.tvUsername = null;
        target.txt_heveLife_show = null;
        target.txt_ranking = null;
        target.txt_haveLife = null;
        target.txt_home_extraLife = null;
        target.home_lin_time_match = null;
        target.home_goToMatch = null;
        target.layout_join_match = null;
        target.txt_cashReward_home = null;
        target.txt_home_number_announce = null;
        target.layout_icon_home = null;
        target.layout_daily = null;
        target.layout_home_news = null;
        target.img_profile = null;
        target.img_avatar_home = null;

        // Each listener is removed before its reference is dropped, since the anonymous listeners
        // capture target, and otherwise the views would keep the activity reachable.
        rankView.setOnClickListener(null);
        rankView = null;
        amountView.setOnClickListener(null);
        amountView = null;
        announceView.setOnClickListener(null);
        announceView = null;
        inviteFriendView.setOnClickListener(null);
        inviteFriendView = null;
        logoutIconView.setOnClickListener(null);
        logoutIconView = null;
        helpView.setOnClickListener(null);
        helpView = null;
        listWinnerView.setOnClickListener(null);
        listWinnerView = null;
        extraLifeView.setOnClickListener(null);
        extraLifeView = null;
        goToMatchView.setOnClickListener(null);
        goToMatchView = null;
        // The click-only view is detached here too; it is the only one of the ten with no matching
        // activity field, so it appears nowhere in the block above.
        animationDailyView.setOnClickListener(null);
        animationDailyView = null;
    }
}
