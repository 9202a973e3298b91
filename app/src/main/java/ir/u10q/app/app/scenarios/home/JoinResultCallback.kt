/*
 * Success handler for a quiz join: opens the quiz screen with the reply's result while the
 * fragment exists and is active; a null or other-typed result makes the cast throw.
 */
package ir.u10q.app.app.scenarios.home

import ir.u10q.app.models.jModels.response.JResQuizActionJoin
import ir.u10q.app.models.jModels.response.JResponse

class JoinResultCallback(
    private val logic: HomeLogic
) :
    Function1<Any?, Unit>  {

    override fun invoke(any: Any?) {

        val res = any as JResponse<*>
        val fragment = logic.fragmentRef.get()
        fragment?.also {
            if (it.isActive()) {
                it.openQuizActivity(res.result as JResQuizActionJoin)


            }
        }

    }

}
