/*
 * Shows a full-screen guide whose title and description come from the "title" and "description"
 * arguments, inside a collapsing app bar. The fragment listens to the app bar's offset. When the
 * bar is fully collapsed, it scales the toolbar title in and tints the close button black. When
 * the bar is fully expanded, it scales the title out. Any other offset leaves the button white.
 * The listener is attached in onResume, after the view exists, because the callback reads views
 * through requireView.
 */
package ir.u10q.app.app.scenarios.miscellaneousGame

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.appbar.AppBarLayout
import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyBoldTextView
import ir.u10q.app.app.components.widgets.MyRegularTextView
import kotlin.math.abs

class GuideFullDialogFragment : DialogFragment(), AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val maxScroll = appBarLayout.totalScrollRange
        // The difference is zero only when the bar is scrolled by its full range. Example: range
        // 400 and offset -400 give 0 (collapsed); offset -150 gives -250, so the button stays
        // white.
        val percentage = abs(verticalOffset).minus(maxScroll)

        if (percentage == 0) {
            requireView().findViewById<MyBoldTextView>(R.id.tvTitle).startAnimation(
                scaleInAnimation(true)
            )

            requireView().findViewById<AppCompatImageButton>(R.id.btnClose).supportImageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.black))
        } else {
            requireView().findViewById<AppCompatImageButton>(R.id.btnClose).supportImageTintList =
                ColorStateList.valueOf(Color.WHITE)
        }

        // Offset 0 means the bar is fully expanded, which is where the big tvName title is
        // visible, so the toolbar title shrinks away.
        if(verticalOffset == 0) {
            requireView().findViewById<MyBoldTextView>(R.id.tvTitle).startAnimation(
                scaleInAnimation(false)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_miscellaneous_game_guide, container, false)
    }

    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        if (dialog != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window!!.setLayout(width, height)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments, the texts keep whatever the layout defines. The same title goes into
        // both the toolbar title and the expanded header.
        arguments?.let {
            val title = it.getString("title")
            val description = it.getString("description")

            requireView().findViewById<MyBoldTextView>(R.id.tvTitle).text = title
            requireView().findViewById<MyBoldTextView>(R.id.tvName).text = title
            requireView().findViewById<MyRegularTextView>(R.id.tvDescription).text = description
        }

        requireView().findViewById<AppCompatImageButton>(R.id.btnClose).setOnClickListener {
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Attaching here, rather than in onViewCreated, means offset callbacks start only once the
        // fragment is resumed.
        requireView().findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * true grows the view from 0 to 1 and false shrinks it from 1 to 0, both around the view's
     * centre over 300 ms. fillAfter keeps the end scale, so the title stays hidden or shown after
     * the animation ends.
     */
    private fun scaleInAnimation(isScaleIn: Boolean): ScaleAnimation {
        val scaleAnimation = if (isScaleIn) {
            ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        } else {
            ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        }
        scaleAnimation.fillAfter = true
        scaleAnimation.duration = 300
        return scaleAnimation
    }
}
