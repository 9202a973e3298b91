/*
 * Bare RecyclerView holder for a management game level row; it keeps only the item view held by
 * its base class.
 */
package ir.u10q.app.app.scenarios.miscellaneousGame.managment.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class MGLevelViewHolder extends RecyclerView.ViewHolder {

        public MGLevelViewHolder(View itemView) {
            super(itemView);
        }
}
