/*
 * Shows a message's date header as the third and second dash-separated parts of createdAt, so
 * "a-b-c" displays as "c b". It needs at least three parts.
 */
package ir.u10q.app.app.scenarios.chat.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.models.jModels.JMessage

class DateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bindDate(item: JMessage) {
        val d = item.createdAt!!.split("-")
        itemView.findViewById<MyRegularTextView>(R.id.tvDate).text = "${d[2]} ${d[1]}"
    }
}
