/*
 * Holds one RecyclerView row and keeps its view in a public field, so binding code can reach it
 * directly.
 */
package ir.u10q.app.app.scenarios.refer.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ReferUserViewHolder extends RecyclerView.ViewHolder {
    public final View view;
    
    public ReferUserViewHolder(View view) {
        super(view);
        this.view = view;
    }
}
