/*
 * Wraps one news row for RecyclerView and keeps its root view in a public final field for binding
 * code.
 */
package ir.u10q.app.app.scenarios.news.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class NewsViewHolder extends RecyclerView.ViewHolder {

    public final View rootView;

    public NewsViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }
}
