/*
 * Row holder whose lifeCount, the chosen lives, is shared by its listeners.
 */
package ir.u10q.app.app.scenarios.store.itemViews

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class StoreIncomeToLifeVH(view: View) : RecyclerView.ViewHolder(view) {
    var lifeCount = 0
}
