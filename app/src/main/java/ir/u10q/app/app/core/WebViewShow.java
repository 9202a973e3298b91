/*
 * Builds its layout, turns on JavaScript and loads the fixed terms address into the WebView;
 * webView_start_back only finishes the activity.
 */
package ir.u10q.app.app.core;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import ir.u10q.app.R;
import ir.u10q.app.base.BaseAppActivity;

/**
 * The terms page that the start screen links to, with a back control.
 */
public class WebViewShow extends BaseAppActivity {

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LayoutBuilder(this).setLayout(R.layout.web_view_start).build();
        ButterKnife.bind(this);
        WebView webView = findViewById(R.id.webView_start);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page opens load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://quiz.example/app/terms");
    }

    public void webView_start_back() {
        finish();
    }
}
