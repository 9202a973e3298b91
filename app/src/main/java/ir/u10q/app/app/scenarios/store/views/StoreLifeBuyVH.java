package ir.u10q.app.app.scenarios.store.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class StoreLifeBuyVH extends RecyclerView.ViewHolder {

    public StoreLifeBuyVH(View itemView) {
        super(itemView);
    }
}
