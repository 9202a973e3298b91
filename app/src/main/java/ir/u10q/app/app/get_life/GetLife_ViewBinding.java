/*
 * Binds the GetLife screen's views to its fields and routes taps on seven of those views to
 * handler methods of the same name on GetLife. The constructor looks up each view by id in the
 * given root, casts it to the field's declared type and stores it on the target. For each
 * clickable view it attaches a debouncing listener that calls the handler, and keeps that view in
 * a private field. unbind() reverses all of this and may run only once per binding; a second call
 * throws.
 */
package ir.u10q.app.app.get_life;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import ir.u10q.app.R;

/**
 * One instance serves one GetLife target and one view tree; build a new binding to bind again.
 */
public class GetLife_ViewBinding implements Unbinder {
    /**
     * Holds the bound screen until unbind(), which sets it to null; a null value marks the binding
     * as already cleared.
     */
    private GetLife target;

    /**
     * These seven fields exist only so unbind() can detach the listeners; views without a click
     * handler are not kept here.
     */
    private View btnBuyLifeView;
    private View minusLifeView;
    private View dailyView;
    private View showAnswerView;
    private View showWinnersView;
    private View plusLifeView;
    private View backView;

    /**
     * Each required lookup fails with an exception if the id is not in the source tree or the view
     * has the wrong type, so a layout missing any of these ids cannot be bound.
     */
    public GetLife_ViewBinding(final GetLife target, View source) {
        this.target = target;

        // The quoted description string is used only in the error message when the lookup fails.
        target.layout_getLife = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_getLife, "field 'layout_getLife'", ConstraintLayout.class);
        target.txt_heveLife_show = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_heveLife_show, "field 'txt_heveLife_show'", TextView.class);
        target.card_changeMoney2Life = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.card_changeMoney2Life, "field 'card_changeMoney2Life'", CardView.class);
        target.txt_income_getLife = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_income_getLife, "field 'txt_income_getLife'", TextView.class);
        target.txt_show_life_getLife = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_show_life_getLife, "field 'txt_show_life_getLife'", TextView.class);
        target.txt_money_getLife = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_money_getLife, "field 'txt_money_getLife'", TextView.class);
        target.btn_buy_life_getLife_unadd = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_buy_life_getLife_unadd, "field 'btn_buy_life_getLife_unadd'", TextView.class);
        // Clickable fields are found as a plain View first so the same reference can be cast into
        // the field and also given the listener.
        View view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_buy_life_getLife, "field 'btn_buy_life_getLife' and method 'btn_buy_life_getLife'");
        target.btn_buy_life_getLife = butterknife.internal.Utils.castView(view, R.id.btn_buy_life_getLife, "field 'btn_buy_life_getLife'", TextView.class);
        btnBuyLifeView = view;
        // Butter Knife's debouncing listener ignores a rapid repeat click, so a double tap calls
        // the handler once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener reaches the screen through the captured target parameter, not the
                // field, so it keeps working after this.target is cleared until the listener
                // itself is removed.
                target.btn_buy_life_getLife();
            }
        });
        target.layout_unadd_getLife = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_unadd_getLife, "field 'layout_unadd_getLife'", ConstraintLayout.class);
        target.layout_sale_getLife = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_sale_getLife, "field 'layout_sale_getLife'", ConstraintLayout.class);
        // The local view variable is reused for each clickable lookup; each result must be copied
        // to its own private field before the next reuse, or unbind() could not reach it.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.layout_click_minus_getLife, "field 'layout_click_minus_getLife' and method 'layout_click_minus_getLife'");
        target.layout_click_minus_getLife = butterknife.internal.Utils.castView(view, R.id.layout_click_minus_getLife, "field 'layout_click_minus_getLife'", LinearLayout.class);
        minusLifeView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.layout_click_minus_getLife();
            }
        });
        target.btn_minusLife_getLife = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_minusLife_getLife, "field 'btn_minusLife_getLife'", ImageView.class);
        target.full_screen_progress_bar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.full_screen_progress_bar, "field 'full_screen_progress_bar'", RelativeLayout.class);
        target.txt_timer_daily_getLife = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_timer_daily_getLife, "field 'txt_timer_daily_getLife'", TextView.class);
        target.txt_timeout_daily_getLife = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_timeout_daily_getLife, "field 'txt_timeout_daily_getLife'", TextView.class);
        target.txt_show_nextDaily_getLife = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_show_nextDaily_getLife, "field 'txt_show_nextDaily_getLife'", TextView.class);
        target.txt_timer_nextdaily_getLife = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_timer_nextdaily_getLife, "field 'txt_timer_nextdaily_getLife'", TextView.class);
        target.txt_daily_detalis_getLife = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_daily_detalis_getLife, "field 'txt_daily_detalis_getLife'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.layout_daily_getLife, "field 'layout_daily_getLife' and method 'layout_daily_getLife'");
        target.layout_daily_getLife = butterknife.internal.Utils.castView(view, R.id.layout_daily_getLife, "field 'layout_daily_getLife'", ConstraintLayout.class);
        dailyView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.layout_daily_getLife();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.layout_showAnswer_getLife, "field 'layout_showAnswer_getLife' and method 'layout_showAnswer_getLife'");
        target.layout_showAnswer_getLife = butterknife.internal.Utils.castView(view, R.id.layout_showAnswer_getLife, "field 'layout_showAnswer_getLife'", ConstraintLayout.class);
        showAnswerView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.layout_showAnswer_getLife();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.layout_showWinners_getLife, "field 'layout_showWinners_getLife' and method 'layout_showWinners_getLife'");
        target.layout_showWinners_getLife = butterknife.internal.Utils.castView(view, R.id.layout_showWinners_getLife, "field 'layout_showWinners_getLife'", ConstraintLayout.class);
        showWinnersView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.layout_showWinners_getLife();
            }
        });
        target.layout_dailyShow_getLife = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_dailyShow_getLife, "field 'layout_dailyShow_getLife'", ConstraintLayout.class);
        target.txt_dieHard_detalis_getLife = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_dieHard_detalis_getLife, "field 'txt_dieHard_detalis_getLife'", TextView.class);
        target.card_DieHard = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.card_DieHard, "field 'card_DieHard'", CardView.class);
        target.layout_getLife_buyLife = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_getLife_buyLife, "field 'layout_getLife_buyLife'", ConstraintLayout.class);
        target.recycler_buyLife = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycler_buyLife, "field 'recycler_buyLife'", RecyclerView.class);
        // The plus and back views have a click handler but no matching field on GetLife, so they
        // are looked up without a cast and stored only here.
        plusLifeView = butterknife.internal.Utils.findRequiredView(source, R.id.layout_click_plus_getLife, "method 'layout_click_plus_getLife'");
        plusLifeView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.layout_click_plus_getLife();
            }
        });
        backView = butterknife.internal.Utils.findRequiredView(source, R.id.btn_getLife_back, "method 'btn_getLife_back'");
        backView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_getLife_back();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled before any clearing, so a
        // repeated unbind() hits the null check and throws instead of running twice.
        GetLife target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments GetLife holds no view references, so any handler or callback
        // that touches these fields after unbind() will see null.
        target.layout_getLife = null;
        target.txt_heveLife_show = null;
        target.card_changeMoney2Life = null;
        target.txt_income_getLife = null;
        target.txt_show_life_getLife = null;
        target.txt_money_getLife = null;
        target.btn_buy_life_getLife_unadd = null;
        target.btn_buy_life_getLife = null;
        target.layout_unadd_getLife = null;
        target.layout_sale_getLife = null;
        target.layout_click_minus_getLife = null;
        target.btn_minusLife_getLife = null;
        target.full_screen_progress_bar = null;
        target.txt_timer_daily_getLife = null;
        target.txt_timeout_daily_getLife = null;
        target.txt_show_nextDaily_getLife = null;
        target.txt_timer_nextdaily_getLife = null;
        target.txt_daily_detalis_getLife = null;
        target.layout_daily_getLife = null;
        target.layout_showAnswer_getLife = null;
        target.layout_showWinners_getLife = null;
        target.layout_dailyShow_getLife = null;
        target.txt_dieHard_detalis_getLife = null;
        target.card_DieHard = null;
        target.layout_getLife_buyLife = null;
        target.recycler_buyLife = null;

        // Each anonymous listener captures the target, so removing it stops the views from keeping
        // GetLife reachable after unbind.
        btnBuyLifeView.setOnClickListener(null);
        btnBuyLifeView = null;
        minusLifeView.setOnClickListener(null);
        minusLifeView = null;
        dailyView.setOnClickListener(null);
        dailyView = null;
        showAnswerView.setOnClickListener(null);
        showAnswerView = null;
        showWinnersView.setOnClickListener(null);
        showWinnersView = null;
        plusLifeView.setOnClickListener(null);
        plusLifeView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
