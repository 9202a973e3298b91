/*
 * Holds a RecyclerView row's root view together with the HomeFragment that owns the list, so
 * binding code can reach both from the holder.
 */
package ir.u10q.app.app.scenarios.home.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ir.u10q.app.app.scenarios.home.HomeFragment;

public final class HomeBannerViewHolder extends RecyclerView.ViewHolder {

    public final View rootView;
    public final HomeFragment fragment;

    public HomeBannerViewHolder(View rootView, HomeFragment fragment) {
        super(rootView);
        this.rootView = rootView;
        this.fragment = fragment;
    }
}
