/*
 * Row holder for a premium item. It also acts as a ResourceComponent, reaching the row view's
 * context through the ResourceComponentImpl it builds.
 */
package ir.u10q.app.app.scenarios.store.views

import android.content.Context
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ir.u10q.app.helpers.ResourceComponent
import ir.u10q.app.helpers.ResourceComponentImpl

class StorePremiumVH(view: View) : RecyclerView.ViewHolder(view), ResourceComponent {
    val resources: ResourceComponentImpl = ResourceComponentImpl(view.context)

    /**
     * Resolves colorRes to a color value through that same context.
     */
    @ColorInt
    fun getColor(@ColorRes colorRes: Int): Int {
        return ContextCompat.getColor(resources.context, colorRes)
    }

    override fun resourceContext(): Context {
        return resources.context
    }
}
