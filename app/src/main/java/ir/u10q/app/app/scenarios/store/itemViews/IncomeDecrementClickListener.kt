/*
 * Minus button of the income-to-life row. It lowers the lifeCount shared on StoreIncomeToLifeVH,
 * never below zero, and redraws both labels.
 */
package ir.u10q.app.app.scenarios.store.itemViews

import android.view.View

import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.extensions.persianDigits
import ir.u10q.app.models.jModels.response.JResUserExchangeInfo

class IncomeDecrementClickListener(
    private val holder: StoreIncomeToLifeVH,
    private val position: Int,
    private val info: JResUserExchangeInfo
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (holder.lifeCount > 0) holder.lifeCount--
        val tvLife2Buy: MyRegularTextView = holder.itemView.findViewById(R.id.tvLife2Buy)
        tvLife2Buy.text = holder.lifeCount.persianDigits
        // The remaining income is position minus the cost of the chosen lives. For example,
        // position 100, income2life 30 and count 1 give 70.
        val income = position - info.income2life.times(holder.lifeCount)
        val lblIncome: MyRegularTextView = holder.itemView.findViewById(R.id.lblIncome)
        lblIncome.text = income.persianDigits
    }
}
