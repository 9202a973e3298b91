package ir.u10q.app.app.components.widgets.myTagView

import androidx.annotation.ColorRes
import ir.u10q.app.R

/**
 * Colour resource ids of a tag, unselected and selected; MyTagViewAdapter resolves them.
 */
data class TagViewColorData(
    @ColorRes val backgroundColor: Int = R.color.white,
    @ColorRes val selectedBackgroundColor: Int = R.color.colorPrimary,
    @ColorRes val borderColor: Int = R.color.colorGray,
    @ColorRes val selectedBorderColor: Int = R.color.colorPrimary,
    @ColorRes val textColor: Int = R.color.textBlack,
    @ColorRes val selectedTextColor: Int = R.color.white
)
