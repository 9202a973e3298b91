/*
 * Binds each news item of a NewsItemList to a row. The row shows textAndroid rendered as compact
 * HTML, together with the item's creation time.
 */
package ir.u10q.app.app.news;

import android.content.Context;

import androidx.core.text.HtmlCompat;

import ir.u10q.app.model.JDataNews;
import ir.u10q.app.widgets.RowAdapter;

/** A news item: its text (HTML), and when it came. */
public class NewsAdapter extends RowAdapter<JDataNews> {
    public NewsAdapter(Context context, NewsItemList list) {
        super(context, list.getItems());
    }

    @Override
    protected void bind(Row row, JDataNews item, int position) {
        // Items without a secondary block get a null avatar and 0 for phc and phi, so the row
        // still binds.
        row.show(HtmlCompat.fromHtml(item.textAndroid, HtmlCompat.FROM_HTML_MODE_COMPACT), item.createdAt,
                item.secondary == null ? null : item.secondary.avatar,
                item.secondary == null ? 0 : item.secondary.phc, item.secondary == null ? 0 : item.secondary.phi);
    }
}
