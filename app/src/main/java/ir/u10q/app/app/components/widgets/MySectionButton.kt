/*
 * A two-segment toggle: it inflates section_button_layout into itself, fills both segments' labels
 * and icons from XML attributes, and shows which segment is selected. A selected segment's
 * CardView gets alpha 1 and the other's gets 0. The plain label of the selected segment is hidden,
 * and the other segment's label is shown. setSelection only changes this look, while the listeners
 * installed by setClickListeners make the same change and then run the caller's callback. No
 * selection value is stored; the views' alpha and visibility are the only record of it.
 */
package ir.u10q.app.app.components.widgets

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import ir.u10q.app.R

class MySectionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var mainView: View

    init {
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // mainView is this view itself and each findViewById searches the inflated children.
        mainView = ViewGroup.inflate(context, R.layout.section_button_layout, this)
        // This runs after the superclass constructor has applied any XML background, so this
        // drawable always replaces it.
        background = ContextCompat.getDrawable(getContext(), R.drawable.sign_tr_userpass_txt_cont)
        if (attrs != null) {
            // The integer indexes below are positions in the MySectionButton styleable array: 0
            // and 1 are the two icons, and 2 and 3 are the two labels.
            val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.MySectionButton, 0, 0)
            // Each label is written to both the plain and the select_ copy, so a segment shows the
            // same text whether or not it is selected; a missing attribute gives null, which
            // leaves the text empty.
            mainView.findViewById<MyRegularTextView>(R.id.sec_tv_one).text =
                typedArray.getString(2)
            mainView.findViewById<MyRegularTextView>(R.id.select_sec_tv_one).text =
                typedArray.getString(2)

            mainView.findViewById<MyRegularTextView>(R.id.sec_tv_tow).text =
                typedArray.getString(3)
            mainView.findViewById<MyRegularTextView>(R.id.select_sec_tv_tow).text =
                typedArray.getString(3)

            // A missing icon attribute falls back to image_error rather than leaving the image
            // unset.
            mainView.findViewById<AppCompatImageView>(R.id.sec_img_one)
                .setImageResource(typedArray.getResourceId(0, R.drawable.image_error))
            mainView.findViewById<AppCompatImageView>(R.id.sec_img_tow)
                .setImageResource(typedArray.getResourceId(1, R.drawable.image_error))

            mainView.findViewById<AppCompatImageView>(R.id.select_sec_img_one)
                .setImageResource(typedArray.getResourceId(0, R.drawable.image_error))
            mainView.findViewById<AppCompatImageView>(R.id.select_sec_img_tow)
                .setImageResource(typedArray.getResourceId(1, R.drawable.image_error))

            // Recycling must come after every read, because the TypedArray cannot be used once it
            // is returned.
            typedArray.recycle()
        }

    }

    /**
     * A value of 1 selects the first segment and 2 selects the second; any other value changes
     * nothing. The visibility checks only skip writes that would set the value already in place.
     */
    fun setSelection(section: Int) {
        when (section) {
            1 -> {
                if (mainView.findViewById<MyRegularTextView>(R.id.sec_tv_one).visibility != View.GONE)
                    mainView.findViewById<MyRegularTextView>(R.id.sec_tv_one).visibility =
                        View.GONE

                mainView.findViewById<CardView>(R.id.secButtonOne).alpha = 1f
                mainView.findViewById<CardView>(R.id.secButtonTow).alpha = 0f

                if (mainView.findViewById<MyRegularTextView>(R.id.sec_tv_tow).visibility != View.VISIBLE)
                    mainView.findViewById<MyRegularTextView>(R.id.sec_tv_tow).visibility =
                        View.VISIBLE
            }
            2 -> {
                if (mainView.findViewById<MyRegularTextView>(R.id.sec_tv_one).visibility != View.VISIBLE)
                    mainView.findViewById<MyRegularTextView>(R.id.sec_tv_one).visibility =
                        View.VISIBLE

                mainView.findViewById<CardView>(R.id.secButtonOne).alpha = 0f
                mainView.findViewById<CardView>(R.id.secButtonTow).alpha = 1f

                if (mainView.findViewById<MyRegularTextView>(R.id.sec_tv_tow).visibility != View.GONE)
                    mainView.findViewById<MyRegularTextView>(R.id.sec_tv_tow).visibility =
                        View.GONE
            }
        }
    }


    /**
     * Each card's listener applies the same look as setSelection(1) or setSelection(2) before it
     * calls its callback, so the callback runs with the display already updated. Calling this
     * again replaces both listeners.
     */
    fun setClickListeners(
        secButtonClickListener: () -> Unit,
        sec2ButtonClickListener: () -> Unit
    ) {
        mainView.findViewById<CardView>(R.id.secButtonOne).setOnClickListener {
            if (mainView.findViewById<MyRegularTextView>(R.id.sec_tv_one).visibility != View.GONE)
                mainView.findViewById<MyRegularTextView>(R.id.sec_tv_one).visibility = View.GONE

            mainView.findViewById<CardView>(R.id.secButtonOne).alpha = 1f
            mainView.findViewById<CardView>(R.id.secButtonTow).alpha = 0f

            if (mainView.findViewById<MyRegularTextView>(R.id.sec_tv_tow).visibility != View.VISIBLE)
                mainView.findViewById<MyRegularTextView>(R.id.sec_tv_tow).visibility = View.VISIBLE
            secButtonClickListener()

        }
        mainView.findViewById<CardView>(R.id.secButtonTow).setOnClickListener {
            if (mainView.findViewById<MyRegularTextView>(R.id.sec_tv_one).visibility != View.VISIBLE)
                mainView.findViewById<MyRegularTextView>(R.id.sec_tv_one).visibility = View.VISIBLE

            mainView.findViewById<CardView>(R.id.secButtonOne).alpha = 0f
            mainView.findViewById<CardView>(R.id.secButtonTow).alpha = 1f

            if (mainView.findViewById<MyRegularTextView>(R.id.sec_tv_tow).visibility != View.GONE)
                mainView.findViewById<MyRegularTextView>(R.id.sec_tv_tow).visibility = View.GONE
            sec2ButtonClickListener()
        }
    }

    companion object
}
