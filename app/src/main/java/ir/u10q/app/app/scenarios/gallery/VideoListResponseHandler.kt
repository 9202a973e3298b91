/*
 * Turns a video-list reply into fragment calls: mode 0 casts the result to JResVideoList and hands
 * its videoList to showVideos without copying it, and mode 1 passes the reply to showError.
 */
package ir.u10q.app.app.scenarios.gallery

import ir.u10q.app.models.jModels.response.JResVideoList
import ir.u10q.app.models.jModels.response.JResponse

class VideoListResponseHandler(
    private val mode: Int,
    private val logic: GalleryListLogic
) : (JResponse<*>) -> Unit {

    override operator fun invoke(res: JResponse<*>) {
        when( mode) {
            0 -> logic.fragmentRef.get()?.apply {
                if (isActive()) {
                    showVideos((res.result as JResVideoList).videoList)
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
