/*
 * Looks up the tag row's shape, container and name views once, when the holder is created; the !!
 * makes creation throw if item_tag_item lacks any of these ids.
 */
package ir.u10q.app.app.components.widgets.myTagView

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import io.github.florent37.shapeofview.shapes.RoundRectView
import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyRegularTextView

class MyTagViewItemViewHolder(view: View) : RecyclerView.ViewHolder(view){
    val shapeView: RoundRectView = view.findViewById<RoundRectView>(R.id.vwTagItem)!!
    val container: ConstraintLayout = view.findViewById<ConstraintLayout>(R.id.constraint_tag_sub_container)!!
    val nameView: MyRegularTextView = view.findViewById<MyRegularTextView>(R.id.tvName)!!
}
