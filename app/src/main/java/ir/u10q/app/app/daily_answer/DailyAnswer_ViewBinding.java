/*
 * Binds a DailyAnswer to its views in the ButterKnife style. The constructor looks up each
 * required view by id, assigns it to the activity's field and attaches click listeners that call
 * the activity's two @OnClick methods. unbind reverses this and may run only once per binding.
 */
package ir.u10q.app.app.daily_answer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.u10q.app.R;

public class DailyAnswer_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target means the binding was already released.
     */
    private DailyAnswer target;

    /**
     * Held only so that unbind can detach the click listeners; the cancel button has no field on
     * the activity.
     */
    private View viewDailyCancelAnswer;
    private View viewShareDailyAnswer;

    public DailyAnswer_ViewBinding(DailyAnswer target, View source) {
        this.target = target;

        View view;
        // Each findRequired call throws with the field name in its message when the layout lacks
        // that id or the view has the wrong type, so the layout must contain every bound view.
        target.txt_daily_true_answer = Utils.findRequiredViewAsType(source, R.id.txt_daily_true_answer, "field 'txt_daily_true_answer'", TextView.class);
        target.txt_daily_false_answer = Utils.findRequiredViewAsType(source, R.id.txt_daily_false_answer, "field 'txt_daily_false_answer'", TextView.class);
        target.txt_daily_no_answer = Utils.findRequiredViewAsType(source, R.id.txt_daily_no_answer, "field 'txt_daily_no_answer'", TextView.class);
        target.txt_question_daily_answer = Utils.findRequiredViewAsType(source, R.id.txt_question_daily_answer, "field 'txt_question_daily_answer'", TextView.class);
        target.txt_daily_asnwer1_answer = Utils.findRequiredViewAsType(source, R.id.txt_daily_asnwer1_answer, "field 'txt_daily_asnwer1_answer'", TextView.class);
        target.txt_daily_asnwer2_answer = Utils.findRequiredViewAsType(source, R.id.txt_daily_asnwer2_answer, "field 'txt_daily_asnwer2_answer'", TextView.class);
        target.txt_daily_asnwer3_answer = Utils.findRequiredViewAsType(source, R.id.txt_daily_asnwer3_answer, "field 'txt_daily_asnwer3_answer'", TextView.class);
        target.txt_daily_asnwer4_answer = Utils.findRequiredViewAsType(source, R.id.txt_daily_asnwer4_answer, "field 'txt_daily_asnwer4_answer'", TextView.class);
        // The share button is both a field and a click target, so it is found once, cast for the
        // field and kept for the listener.
        view = Utils.findRequiredView(source, R.id.btn_share_daily_answer, "field 'btn_share_daily_answer' and method 'btn_share_daily_answer'");
        target.btn_share_daily_answer = Utils.castView(view, R.id.btn_share_daily_answer, "field 'btn_share_daily_answer'", TextView.class);
        viewShareDailyAnswer = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself,
        // so a quick double tap opens one chooser.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_share_daily_answer();
            }
        });
        target.img_daily_quiz_answer = Utils.findRequiredViewAsType(source, R.id.img_daily_quiz_answer, "field 'img_daily_quiz_answer'", io.github.florent37.shapeofview.ShapeOfView.class);
        target.img_daily_quiz2_answer = Utils.findRequiredViewAsType(source, R.id.img_daily_quiz2_answer, "field 'img_daily_quiz2_answer'", ImageView.class);
        // The cancel button is looked up only to wire btn_daily_cancel_answer; no field is
        // assigned.
        view = Utils.findRequiredView(source, R.id.btn_daily_cancel_answer, "method 'btn_daily_cancel_answer'");
        viewDailyCancelAnswer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btn_daily_cancel_answer();
            }
        });
    }

    @Override
    public void unbind() {
        DailyAnswer target = this.target;
        // A second unbind throws IllegalStateException because the first call nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.txt_daily_true_answer = null;
        target.txt_daily_false_answer = null;
        target.txt_daily_no_answer = null;
        target.txt_question_daily_answer = null;
        target.txt_daily_asnwer1_answer = null;
        target.txt_daily_asnwer2_answer = null;
        target.txt_daily_asnwer3_answer = null;
        target.txt_daily_asnwer4_answer = null;
        target.btn_share_daily_answer = null;
        target.img_daily_quiz_answer = null;
        target.img_daily_quiz2_answer = null;

        // Detaching the listeners removes the views' references to the activity, which the
        // anonymous listeners captured.
        viewShareDailyAnswer.setOnClickListener(null);
        viewShareDailyAnswer = null;
        viewDailyCancelAnswer.setOnClickListener(null);
        viewDailyCancelAnswer = null;
    }
}
