/*
 * Shows the life packages from exchangeInfo.buy as a RecyclerView list, one row per package with
 * its price and life count. A tap on a row goes to the fragment's recordPurchaseIntent with type
 * LIFE. The adapter keeps no state of its own, and every call reads exchangeInfo directly.
 */
package ir.u10q.app.app.scenarios.store.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.app.scenarios.store.StoreFragment
import ir.u10q.app.app.scenarios.store.views.StoreLifePackageViewHolder
import ir.u10q.app.extensions.customFormat
import ir.u10q.app.extensions.persianDigits
import ir.u10q.app.models.jModels.JPackage
import ir.u10q.app.models.jModels.response.JResUserExchangeInfo

class ExtraLifesAdapter(
    context: Context,
    val exchangeInfo: JResUserExchangeInfo,
    val fragment: StoreFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * The list is empty unless buy is present and its available flag is true, so a null buy also
     * gives zero rows.
     */
    override fun getItemCount(): Int {
        return if (exchangeInfo.buy?.available == true)
            exchangeInfo.buy?.packages?.size!!
        else
            0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return StoreLifePackageViewHolder(
            // item layout of StoreLifePackageViewHolder
            LayoutInflater.from(parent.context).inflate(
                2131427429,
                parent,
                false
            )
        )
    }

    /**
     * Only a StoreLifePackageViewHolder is filled. The price goes through customFormat and the
     * life count through persianDigits.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StoreLifePackageViewHolder) {
            val rawPackage = exchangeInfo.buy!!.packages[position]
            val price: MyRegularTextView = holder.view.findViewById(R.id.tvPrice)
            price.text = rawPackage.price.customFormat()
            val life: MyRegularTextView = holder.view.findViewById(R.id.tvLife)
            life.text = rawPackage.changes?.lifes?.persianDigits
            // The tap reads packages[position] again when it happens, not the rawPackage bound
            // here.
            holder.itemView.setOnClickListener {
                fragment.recordPurchaseIntent(
                    exchangeInfo.buy!!.packages[position],
                    JPackage.JPackType.LIFE
                )
            }
        }
    }
}
