/*
 * Sends the gallery's web requests (trend list, video list, like, unlike, seen) and routes each
 * reply back to a GalleryListFragment held only through a weak reference. Each method builds a
 * fresh WebService and passes a URL, query params and a pair of callbacks. Every callback re-reads
 * fragmentRef and checks isActive() first, so replies for a fragment that is gone or inactive are
 * dropped.
 */
package ir.u10q.app.app.scenarios.gallery

import android.view.View
import ir.u10q.app.R
import ir.u10q.app.app.components.MyLogic
import ir.u10q.app.app.scenarios.gallery.play.GalleryPlayActivity
import ir.u10q.app.app.scenarios.main.MainActivity
import ir.u10q.app.constants.URLs
import ir.u10q.app.extensions.withBaseUrl
import ir.u10q.app.models.jModels.response.JResTrendList
import ir.u10q.app.models.jModels.response.JResVideoList
import ir.u10q.app.models.jModels.response.JResponse
import ir.u10q.app.services.webservise.WebService
import java.lang.ref.WeakReference

/**
 * fragmentRef is public because the list response handlers reach the fragment through it rather
 * than holding their own reference.
 */
class GalleryListLogic(val fragmentRef: WeakReference<GalleryListFragment>) : MyLogic() {

    fun loadTrends(page: Int, keyWord: String?) {
        val wsReq = WebService(fragmentRef.get()?.context)
        // One handler class serves both outcomes: the mode argument (0 success, 1 error) picks the
        // branch inside invoke.
        val resHandler = TrendListResponseHandler(0, this)
        val errHandler = TrendListResponseHandler(1, this)
        // The keyword is sent only when present: page 2 with keyword "cat" gives pg=2 and kw=cat,
        // while page 2 with null gives only pg=2.
        val params = if (keyWord == null) {
            hashMapOf("pg" to page.toString())
        } else {
            hashMapOf("pg" to page.toString(), "kw" to keyWord)
        }
        wsReq.request(
            url = URLs.videoTrends,
            onSuccess = resHandler,
            onError = errHandler,
            responseClass = JResTrendList::class.java,
            params = params
        )
    }

    /**
     * Same flow as loadTrends, but it uses URLs.videoList, parses into JResVideoList and reports
     * through VideoListResponseHandler.
     */
    fun loadVideos(page: Int, keyWord: String?) {
        val wsReq = WebService(fragmentRef.get()?.context)
        val resHandler = VideoListResponseHandler(0, this)
        val errHandler = VideoListResponseHandler(1, this)
        val params = if (keyWord == null) {
            hashMapOf("pg" to page.toString())
        } else {
            hashMapOf("pg" to page.toString(), "kw" to keyWord)
        }
        wsReq.request(
            url = URLs.videoList,
            onSuccess = resHandler,
            onError = errHandler,
            responseClass = JResVideoList::class.java,
            params = params
        )
    }

    fun sendLike(code: String, onFailure: (String) -> Unit) {
        val wsReq = WebService(fragmentRef.get()?.context)
        // instance is the LikeResponseIgnorer singleton itself, used as the success callback.
        val onSuccess = LikeResponseIgnorer.instance
        // Only failures reach onFailure, with the server message; success is discarded by
        // LikeResponseIgnorer.
        val errHandler: (JResponse<*>) -> Unit = { res ->
            fragmentRef.get()?.apply {
                if (isActive()) {
                    // A null server message reaches the caller as an empty string.
                    onFailure(res.message ?: "")
                }
            }
        }
        // "ft" is fixed at "0" and "fi" carries the item code; sendUnLike sends the same pair to
        // URLs.likeUnlike.
        wsReq.request<Any>(
            url = URLs.likeLike,
            onSuccess = onSuccess,
            onError = errHandler,
            params = hashMapOf("ft" to "0", "fi" to code)
        )
    }

    fun sendUnLike(code: String, onFailure: (String) -> Unit) {
        val wsReq = WebService(fragmentRef.get()?.context)
        val onSuccess = UnLikeResponseIgnorer.instance
        val errHandler: (JResponse<*>) -> Unit = { res ->
            fragmentRef.get()?.apply {
                if (isActive()) {
                    onFailure(res.message ?: "")
                }
            }
        }
        wsReq.request<Any>(
            url = URLs.likeUnlike,
            onSuccess = onSuccess,
            onError = errHandler,
            params = hashMapOf("ft" to "0", "fi" to code)
        )
    }

    /**
     * The player opens only after the seen request succeeds, so a failed call shows an error and
     * nothing plays.
     */
    fun requestVideoSeen(code: String, url: String) {
        val wsReq = WebService(fragmentRef.get()?.context)
        val onSuccess: (JResponse<*>) -> Unit = { _ ->
            fragmentRef.get()?.apply {
                if (isActive()) {
                    // The extra "videoUrl" carries url after it passes through withBaseUrl.
                    val mainActivity = activity as MainActivity
                    mainActivity.launchActivity(
                        GalleryPlayActivity::class.java,
                        extras = hashMapOf("videoUrl" to url.withBaseUrl())
                    )
                    // After playback is launched, the MainActivity view with id lv is hidden; the
                    // check skips the write when it is already GONE.
                    val lv: View = (activity as MainActivity).findViewById(R.id.lv)
                    if (lv.visibility != View.GONE) {
                        lv.visibility = View.GONE
                    }
                }
            }
        }
        val errHandler: (JResponse<*>) -> Unit = { res ->
            fragmentRef.get()?.apply {
                if (isActive()) {
                    showError(res)
                }
            }
        }
        wsReq.request<Any>(
            url = URLs.viewSeen,
            onSuccess = onSuccess,
            onError = errHandler,
            params = hashMapOf("ft" to 0.toString(), "fi" to code)
        )
    }

}
