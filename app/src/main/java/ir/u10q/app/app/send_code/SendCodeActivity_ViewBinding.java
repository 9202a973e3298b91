/*
 * Binds SendCodeActivity's seven views by resource id, failing with IllegalStateException when one
 * is missing or of another type, and clears them on unbind. No click listeners are set here,
 * because the activity attaches its own in onCreate, so unbind only nulls fields. A second unbind
 * call throws IllegalStateException because the target is already null.
 */
package ir.u10q.app.app.send_code;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.u10q.app.R;

public class SendCodeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is how a repeated unbind is detected.
   */
  private SendCodeActivity target;

  public SendCodeActivity_ViewBinding(SendCodeActivity target, View source) {
    this.target = target;

    // Field and id names differ (crdLayout is layout_send_code), so a
    // rename must update both sides.
    target.phoneNumberEdt = Utils.findRequiredViewAsType(source, R.id.phoneNumberEdt, "field 'phoneNumberEdt'", EditText.class);
    // sendCodeBtn and sendCodeBtn_gone come from btn_mobile_confirm and btn_mobile_confirm_gone;
    // the activity's text watcher switches between them by input length.
    target.sendCodeBtn = Utils.findRequiredViewAsType(source, R.id.btn_mobile_confirm, "field 'sendCodeBtn'", Button.class);
    target.sendCodeBtn_gone = Utils.findRequiredViewAsType(source, R.id.btn_mobile_confirm_gone, "field 'sendCodeBtn_gone'", Button.class);
    target.txt_toolbar_register = Utils.findRequiredViewAsType(source, R.id.txt_toolbar_register, "field 'txt_toolbar_register'", TextView.class);
    target.txt_register_english = Utils.findRequiredViewAsType(source, R.id.txt_register_english, "field 'txt_register_english'", TextView.class);
    target.sendCode_back = Utils.findRequiredViewAsType(source, R.id.sendCode_back, "field 'sendCode_back'", ImageView.class);
    target.crdLayout = Utils.findRequiredViewAsType(source, R.id.layout_send_code, "field 'crdLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    SendCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumberEdt = null;
    target.sendCodeBtn = null;
    target.sendCodeBtn_gone = null;
    target.txt_toolbar_register = null;
    target.txt_register_english = null;
    target.sendCode_back = null;
    target.crdLayout = null;
  }
}
