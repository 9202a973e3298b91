/*
 * Shows a help page in a WebView, inside a layout built through BaseAppActivity's LayoutBuilder.
 * The back control is bound through ButterKnife and finishes the activity. Each resume reports a
 * screen view to the analytics tracker and calls the application's cancelDelay(). Each pause calls
 * startDelay(), so the two calls alternate over the activity's lifetime.
 */
package ir.u10q.app.app.help;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;

import ir.u10q.app.R;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivity;

public class Help extends BaseAppActivity {
  @Override
  @SuppressLint({"SetJavaScriptEnabled"})
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    (new BaseAppActivity.LayoutBuilder(this)).setLayout(R.layout.web_view_guid).build();
    // Binding has to follow building the layout, because the quid_back lookup searches the content
    // view that the builder has just set.
    ButterKnife.bind(this);
    WebView myWebView = this.findViewById(R.id.webview_qiud);
    myWebView.getSettings().setJavaScriptEnabled(true);
    myWebView.getSettings().setSupportZoom(true);
    myWebView.getSettings().setJavaScriptEnabled(true);
    // Setting a plain WebViewClient keeps link navigation inside this WebView instead of handing
    // the link to an outside browser.
    myWebView.setWebViewClient(new WebViewClient());
    myWebView.loadUrl("https://quiz.example/app/intro");
  }

  @OnClick({R.id.quid_back})
  public void quid_back() {
    this.finish();
  }

  @Override
  protected void onResume() {
    // The screen name is set before the hit is built, so the screen-view hit sent next carries
    // this name.
    tracker.setScreenName("وب ویو - راهنما");
    tracker.send((new HitBuilders.ScreenViewBuilder()).build());
    super.onResume();
    ((BaseActivity)this.getApplication()).cancelDelay();
  }

  @Override
  protected void onPause() {
    super.onPause();
    ((BaseActivity)this.getApplication()).startDelay();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    this.fileList();
  }
}
