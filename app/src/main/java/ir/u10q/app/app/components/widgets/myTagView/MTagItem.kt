/*
 * Holds one tag's data; selected is changed in place when MyTagView handles a tap.
 */
package ir.u10q.app.app.components.widgets.myTagView

data class MTagItem(
    val id: String?,
    val icon: String?,
    val name: String?,
    var selected: Boolean,
    var hasChild: Boolean,
    val slug: String? = null
)
