/*
 * Bottom navigation that sets the MyFonts medium typeface on each item label once, during
 * construction. Items added later keep the default typeface.
 */
package ir.u10q.app.app.components.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import ir.u10q.app.R
import ir.u10q.app.constants.MyFonts

class MyBottomNavigationView : BottomNavigationView {
    constructor(context: Context) : super(context) {
        setItemsTypeface(MyFonts.getMediumTypeface(context))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setItemsTypeface(MyFonts.getMediumTypeface(context))
    }

    private fun setItemsTypeface(typeface: Typeface) {
        // The first child is taken to be the menu view. Items inflated from a menu attribute
        // already exist here, because the super constructor has run.
        val menuView = getChildAt(0) as BottomNavigationMenuView
        for (i in 0 until menuView.childCount) {
            val iconView: View = menuView.getChildAt(i)
            // smallLabel and largeLabel are the two label views in each item. Only the large one
            // also has its padding cleared to zero.
            val textShift = iconView.findViewById<View>(R.id.smallLabel)
            if (textShift is TextView) {
                textShift.typeface = typeface
            }
            val textNoShift = iconView.findViewById<View>(R.id.largeLabel)
            if (textNoShift is TextView) {
                textNoShift.typeface = typeface
                textNoShift.setPadding(0, 0, 0, 0)
            }
        }
    }
}
