package ir.u10q.app.app.scenarios.store.views;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

public final class StoreLifeBuyVH extends RecyclerView.ViewHolder {

    public StoreLifeBuyVH(View itemView) {
        super(itemView);
    }

    public GridLayoutManager.SpanSizeLookup config(final int itemCount, final int spanCount, final IntRange spanRanges) {
        return new GridLayoutManager.SpanSizeLookup() {
            // Items in an incomplete last row of four get a span picked by how many items are left over.
            @Override
            public int getSpanSize(int i) {
                int i2 = itemCount % 4;
                if (i2 == 1 && i == itemCount - 1) {
                    return spanCount / ((Number) CollectionsKt.elementAt(spanRanges, 0)).intValue();
                }
                if (i2 == 2 && i >= itemCount - i2) {
                    return spanCount / ((Number) CollectionsKt.elementAt(spanRanges, 1)).intValue();
                }
                if (i2 == 3 && i >= itemCount - i2) {
                    return spanCount / ((Number) CollectionsKt.elementAt(spanRanges, 2)).intValue();
                }
                return spanCount / ((Number) CollectionsKt.elementAt(spanRanges, 3)).intValue();
            }
        };
    }
}
