/*
 * Feeds home slider pages to a looping pager: each page inflates item_home_slider, shows the
 * slide's media image with a cross-fade and opens the slide's link on tap.
 */
package ir.u10q.app.app.scenarios.home.adapters

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.asksira.loopingviewpager.LoopingPagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import ir.u10q.app.R
import ir.u10q.app.extensions.withBaseUrl
import ir.u10q.app.models.jModels.JSlider

/**
 * The true argument makes LoopingPagerAdapter wrap around endlessly; listPosition in bindView
 * indexes slides directly.
 */
class HomeSliderAdapter(context: Context, val slides: List<JSlider>) : LoopingPagerAdapter<JSlider>(context, slides, true) {

    override fun bindView(convertView: View?, listPosition: Int, viewType: Int) {
        // convertView comes from inflateView, so imgSlider is expected; a null view or image makes
        // the assertion below throw.
        val sliderImg = convertView?.findViewById<ImageView>(R.id.imgSlider)
        Glide.with(context)
            .load(slides[listPosition].media?.withBaseUrl())
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(sliderImg!!)

        // Opens the slide's link in whatever app handles it
        sliderImg.setOnClickListener {
            val context = it.context
            // Slides with a null link ignore taps.
            val link = slides[listPosition].link ?: return@setOnClickListener
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(link)
            // A link that no app handles opens nothing
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    override fun inflateView(viewType: Int, container: ViewGroup, listPosition: Int): View {
        return LayoutInflater.from(context).inflate(R.layout.item_home_slider, container, false)
    }
}
