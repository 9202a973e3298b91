/*
 * Adapter that shows each country's dialing code and flag, both in the closed spinner and in its
 * drop-down list. getView and getDropDownView both delegate to bindView. bindView ignores
 * convertView and inflates a new row from layoutResId on every call, so rows are never reused.
 * Rows are read from countries by position, the same list given to ArrayAdapter.
 */
package ir.u10q.app.app.scenarios.auth.knock.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.constants.MyFonts
import ir.u10q.app.extensions.prependBaseUrl
import ir.u10q.app.models.jModels.JCountry

class KnockCountryAdapter(
    context: Context,

    val layoutResId: Int,

    val countries: List<JCountry>


) : ArrayAdapter<JCountry>(context, layoutResId, countries) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return bindView(position, parent)

    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return bindView(position, parent)

    }

    fun bindView(position: Int, parent: ViewGroup): View {
        // A position outside the list throws here.
        val country = countries[position]

        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it, because the list view adds it itself.
        val view = LayoutInflater.from(context).inflate(layoutResId, parent, false)

        view.findViewById<MyRegularTextView>(R.id.tv).apply {
            typeface = MyFonts.getMediumTypeface(this@KnockCountryAdapter.context)

            // The code is formatted into the code_1d string resource rather than shown raw.
            text = this@KnockCountryAdapter.context.getString(R.string.code_1d, country.code)

        }

        val iv = view.findViewById<ImageView>(R.id.iv)

        // "IR" is shown from the bundled drawable, every other flag is loaded from the server
        if (country.logo == "IR") {
            iv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_countries_tehran))
        } else {
            // Any other logo is treated as a path on the server and turned into a full URL before
            // Glide loads it.
            Glide.with(context).load(country.logo?.prependBaseUrl()).into(iv)
        }

        return view
    }

}
