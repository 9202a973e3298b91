/*
 * Connects Invite's fields and click handlers to the views under a given root view, and
 * disconnects them again. The constructor finds each required view by id, assigns it to the
 * matching field of target, then attaches debouncing click listeners that call btn_share_invite
 * and btn_invite_back. unbind drops the target, nulls those fields and removes the listeners.
 */
package ir.u10q.app.app.invite;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import ir.u10q.app.R;

public class Invite_ViewBinding implements Unbinder {
  /**
   * Serves as the bound flag: non-null from construction until unbind.
   */
  private Invite target;

  /**
   * The two button views are kept only so unbind can remove their listeners.
   */
  private View shareButton;
  private View backButton;

  public Invite_ViewBinding(Invite target, View view) {
      this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field from the description string; a layout without any of these ids fails here at bind
    // time.
    target.txt_title_toolbar_invite = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.txt_title_toolbar_invite,
        "field 'txt_title_toolbar_invite'", TextView.class);
      target.img_funds_invite = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.img_funds_invite, "field 'img_funds_invite'",
        ImageView.class);
      target.img_heart_invite = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.img_heart_invite, "field 'img_heart_invite'",
        ImageView.class);
      target.txt_details_invite = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.txt_details_invite,
        "field 'txt_details_invite'", TextView.class);
      target.txt_userName_invite = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.txt_userName_invite,
        "field 'txt_userName_invite'", TextView.class);
      target.txt_haveNot_invite = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.txt_haveNot_invite, "field 'txt_haveNot_invite'",
        TextView.class);
      target.recycler_invite = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.recycler_invite, "field 'recycler_invite'",
        RecyclerView.class);
      target.img_funds_recycler_invite = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.img_funds_recycler_invite,
        "field 'img_funds_recycler_invite'", TextView.class);
      target.card_recycler_invite = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.card_recycler_invite,
        "field 'card_recycler_invite'", CardView.class);

    shareButton = butterknife.internal.Utils.findRequiredView(view, R.id.btn_share_invite, "method 'btn_share_invite'");
      // The debouncing listener drops clicks that arrive before the previous click has been
      // handled, so a quick double tap opens one share chooser.
      shareButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
          public void doClick(View v) {
        target.btn_share_invite();
      }
    });

    backButton = butterknife.internal.Utils.findRequiredView(view, R.id.btn_invite_back, "method 'btn_invite_back'");
      backButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
          public void doClick(View v) {
        target.btn_invite_back();
      }
    });
  }

  @Override
  public void unbind() {
      Invite target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The target is cleared before its fields are nulled, so the flag already reads unbound
      // while the cleanup runs.
      this.target = null;

      target.txt_title_toolbar_invite = null;
      target.img_funds_invite = null;
      target.img_heart_invite = null;
      target.txt_details_invite = null;
      target.txt_userName_invite = null;
      target.txt_haveNot_invite = null;
      target.recycler_invite = null;
      target.img_funds_recycler_invite = null;
      target.card_recycler_invite = null;

      // Removing the listeners drops their reference to target, so the activity is no longer
      // reachable through these views.
      shareButton.setOnClickListener(null);
      shareButton = null;
      backButton.setOnClickListener(null);
      backButton = null;
  }
}
