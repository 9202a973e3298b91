/*
 * A success callback for unlike requests; invoking it runs ignoreResponse, which does nothing.
 */
package ir.u10q.app.app.scenarios.gallery

import ir.u10q.app.models.jModels.response.JResponse

object UnLikeResponseIgnorer : (JResponse<*>) -> Unit {

    val instance = this

    override operator fun invoke(res: JResponse<*>) {
        ignoreResponse(res)
    }

    fun ignoreResponse(res: JResponse<*>) {
        // ignore
    }

}
