/*
 * Butter Knife binding for WebViewShow that only wires a debounced click on the back view to
 * webView_start_back(); it assigns no fields. unbind detaches the listener and may be called only
 * once.
 */
package ir.u10q.app.app.core;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.u10q.app.R;

public class WebViewShow_ViewBinding implements Unbinder {
  private WebViewShow target;

  private View backView;

  public WebViewShow_ViewBinding(WebViewShow target, View source) {
    this.target = target;

    View view;
    // The view is required: if the id is absent, this fails with the method name in its message.
    view = Utils.findRequiredView(source, R.id.webView_start_back, "method 'webView_start_back'");
    backView = view;
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.webView_start_back();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewShow target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
