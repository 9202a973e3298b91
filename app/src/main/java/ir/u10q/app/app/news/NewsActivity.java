/*
 * Shows a list of news items, or an empty-state image and text when there are none. onCreate binds
 * the views, builds a NewsPresenter around a NewsModel and asks it to load news. Results come back
 * through the NewsView methods: showNews with the response or showError with a message. The back
 * button and the system back key both close the screen.
 */
package ir.u10q.app.app.news;

import android.graphics.Color;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.google.android.gms.analytics.HitBuilders;

import ir.u10q.app.R;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivity;
import ir.u10q.app.model.JDataNews;
import ir.u10q.app.model.JResNews;

import java.util.ArrayList;

public class NewsActivity extends BaseAppActivity implements NewsView<JResNews> {

    @BindView(R.id.news_recycler)
    RecyclerView news_recycler;
    @BindView(R.id.txt_havenot_news)
    TextView txt_havenot_news;
    @BindView(R.id.img_havenot_news)
    ImageView img_havenot_news;
    @BindView(R.id.layout_news)
    ConstraintLayout layout_news;

    NewsAdapter adapter ;
    LinearLayoutManager layoutManager;
    /**
     * Starts empty and is replaced on each showNews call with a list built from the response data.
     */
    NewsItemList newsList = new NewsItemList();


    NewsPresenter presenter ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_act_news);
        // Binding must follow setContentView, since it looks the annotated views up in the
        // inflated layout.
        ButterKnife.bind(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        this.presenter = new NewsPresenter(this,new NewsModel());

        presenter.loadNews();

        // Writes 0 under the "announce" Hawk key each time this screen is created.
        Hawk.put("announce",0);

    }

    @OnClick(R.id.btn_back_news)
    public void btn_back_news(){ finish(); }

    @Override
    public void showNews(JResNews response) {
        // A null response leaves the screen unchanged; a non-null one must carry non-null data,
        // since data.size() is read without a check.
        if (response!=null){
            ArrayList<JDataNews> data =  response.data;
            // For example, three items show the list and hide the placeholder pair, while zero
            // items do the reverse; an adapter is still built in both cases.
            if (data.size()>0){
                news_recycler.setVisibility(View.VISIBLE);
                img_havenot_news.setVisibility(View.GONE);
                txt_havenot_news.setVisibility(View.GONE);
            }
            else {
                news_recycler.setVisibility(View.GONE);
                img_havenot_news.setVisibility(View.VISIBLE);
                txt_havenot_news.setVisibility(View.VISIBLE);
            }
            // Each call builds a new list, adapter and layout manager and replaces whatever the
            // RecyclerView held before.
            newsList = new NewsItemList(data);
            adapter = new NewsAdapter(BaseActivity.getCurrentContext(),newsList);
            layoutManager = new LinearLayoutManager(BaseActivity.getCurrentContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            news_recycler = (RecyclerView) findViewById(R.id.news_recycler);
            news_recycler.setLayoutManager(layoutManager);
            news_recycler.setAdapter(adapter);


        }
    }

    @Override
    public void showError(String str) {
        Snackbar snackbar = Snackbar
                .make(layout_news, str, Snackbar.LENGTH_LONG)
                .setActionTextColor(Color.WHITE);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(BaseActivity.getCurrentContext(), R.color.snackBarColor));

        // Forces right-to-left layout on the snackbar view so the message lines up from the right.
        ViewCompat.setLayoutDirection(snackbarView, ViewCompat.LAYOUT_DIRECTION_RTL);

        snackbar.show();
    }
    @Override
    protected void onResume() {
        // After the default resume, the application object is cast to BaseActivity, so the app's
        // Application class must be that type or the cast throws ClassCastException.
        super.onResume();
        ((BaseActivity)getApplication()).cancelDelay();
        tracker.setScreenName("News");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
