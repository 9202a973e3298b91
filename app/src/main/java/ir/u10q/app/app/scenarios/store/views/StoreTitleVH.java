/*
 * Wraps a title item view for a RecyclerView and keeps no extra reference to it.
 */
package ir.u10q.app.app.scenarios.store.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class StoreTitleVH extends RecyclerView.ViewHolder {
    public StoreTitleVH(View itemView) {
        super(itemView);
    }
}
