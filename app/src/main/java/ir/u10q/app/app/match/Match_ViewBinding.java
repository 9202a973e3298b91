/*
 * Binds the views of a Match screen to its fields and routes one click back into it. The
 * constructor looks up each view in source by resource id, checks its type, and stores it in the
 * matching field of target. It also attaches a debouncing click listener to the send-comment
 * button that calls target.btn_send_comment(). unbind reverses this: it nulls every bound field,
 * removes that listener and drops the target, and it may be called only once. Construct it only
 * after the layout holding all these ids has been inflated into source.
 */
package ir.u10q.app.app.match;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.u10q.app.R;
import ir.u10q.app.widgets.MyEditText2;

public class Match_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how unbind detects that the
   * bindings were already cleared.
   */
  private Match target;

  /**
   * This binding puts the send-comment button in no target field, so this reference is the only
   * way unbind can reach it to remove its listener.
   */
  private View viewSendComment;

  public Match_ViewBinding(final Match target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws IllegalStateException when source has no view with
    // that id or the view is not of the given class, and the quoted field description appears in
    // the message. A missing or retyped view in the layout therefore fails here at bind time
    // rather than later.
    target.layout_match = Utils.findRequiredViewAsType(source, R.id.layout_match, "field 'layout_match'", ConstraintLayout.class);
    target.txt_question = Utils.findRequiredViewAsType(source, R.id.txt_question, "field 'txt_question'", TextView.class);
    target.txt_asnwer1 = Utils.findRequiredViewAsType(source, R.id.txt_asnwer1, "field 'txt_asnwer1'", TextView.class);
    target.txt_asnwer2 = Utils.findRequiredViewAsType(source, R.id.txt_asnwer2, "field 'txt_asnwer2'", TextView.class);
    target.txt_asnwer3 = Utils.findRequiredViewAsType(source, R.id.txt_asnwer3, "field 'txt_asnwer3'", TextView.class);
    target.txt_show_asnwer1 = Utils.findRequiredViewAsType(source, R.id.txt_show_asnwer1, "field 'txt_show_asnwer1'", TextView.class);
    target.txt_show_asnwer2 = Utils.findRequiredViewAsType(source, R.id.txt_show_asnwer2, "field 'txt_show_asnwer2'", TextView.class);
    target.txt_show_asnwer3 = Utils.findRequiredViewAsType(source, R.id.txt_show_asnwer3, "field 'txt_show_asnwer3'", TextView.class);
    target.txt_userNumber_stream = Utils.findRequiredViewAsType(source, R.id.txt_userNumber_stream, "field 'txt_userNumber_stream'", TextView.class);
    target.txt_Show_answer = Utils.findRequiredViewAsType(source, R.id.txt_Show_answer, "field 'txt_Show_answer'", TextView.class);
    target.txt_userAnswer_question1 = Utils.findRequiredViewAsType(source, R.id.txt_userAnswer_question1, "field 'txt_userAnswer_question1'", TextView.class);
    target.txt_userAnswer_question2 = Utils.findRequiredViewAsType(source, R.id.txt_userAnswer_question2, "field 'txt_userAnswer_question2'", TextView.class);
    target.txt_userAnswer_question3 = Utils.findRequiredViewAsType(source, R.id.txt_userAnswer_question3, "field 'txt_userAnswer_question3'", TextView.class);
    target.txt_userNumber_answer = Utils.findRequiredViewAsType(source, R.id.txt_userNumber_answer, "field 'txt_userNumber_answer'", TextView.class);
    target.txt_userNumber_question = Utils.findRequiredViewAsType(source, R.id.txt_userNumber_question, "field 'txt_userNumber_question'", TextView.class);
    target.txt_timeOut_question = Utils.findRequiredViewAsType(source, R.id.txt_timeOut_question, "field 'txt_timeOut_question'", TextView.class);
    target.layout_question = Utils.findRequiredViewAsType(source, R.id.layout_question, "field 'layout_question'", ConstraintLayout.class);
    target.layout_answer = Utils.findRequiredViewAsType(source, R.id.layout_answer, "field 'layout_answer'", ConstraintLayout.class);
    target.layuot_question_timer = Utils.findRequiredViewAsType(source, R.id.layuot_question_timer, "field 'layuot_question_timer'", ConstraintLayout.class);
    target.answer_progressBar1 = Utils.findRequiredViewAsType(source, R.id.answer_progressBar1, "field 'answer_progressBar1'", ProgressBar.class);
    target.answer_progressBar2 = Utils.findRequiredViewAsType(source, R.id.answer_progressBar2, "field 'answer_progressBar2'", ProgressBar.class);
    target.answer_progressBar3 = Utils.findRequiredViewAsType(source, R.id.answer_progressBar3, "field 'answer_progressBar3'", ProgressBar.class);
    target.txt_hiddenAndVisibleChat = Utils.findRequiredViewAsType(source, R.id.txt_hiddenAndVisibleChat, "field 'txt_hiddenAndVisibleChat'", TextView.class);
    target.txt_number_winners = Utils.findRequiredViewAsType(source, R.id.txt_number_winners, "field 'txt_number_winners'", TextView.class);
    target.btn_chatKeyboard = Utils.findRequiredViewAsType(source, R.id.btn_chatKeyboard, "field 'btn_chatKeyboard'", ImageView.class);
    target.edt_comment = Utils.findRequiredViewAsType(source, R.id.edt_comment, "field 'edt_comment'", MyEditText2.class);
    target.layout_stream = Utils.findRequiredViewAsType(source, R.id.layout_stream, "field 'layout_stream'", ConstraintLayout.class);
    target.layout_edt_comment = Utils.findRequiredViewAsType(source, R.id.layout_edt_comment, "field 'layout_edt_comment'", ConstraintLayout.class);
    target.layout_showWinners = Utils.findRequiredViewAsType(source, R.id.layout_showWinners, "field 'layout_showWinners'", ConstraintLayout.class);
    target.layout_chat_icon = Utils.findRequiredViewAsType(source, R.id.layout_chat_icon, "field 'layout_chat_icon'", ConstraintLayout.class);
    target.layout_viewPager = Utils.findRequiredViewAsType(source, R.id.layout_viewPager, "field 'layout_viewPager'", ConstraintLayout.class);
    target.winners_recyclerView = Utils.findRequiredViewAsType(source, R.id.winners_recyclerView, "field 'winners_recyclerView'", RecyclerView.class);
    // The field name and the id differ here: surfaceView is filled from R.id.simple_player, so
    // renaming either side means changing this line.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.simple_player, "field 'surfaceView'", SurfaceView.class);
    // findRequiredView only checks that the view exists; no type is needed because only
    // setOnClickListener is called on it.
    view = Utils.findRequiredView(source, R.id.btn_send_comment, "method 'btn_send_comment'");
    viewSendComment = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // leads to one btn_send_comment call rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Uses the final constructor parameter, not this.target, so the call would still reach
        // Match after unbind nulls the field; removing the listener in unbind is what stops that.
        target.btn_send_comment();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local, failing if it is already null, and then nulling the field makes
    // a second unbind throw instead of touching a Match whose views were already released.
    Match target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the old views be collected; any Match code that runs after
    // unbind sees null for each of them.
    target.layout_match = null;
    target.txt_question = null;
    target.txt_asnwer1 = null;
    target.txt_asnwer2 = null;
    target.txt_asnwer3 = null;
    target.txt_show_asnwer1 = null;
    target.txt_show_asnwer2 = null;
    target.txt_show_asnwer3 = null;
    target.txt_userNumber_stream = null;
    target.txt_Show_answer = null;
    target.txt_userAnswer_question1 = null;
    target.txt_userAnswer_question2 = null;
    target.txt_userAnswer_question3 = null;
    target.txt_userNumber_answer = null;
    target.txt_userNumber_question = null;
    target.txt_timeOut_question = null;
    target.layout_question = null;
    target.layout_answer = null;
    target.layuot_question_timer = null;
    target.answer_progressBar1 = null;
    target.answer_progressBar2 = null;
    target.answer_progressBar3 = null;
    target.txt_hiddenAndVisibleChat = null;
    target.txt_number_winners = null;
    target.btn_chatKeyboard = null;
    target.edt_comment = null;
    target.layout_stream = null;
    target.layout_edt_comment = null;
    target.layout_showWinners = null;
    target.layout_chat_icon = null;
    target.layout_viewPager = null;
    target.winners_recyclerView = null;
    target.surfaceView = null;

    // Removing the listener drops the button's hold on the anonymous class and through it on
    // Match; viewSendComment is nulled last because this call still needs it.
    viewSendComment.setOnClickListener(null);
    viewSendComment = null;
  }
}
