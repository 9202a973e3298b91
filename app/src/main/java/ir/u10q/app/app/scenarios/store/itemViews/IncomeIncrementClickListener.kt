/*
 * Plus button of the income-to-life row. It raises the shared lifeCount on StoreIncomeToLifeVH
 * only while position still covers one more life, and otherwise shows the not-enough-income
 * message.
 */
package ir.u10q.app.app.scenarios.store.itemViews

import android.view.View

import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.app.scenarios.store.StoreFragment
import ir.u10q.app.extensions.persianDigits
import ir.u10q.app.extensions.showMessage
import ir.u10q.app.models.jModels.response.JResUserExchangeInfo

class IncomeIncrementClickListener(
    private val holder: StoreIncomeToLifeVH,
    private val position: Int,
    private val info: JResUserExchangeInfo,
    private val fragment: StoreFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The cost of count + 1 is checked before anything changes. For example, position 100,
        // income2life 30 and count 3 give 100 − 120 = −20, so the count stays 3.
        val income = position - info.income2life.times((holder.lifeCount + 1))
        if (income >= 0) {
            holder.lifeCount++
            val lblIncome: MyRegularTextView = holder.itemView.findViewById(R.id.lblIncome)
            lblIncome.text = income.persianDigits
        } else {
            val activity = fragment.activity
            // The message appears only while the fragment has an activity.
            if (activity != null) {
                val message = fragment.getString(R.string.store_not_enogh_incom)
                activity.showMessage(message)
            }
        }
        val tvLife2Buy: MyRegularTextView = holder.itemView.findViewById(R.id.tvLife2Buy)
        tvLife2Buy.text = holder.lifeCount.persianDigits
    }
}
