/*
 * Connects a WinnerList object to its inflated layout. The constructor looks up fourteen views by
 * id under the given root and stores each one in the matching field of the target. It also
 * attaches a click listener to the back button that calls the target's btn_winnerList_back method.
 * unbind reverses this by nulling those fields and removing the listener, and it can run only once
 * per binding.
 */
package ir.u10q.app.app.winner_list;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.u10q.app.R;

public class WinnerList_ViewBinding implements Unbinder {
  /**
   * Held only until unbind runs, and null afterwards, which marks the binding as released.
   */
  private WinnerList target;

  /**
   * Kept separately from the target's fields because the back button is bound to a method rather
   * than a field, and unbind still needs it to remove the listener.
   */
  private View backButton;

  public WinnerList_ViewBinding(final WinnerList target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is absent under source or the view is not
    // of the requested class. The quoted string only names the member in that error message.
    target.winner_list_recycler = Utils.findRequiredViewAsType(source,
        R.id.winner_list_recycler, "field 'winner_list_recycler'", RecyclerView.class);
    target.txt_username_winner_list = Utils.findRequiredViewAsType(source,
        R.id.txt_username_winner_list, "field 'txt_username_winner_list'", TextView.class);
    target.txt_award_winner_list = Utils.findRequiredViewAsType(source,
        R.id.txt_award_winner_list, "field 'txt_award_winner_list'", TextView.class);
    target.txt_number_winner_list = Utils.findRequiredViewAsType(source,
        R.id.txt_number_winner_list, "field 'txt_number_winner_list'", TextView.class);
    target.img_avatar_winner_list_rank = Utils.findRequiredViewAsType(source,
        R.id.img_avatar_winner_list_rank, "field 'img_avatar_winner_list_rank'", ImageView.class);
    target.img_Haveavatar_winner_list_rank = Utils.findRequiredViewAsType(source,
        R.id.img_Haveavatar_winner_list_rank, "field 'img_Haveavatar_winner_list_rank'", ImageView.class);
    target.btn_winnerlist_select_week = Utils.findRequiredViewAsType(source,
        R.id.btn_winnerlist_select_week, "field 'btn_winnerlist_select_week'", Button.class);
    target.btn_winnerlist_select_all = Utils.findRequiredViewAsType(source,
        R.id.btn_winnerlist_select_all, "field 'btn_winnerlist_select_all'", Button.class);
    target.layout_winnerList = Utils.findRequiredViewAsType(source,
        R.id.layout_winnerList, "field 'layout_winnerList'", ConstraintLayout.class);
    target.layout_winnerList_details = Utils.findRequiredViewAsType(source,
        R.id.layout_winnerList_details, "field 'layout_winnerList_details'", ConstraintLayout.class);
    target.toolbar_layout_winnerList = Utils.findRequiredViewAsType(source,
        R.id.toolbar_layout_winnerList, "field 'toolbar_layout_winnerList'", ConstraintLayout.class);
    target.lyout_frame_place1 = Utils.findRequiredViewAsType(source,
        R.id.lyout_frame_place1, "field 'lyout_frame_place1'", FrameLayout.class);
    target.layout_frame_place2 = Utils.findRequiredViewAsType(source,
        R.id.layout_frame_place2, "field 'layout_frame_place2'", FrameLayout.class);
    target.layout_frame_place3 = Utils.findRequiredViewAsType(source,
        R.id.layout_frame_place3, "field 'layout_frame_place3'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_winnerList_back, "method 'btn_winnerList_back'");
    backButton = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the next
    // main-loop pass, so a fast double tap runs btn_winnerList_back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_winnerList_back();
      }
    });
  }

  @Override
  public void unbind() {
    WinnerList target = this.target;
    // A second unbind fails here rather than working on an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.winner_list_recycler = null;
    target.txt_username_winner_list = null;
    target.txt_award_winner_list = null;
    target.txt_number_winner_list = null;
    target.img_avatar_winner_list_rank = null;
    target.img_Haveavatar_winner_list_rank = null;
    target.btn_winnerlist_select_week = null;
    target.btn_winnerlist_select_all = null;
    target.layout_winnerList = null;
    target.layout_winnerList_details = null;
    target.toolbar_layout_winnerList = null;
    target.lyout_frame_place1 = null;
    target.layout_frame_place2 = null;
    target.layout_frame_place3 = null;

    // Removing the listener drops the anonymous class's captured reference to the target, so the
    // view no longer keeps the WinnerList reachable.
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
