/*
 * Forwards the clicked view's id to t, which must be a function taking an Int.
 */
package unnamed

import android.view.View

class HeaderClickListener(val kind: Int, val t: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        (t as (Int) -> Unit)(v!!.id)
    }
}
