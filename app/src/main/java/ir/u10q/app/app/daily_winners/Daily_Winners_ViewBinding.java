/*
 * Ties a Daily_Winners screen to its layout. It binds the lives text view and routes the share and
 * cancel buttons to the screen's handlers through debouncing listeners. unbind undoes both once
 * and throws if called again.
 */
package ir.u10q.app.app.daily_winners;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.u10q.app.R;

public class Daily_Winners_ViewBinding implements Unbinder {
  private Daily_Winners target;

  /**
   * Held so unbind can clear the listener and release the target.
   */
  private View shareButton;

  private View cancelButton;

  public Daily_Winners_ViewBinding(final Daily_Winners target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout lacks this id or the view is not a TextView.
    target.txt_daily__winners_win_life = Utils.findRequiredViewAsType(source, R.id.txt_daily__winners_win_life, "field 'txt_daily__winners_win_life'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_share_daily_winners, "method 'btn_share_daily_winners'");
    shareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_share_daily_winners();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_daily_winners_cancel, "method 'btn_daily_winners_cancel'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_daily_winners_cancel();
      }
    });
  }

  @Override
  public void unbind() {
    Daily_Winners target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_daily__winners_win_life = null;

    // Listeners are removed as well as fields nulled, because each anonymous listener holds the
    // target.
    shareButton.setOnClickListener(null);
    shareButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
