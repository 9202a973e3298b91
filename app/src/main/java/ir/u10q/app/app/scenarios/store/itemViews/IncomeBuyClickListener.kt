package ir.u10q.app.app.scenarios.store.itemViews

import android.view.View

import ir.u10q.app.app.scenarios.store.StoreFragment
import ir.u10q.app.models.jModels.response.JResUserExchangeInfo

class IncomeBuyClickListener(
    private val holder: StoreIncomeToLifeVH,
    private val fragment: StoreFragment,
    private val info: JResUserExchangeInfo
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val life = holder.lifeCount
        // With nothing selected, convertIncomeToLife is not called. Otherwise it gets the count and its
        // total cost, income2life × count.
        if (life == 0) return
        fragment.convertIncomeToLife(life, info.income2life.times(holder.lifeCount))
    }
}
