/*
 * Each listener is bound to one trend and one fragment. Every tap passes that trend's text to the
 * fragment's performSearch.
 */
package ir.u10q.app.app.scenarios.gallery.views

import android.view.View

import ir.u10q.app.app.scenarios.gallery.GalleryListFragment
import ir.u10q.app.models.jModels.response.JTrend

/**
 * Searches the gallery for the tapped trend's text.
 */
class TrendItemClickListener(
    val fragment: GalleryListFragment,
    val trend: JTrend
) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.performSearch(trend.text)
    }
}
