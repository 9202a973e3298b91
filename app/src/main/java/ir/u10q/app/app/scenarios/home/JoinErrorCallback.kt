/*
 * Error handler for a quiz join: casts the reply to JResponse and shows its message, only while
 * the fragment exists and is active.
 */
package ir.u10q.app.app.scenarios.home

import ir.u10q.app.models.jModels.response.JResponse

class JoinErrorCallback(
    private val logic: HomeLogic
) :
    Function1<Any?, Unit>  {

    override fun invoke(any: Any?) {

        val res = any as JResponse<*>
        val fragment = logic.fragmentRef.get()
        fragment?.also {
            if (it.isActive()) {
                it.showResponseMessage(res)
            }
        }

    }

}
