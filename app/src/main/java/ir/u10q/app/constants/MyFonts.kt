/*
 * Loads typefaces from the app's assets by file name and keeps them in one shared LRU cache, so
 * repeated calls hand back the same Typeface object unless it has been evicted. Each getter reads
 * the cache first, builds the font from assets only on a miss, stores it under its file name, and
 * returns it. The private fields only hold the most recent result and are overwritten on every
 * call.
 */
package ir.u10q.app.constants

import android.content.Context
import android.graphics.Typeface
import android.util.LruCache

object MyFonts {
    private var iconTypeface: Typeface? = null
    private var lightTypeface: Typeface? = null
    private var mediumTypeface: Typeface? = null
    private var extraBoldTypeface: Typeface? = null

    /**
     * Holds up to 12 entries, counting one per font, so the four fonts here never evict each other
     * unless other code adds eight more.
     */
    val fontCache = LruCache<String, Typeface>(12)

    fun getIconTypeface(context: Context): Typeface {
        iconTypeface = fontCache.get("icomoon.ttf")
        if (iconTypeface == null) {
            iconTypeface = Typeface.createFromAsset(context.assets, "icomoon.ttf")
            fontCache.put("icomoon.ttf", iconTypeface!!)
        }
        return iconTypeface!!
    }

    fun getLightTypeface(context: Context): Typeface {
        lightTypeface = fontCache.get("IRANYekanLightFaNum.ttf")
        if (lightTypeface == null) {
            lightTypeface = Typeface.createFromAsset(
                context.assets,
                "IRANYekanLightFaNum.ttf"
            )
            fontCache.put("IRANYekanLightFaNum.ttf", lightTypeface!!)
        }
        return lightTypeface!!
    }

    fun getMediumTypeface(context: Context): Typeface {
        mediumTypeface = fontCache.get("IRANYekanMediumFaNum.ttf")
        if (mediumTypeface == null) {
            mediumTypeface = Typeface.createFromAsset(context.assets, "IRANYekanMediumFaNum.ttf")
            fontCache.put("IRANYekanMediumFaNum.ttf", mediumTypeface!!)
        }
        return mediumTypeface!!
    }

    fun getExtraBoldTypeface(context: Context): Typeface {
        extraBoldTypeface = fontCache.get("IRANYekanExtraBoldFaNum.ttf")
        if (extraBoldTypeface == null) {
            extraBoldTypeface =
                Typeface.createFromAsset(context.assets, "IRANYekanExtraBoldFaNum.ttf")
            fontCache.put("IRANYekanExtraBoldFaNum.ttf", extraBoldTypeface!!)
        }
        return extraBoldTypeface!!
    }
}
