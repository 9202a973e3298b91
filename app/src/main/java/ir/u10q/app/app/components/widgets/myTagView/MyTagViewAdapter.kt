/*
 * Binds each MTagItem to a row, picking background, border and text colors by the item's selected
 * flag and raising selected tags with elevation 4. The color fields are resolved through
 * ContextCompat.getColor, so they hold color resource ids. Taps on the shape view report the row's
 * position to onClick, and MyTagView's handler then updates the selection and refreshes the list.
 */
package ir.u10q.app.app.components.widgets.myTagView

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import ir.u10q.app.R

class MyTagViewAdapter(
    val context: Context,
    val items: ArrayList<MTagItem>,
    var colors: TagViewColorData,
    val onClick: ((Int) -> Unit)?

): RecyclerView.Adapter<MyTagViewItemViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyTagViewItemViewHolder
    = MyTagViewItemViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_tag_item, parent, false)
    )

    override fun onBindViewHolder(holder: MyTagViewItemViewHolder, position: Int) {
        items[position].apply {

            val backColor = if(selected) colors.selectedBackgroundColor else colors.backgroundColor
            holder.container.setBackgroundColor(ContextCompat.getColor(context, backColor))

            val borderColor = if(selected) colors.selectedBorderColor else colors.borderColor
            holder.shapeView.setBorderColor(ContextCompat.getColor(context, borderColor))

            holder.nameView.text = name

            val textColor = if(selected) colors.selectedTextColor else colors.textColor
            holder.nameView.setTextColor(ContextCompat.getColor(context, textColor))

            // The position is captured at bind time, so it stays correct only while rows are
            // rebound after each change, as notifyDataSetChanged does.
            holder.shapeView.setOnClickListener {
                onClick?.invoke(position)
            }

            ViewCompat.setElevation(holder.shapeView, if(selected) 4f else 0f)
        }
    }
}
