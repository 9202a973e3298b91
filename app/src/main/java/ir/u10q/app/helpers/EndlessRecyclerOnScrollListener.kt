/*
 * A scroll listener that pages a list by calling onLoadMore once per growth of the item count.
 * loading starts true, so nothing is requested until items first arrive. Each request sets loading
 * again, and only a larger item count clears it.
 */
package ir.u10q.app.helpers

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the list is scrolled near its end, or near its start when reverse.
 */
abstract class EndlessRecyclerOnScrollListener(
    private val layoutManager: LinearLayoutManager?,
    private val reverse: Boolean
) : RecyclerView.OnScrollListener() {

    private var previousTotal = 0
    private var loading = true
    private var currentPage = 1
    private val visibleThreshold = 3

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val manager = layoutManager ?: return
        val total = manager.itemCount
        if (loading && total > previousTotal) {
            loading = false
            previousTotal = total
        }
        // Counts the items beyond the visible edge. With 20 items and the last visible at 16,
        // remaining is 3, which meets the threshold and requests page 2.
        val remaining = if (reverse) manager.findFirstVisibleItemPosition() else total - 1 - manager.findLastVisibleItemPosition()
        if (!loading && remaining <= visibleThreshold) {
            currentPage++
            loading = true
            onLoadMore(currentPage)
        }
    }

    /**
     * Call after replacing the list's contents; the next request is then page 2 again.
     */
    fun reset(previousTotal: Int, loading: Boolean) {
        this.previousTotal = previousTotal
        this.loading = loading
        currentPage = 1
    }

    abstract fun onLoadMore(page: Int)
}
