/*
 * Connects a DailyQuiz screen to its layout. The constructor looks up the question text, the four
 * answer texts and two image views by id and stores them in the target's fields. It then routes
 * the cancel and share buttons to the target's handler methods. unbind reverses this once, nulling
 * the fields and detaching both listeners.
 */
package ir.u10q.app.app.daily_quiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.u10q.app.R;

public class DailyQuiz_ViewBinding implements Unbinder {
  private DailyQuiz target;

  /**
   * Kept only so unbind can remove the click listener; without it, the view would keep a reference
   * to the target through the anonymous listener.
   */
  private View cancelButton;

  private View shareButton;

  public DailyQuiz_ViewBinding(final DailyQuiz target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id, or a view of another type, throws at bind time
    // instead of leaving a null field.
    target.txt_question_daily = Utils.findRequiredViewAsType(source, R.id.txt_question_daily, "field 'txt_question_daily'", TextView.class);
    target.txt_daily_asnwer1 = Utils.findRequiredViewAsType(source, R.id.txt_daily_asnwer1, "field 'txt_daily_asnwer1'", TextView.class);
    target.txt_daily_asnwer2 = Utils.findRequiredViewAsType(source, R.id.txt_daily_asnwer2, "field 'txt_daily_asnwer2'", TextView.class);
    target.txt_daily_asnwer3 = Utils.findRequiredViewAsType(source, R.id.txt_daily_asnwer3, "field 'txt_daily_asnwer3'", TextView.class);
    target.txt_daily_asnwer4 = Utils.findRequiredViewAsType(source, R.id.txt_daily_asnwer4, "field 'txt_daily_asnwer4'", TextView.class);
    target.img_daily_quiz2 = Utils.findRequiredViewAsType(source, R.id.img_daily_quiz2, "field 'img_daily_quiz2'", ImageView.class);
    target.img_daily_quiz = Utils.findRequiredViewAsType(source, R.id.img_daily_quiz, "field 'img_daily_quiz'", io.github.florent37.shapeofview.ShapeOfView.class);
    view = Utils.findRequiredView(source, R.id.btn_daily_cancel, "method 'btn_daily_cancel'");
    cancelButton = view;
    // The debouncing listener ignores a tap until the previous one has been handled on the main
    // thread, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_daily_cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_daily, "method 'btn_share_daily'");
    shareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_share_daily();
      }
    });
  }

  @Override
  public void unbind() {
    DailyQuiz target = this.target;
    // target is set to null on the first call, so a second unbind fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_question_daily = null;
    target.txt_daily_asnwer1 = null;
    target.txt_daily_asnwer2 = null;
    target.txt_daily_asnwer3 = null;
    target.txt_daily_asnwer4 = null;
    target.img_daily_quiz2 = null;
    target.img_daily_quiz = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;
    shareButton.setOnClickListener(null);
    shareButton = null;
  }
}
