/*
 * Turns a trend-list reply into fragment calls: mode 0 shows the trends, and mode 1 passes the
 * reply to showError. In either mode, nothing happens when the fragment is gone or inactive.
 */
package ir.u10q.app.app.scenarios.gallery

import ir.u10q.app.models.jModels.response.JResTrendList
import ir.u10q.app.models.jModels.response.JResponse

class TrendListResponseHandler(
    private val mode: Int,
    private val logic: GalleryListLogic
) : (JResponse<*>) -> Unit {

    override operator fun invoke(res: JResponse<*>) {
        when( mode) {
            0 -> logic.fragmentRef.get()?.apply {
                if (isActive()) {
                    // The result is cast to JResTrendList, and its trendList is copied into a new
                    // ArrayList before it goes to showTrends.
                    showTrends(ArrayList((res.result as JResTrendList).trendList))
                }
            }
            1 -> logic.fragmentRef.get()?.apply {
                if (isActive()) {
                    showError(res)
                }
            }
            else -> throw NullPointerException()
        }
    }
}
