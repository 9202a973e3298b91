/*
 * Connects CheckCodeActivity's annotated fields to the views with matching ids in source, and
 * clears them again on unbind under ButterKnife's Unbinder contract.
 */
package ir.u10q.app.app.check_code;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.u10q.app.R;

public class CheckCodeActivity_ViewBinding implements Unbinder {
  private CheckCodeActivity target;

  public CheckCodeActivity_ViewBinding(CheckCodeActivity target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType throws if the id is missing from source or
    // the view has another class, naming the field in the message.
    target.showPhoneNumber = Utils.findRequiredViewAsType(source, R.id.showPhoneNumber, "field 'showPhoneNumber'", TextView.class);
    target.txt_toobar_check_code = Utils.findRequiredViewAsType(source, R.id.txt_toobar_check_code, "field 'txt_toobar_check_code'", TextView.class);
    target.txt_check_code = Utils.findRequiredViewAsType(source, R.id.txt_check_code, "field 'txt_check_code'", TextView.class);
    target.timerCheckCode = Utils.findRequiredViewAsType(source, R.id.timerCheckCode, "field 'timerCheckCode'", TextView.class);
    target.btn_checkCode = Utils.findRequiredViewAsType(source, R.id.btn_checkCode, "field 'btn_checkCode'", Button.class);
    target.btn_checkCode_gone = Utils.findRequiredViewAsType(source, R.id.btn_checkCode_gone, "field 'btn_checkCode_gone'", Button.class);
    target.check_code_back = Utils.findRequiredViewAsType(source, R.id.check_code_back, "field 'check_code_back'", ImageView.class);
    target.crdLayout = Utils.findRequiredViewAsType(source, R.id.layout_check_code, "field 'crdLayout'", ConstraintLayout.class);
    target.edt_checkCode = Utils.findRequiredViewAsType(source, R.id.edt_checkCode, "field 'edt_checkCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckCodeActivity target = this.target;
    // Clearing target before the fields makes a second unbind fail loudly instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views once bindings are released.
    target.showPhoneNumber = null;
    target.txt_toobar_check_code = null;
    target.txt_check_code = null;
    target.timerCheckCode = null;
    target.btn_checkCode = null;
    target.btn_checkCode_gone = null;
    target.check_code_back = null;
    target.crdLayout = null;
    target.edt_checkCode = null;
  }
}
