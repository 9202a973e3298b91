/*
 * Shows tags in a horizontal RecyclerView laid out in reverse, backed by a MyTagViewAdapter that
 * shares this view's items list. setData replaces that list's contents in place, so the adapter
 * sees the new items, then updates the selection mode, colors and callback before refreshing. Taps
 * update the selection here and are then passed on to the caller's onClick.
 */
package ir.u10q.app.app.components.widgets.myTagView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MyTagView : RecyclerView {
    constructor(context: Context) : super(context){ init() }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    var items = arrayListOf<MTagItem>()
    private var singleChoice = true
    private var selectable = true
    var onClick: ((Int) -> Unit)? = null

    private fun init(){
        val ctx = context

        layoutManager = LinearLayoutManager(ctx, HORIZONTAL, true)
        adapter = MyTagViewAdapter(
            ctx,
            items,
            TagViewColorData()
        ){
            // Single choice clears every other item first. For example, with A selected, tapping C
            // leaves only C selected, while multiple choice leaves both selected. A tap never
            // unselects an item.
            if(selectable) {
                if (singleChoice)
                    items.forEach { it.selected = false }
                items[it].selected = true
                adapter?.notifyDataSetChanged()
            }
            // Called even when tags are not selectable, with the tapped position.
            onClick?.invoke(it)
        }
    }

    fun setData(
        newItems: List<MTagItem>,
        selectable: Boolean,
        singleChoice : Boolean,
        colors: TagViewColorData,
        onClick: ((Int) -> Unit)?
    ){
        visibility = if(newItems.isNotEmpty()) View.VISIBLE else View.GONE
        items.clear()
        this.selectable = selectable
        this.singleChoice = singleChoice
        items.addAll(newItems)
        this.onClick = onClick
        (adapter as MyTagViewAdapter).colors = colors
        adapter?.notifyDataSetChanged()
    }

}
