/*
 * Sizes the cells of a RecyclerView grid so that a last row with fewer than four items can use
 * different widths from the full rows.
 */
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

    /**
     * Each span is spanCount divided by one of the first four values of spanRanges, chosen by the
     * leftover count, so the range needs at least four values and none of them zero.
     */
    public GridLayoutManager.SpanSizeLookup config(final int itemCount, final int spanCount, final IntRange spanRanges) {
        return new GridLayoutManager.SpanSizeLookup() {
            // Items in an incomplete last row of four get a span picked by how many items are left over.
            @Override
            public int getSpanSize(int position) {
                // Example: 10 items leave 2, so positions 8 and 9 take the second value; with
                // spanCount 12 and range 1..4 that is 12 / 2 = 6, while every other item gets 12 /
                // 4 = 3.
                int leftOver = itemCount % 4;
                if (leftOver == 1 && position == itemCount - 1) {
                    return spanCount / CollectionsKt.elementAt(spanRanges, 0);
                }
                if (leftOver == 2 && position >= itemCount - leftOver) {
                    return spanCount / CollectionsKt.elementAt(spanRanges, 1);
                }
                if (leftOver == 3 && position >= itemCount - leftOver) {
                    return spanCount / CollectionsKt.elementAt(spanRanges, 2);
                }
                return spanCount / CollectionsKt.elementAt(spanRanges, 3);
            }
        };
    }
}
