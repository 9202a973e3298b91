/*
 * Holds one RecyclerView row and keeps its view in a public field, so binding code can reach it
 * directly.
 */
package ir.u10q.app.app.scenarios.store.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class StoreLifePackageViewHolder extends RecyclerView.ViewHolder {
    public final View view;
    
    public StoreLifePackageViewHolder(View view) {
        super(view);
        this.view = view;
    }
}
