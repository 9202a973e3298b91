/*
 * Binds NewsActivity's four views by id and wires the back button to its btn_back_news method
 * through a debouncing click listener. unbind nulls those fields and removes the listener, and it
 * may run only once, throwing IllegalStateException on a second call.
 */
package ir.u10q.app.app.news;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.u10q.app.R;

public class NewsActivity_ViewBinding implements Unbinder {
  private NewsActivity target;

  /**
   * Held only so unbind can detach the listener, since this binding stores the back button in no
   * target field.
   */
  private View viewBackNews;

  public NewsActivity_ViewBinding(final NewsActivity target, View source) {
    this.target = target;

    View view;
    target.news_recycler = Utils.findRequiredViewAsType(source, R.id.news_recycler, "field 'news_recycler'", RecyclerView.class);
    target.txt_havenot_news = Utils.findRequiredViewAsType(source, R.id.txt_havenot_news, "field 'txt_havenot_news'", TextView.class);
    target.img_havenot_news = Utils.findRequiredViewAsType(source, R.id.img_havenot_news, "field 'img_havenot_news'", ImageView.class);
    target.layout_news = Utils.findRequiredViewAsType(source, R.id.layout_news, "field 'layout_news'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back_news, "method 'btn_back_news'");
    viewBackNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Calls through the final constructor parameter, so the click keeps reaching the activity
        // until unbind removes this listener.
        target.btn_back_news();
      }
    });
  }

  @Override
  public void unbind() {
    NewsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.news_recycler = null;
    target.txt_havenot_news = null;
    target.img_havenot_news = null;
    target.layout_news = null;

    viewBackNews.setOnClickListener(null);
    viewBackNews = null;
  }
}
