package ir.u10q.app.app.scenarios.store.views;

import androidx.recyclerview.widget.GridLayoutManager;

import kotlin.collections.CollectionsKt___CollectionsKt;
import kotlin.ranges.IntRange;

public final class StoreLifeBuyVH$config$1 extends GridLayoutManager.SpanSizeLookup {
    public final int $itemCount;
    public final int $spanCount;
    public final IntRange $spanRanges;

    // Items in an incomplete last row of four get a span picked by how many items are left over.
    @Override
    public int getSpanSize(int i) {
        int i2 = this.$itemCount % 4;
        if (i2 == 1 && i == this.$itemCount - 1) {
            return this.$spanCount / ((Number) CollectionsKt___CollectionsKt.b(this.$spanRanges, 0)).intValue();
        }
        if (i2 == 2 && i >= this.$itemCount - i2) {
            return this.$spanCount / ((Number) CollectionsKt___CollectionsKt.b(this.$spanRanges, 1)).intValue();
        }
        if (i2 == 3 && i >= this.$itemCount - i2) {
            return this.$spanCount / ((Number) CollectionsKt___CollectionsKt.b(this.$spanRanges, 2)).intValue();
        }
        return this.$spanCount / ((Number) CollectionsKt___CollectionsKt.b(this.$spanRanges, 3)).intValue();
    }

    public StoreLifeBuyVH$config$1(int i, int i2, IntRange intRange) {
        this.$itemCount = i;
        this.$spanCount = i2;
        this.$spanRanges = intRange;
    }
}
