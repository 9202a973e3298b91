/*
 * Routes a view click to one of an OrganizationalDialog's three optional callbacks by index: 0
 * primary, 1 accept, 2 decline; any other index throws.
 */
package ir.u10q.app.helpers

import android.view.View

class ButtonClickListener(val index: Int, val owner: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (index){
            0 -> (owner as OrganizationalDialog).onPrimaryAction?.invoke()
            1 -> (owner as OrganizationalDialog).onAcceptAction?.invoke()
            2 -> (owner as OrganizationalDialog).onDeclineAction?.invoke()
            else -> throw NullPointerException()
        }
    }
}
