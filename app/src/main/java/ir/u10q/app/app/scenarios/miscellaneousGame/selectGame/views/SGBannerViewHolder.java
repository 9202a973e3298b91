/*
 * Bare RecyclerView holder for the select-game banner row; it adds nothing beyond the item view
 * kept by its base class.
 */
package ir.u10q.app.app.scenarios.miscellaneousGame.selectGame.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SGBannerViewHolder extends RecyclerView.ViewHolder {

        public SGBannerViewHolder(View itemView) {
            super(itemView);
        }
}
