/*
 * Connects CheckReferrer's annotated fields to the views with matching ids in source, and clears
 * them on unbind under ButterKnife's Unbinder contract.
 */
package ir.u10q.app.app.check_referrer;

import androidx.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.u10q.app.R;

public class CheckReferrer_ViewBinding implements Unbinder {
  private CheckReferrer target;

  public CheckReferrer_ViewBinding(CheckReferrer target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or its view has a different class, so a
    // layout missing any of these six views fails at bind time.
    target.edt_checkReferrer = Utils.findRequiredViewAsType(source, R.id.edt_checkReferrer, "field 'edt_checkReferrer'", EditText.class);
    target.img_error_checkReferrer = Utils.findRequiredViewAsType(source, R.id.img_error_checkReferrer, "field 'img_error_checkReferrer'", ImageView.class);
    target.img_checked_checkReferrer = Utils.findRequiredViewAsType(source, R.id.img_checked_checkReferrer, "field 'img_checked_checkReferrer'", ImageView.class);
    target.Progress_checkReferrer = Utils.findRequiredViewAsType(source, R.id.Progress_checkReferrer, "field 'Progress_checkReferrer'", ProgressBar.class);
    target.txt_result_checkReferrer = Utils.findRequiredViewAsType(source, R.id.txt_result_checkReferrer, "field 'txt_result_checkReferrer'", TextView.class);
    target.btn_checkReferrer = Utils.findRequiredViewAsType(source, R.id.btn_checkReferrer, "field 'btn_checkReferrer'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckReferrer target = this.target;
    // Nulling target first turns a repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is reset so the activity no longer holds its views.
    target.edt_checkReferrer = null;
    target.img_error_checkReferrer = null;
    target.img_checked_checkReferrer = null;
    target.Progress_checkReferrer = null;
    target.txt_result_checkReferrer = null;
    target.btn_checkReferrer = null;
  }
}
