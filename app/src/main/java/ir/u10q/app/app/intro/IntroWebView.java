/*
 * Shows an intro web page in a WebView whose URL and title are read from the Hawk keys
 * "link_intro" and "title_intro", and leaves for the Match screen when a quiz starts. A QUIZ_START
 * event stores the quiz id in AppSettings and passes it to IntroPresenter.joinQuiz. openMatch, the
 * IntroView callback, reloads that id, copies it into the application's socketAuth and starts
 * Match. The back icon, the back key and openMatch all blank both Hawk keys before finishing.
 */
package ir.u10q.app.app.intro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.google.android.gms.analytics.HitBuilders;

import ir.u10q.app.R;
import ir.u10q.app.app.match.Match;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivity;
import ir.u10q.app.util.AppSettings;
import ir.u10q.app.model.JResSocketAuth;
import ir.u10q.app.model.MessageEvent;
import ir.u10q.app.model.MessageQuizStartEvent;

public class IntroWebView extends BaseAppActivity implements IntroView {
     AppSettings session;
    IntroPresenter presenter;
    String title;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_intro);
        // session is set here as well as in the event handler because openMatch uses it without
        // fetching it.
        session = AppSettings.getInstance();
        presenter = new IntroPresenter(this, new IntroRepository());
        String url = Hawk.get("link_intro");
        WebView myWebView = findViewById(R.id.webview_intro);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setSupportZoom(true);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URL to another app.
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.loadUrl(url);
        TextView title_txt = findViewById(R.id.txt_title_intro);
        // The title is kept in a field so onResume can build the analytics screen name from it.
        title = Hawk.get("title_intro");
        title_txt.setText((CharSequence) Hawk.get("title_intro"));
        ImageView back = findViewById(R.id.intro_back);
        // Blanking the keys on exit means a later visit shows only a link and title stored after
        // this one closes.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear the stored intro link and title before leaving
                Hawk.put("link_intro", "");
                Hawk.put("title_intro", "");
                finish();
            }
        });
    }

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        session = AppSettings.getInstance();

        if (messageEvent.type == MessageEvent.MessageEventType.QUIZ_START) {
            String quiz_id = ((MessageQuizStartEvent) messageEvent).data.id;
            // load, reset, set and save run in this order so earlier quiz state is cleared and the
            // new id is persisted before joinQuiz; openMatch later reloads it from storage.
            session = AppSettings.getInstance();
            session.load();
            session.reset();
            session.setQuizId(quiz_id);
            session.save();
            presenter.joinQuiz(quiz_id);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Hawk.put("link_intro", "");
        Hawk.put("title_intro", "");
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name joins a fixed prefix with the title from onCreate, so each intro page is
        // reported under its own name.
        tracker.setScreenName("وب ویو - " + title);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        ((BaseActivity) getApplication()).cancelDelay();
    }

    @Override
    public void onFailure(String error_message) {
    }

    @Override
    public void openMatch(String quiz_type) {
        session.load();
        // The application object is a BaseActivity here; its socketAuth field carries the quiz id
        // over to Match.
        BaseActivity baseActivity = (BaseActivity) getApplicationContext();
        if ((session.getQuizId() != null) || (session.getQuizId() != "")) {
            baseActivity.socketAuth = new JResSocketAuth();
            baseActivity.socketAuth.quiz = session.getQuizId();
        }
        Intent intent = new Intent(IntroWebView.this, Match.class);
        startActivity(intent);
        Hawk.put("link_intro", "");
        Hawk.put("title_intro", "");
        finish();
    }
}
