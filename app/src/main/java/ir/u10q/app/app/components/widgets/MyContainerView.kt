package ir.u10q.app.app.components.widgets

import android.content.Context
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.KITKAT_WATCH
import android.os.Build.VERSION_CODES.M
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import ir.u10q.app.R
import ir.u10q.app.extensions.navigationBarHeight
import ir.u10q.app.extensions.statusBarHeight
import ir.u10q.app.helpers.GeneralFunctions

/**
 * Pads itself by the system bar heights when the inset flags are set, and can add a filler view below or
 * above a child picked by id.
 */
class MyContainerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * If set true the view will apply the bottom system ui inset as bottom padding
     */
    var applyBottomInset = true
    /**
     * If set true the view will apply the top system ui inset as top padding
     */
    var applyTopInset = false

    /**
     * 0 = undefined
     */
    private var topViewId = 0
    private var bottomViewId = 0

    init {
        attrs?.let {
            val styledAttributes =
                    context.obtainStyledAttributes(it,
                            R.styleable.MyContainerView,
                            0,
                            0)
            // Styleable indices are 3 for the top flag, 0 for the bottom flag, 2 for the bottom
            // view id and 1 for the top view id. Defaults match the property initialisers.
            applyTopInset =
                    styledAttributes.getBoolean(3,
                            false)
            applyBottomInset =
                    styledAttributes.getBoolean(0,
                            true)
            bottomViewId = styledAttributes.getResourceId(
                    2,
                    0
            )
            topViewId = styledAttributes.getResourceId(
                    1,
                    0)
            styledAttributes.recycle()
        }

        // When a flag is off, the padding from XML or style is kept rather than zeroed.
        val topPadding = if (applyTopInset) {
            context.statusBarHeight()
        } else {
            paddingTop
        }
        val bottomPadding = if (applyBottomInset) {
            context.navigationBarHeight()
        } else {
            paddingBottom
        }
        setPadding(
                paddingLeft,
                topPadding,
                paddingRight,
                bottomPadding
        )
    }

    /**
     * Keeps only the bottom system inset and zeroes left, top and right, so children never receive
     * a top inset from the system on API 20+.
     */
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        return if (SDK_INT >= KITKAT_WATCH) {
            val newInsets = insets.replaceSystemWindowInsets(
                    0, 0,
                    0, insets.systemWindowInsetBottom
            )
            super.onApplyWindowInsets(newInsets)
        } else {
            insets
        }
    }

    /**
     * A zero watched id matches no child, since views without an id report -1.
     */
    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        // places a view of the bottom inset's height under the observed bottom view
        if (child.id == bottomViewId && !applyBottomInset && SDK_INT > KITKAT_WATCH) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(this)

            val observer = View(context).apply {
                id = GeneralFunctions.generateViewId()
                setBackgroundResource(2131165298)
            }
            // addView re-enters onViewAdded with the filler, after the set was cloned from the
            // existing children.
            addView(observer)
            constraintSet.constrainWidth(observer.id, ConstraintSet.MATCH_CONSTRAINT_SPREAD)
            // Height in px of the navigation bar, the same value init uses for bottom padding.
            constraintSet.constrainHeight(observer.id, context.navigationBarHeight())
            constraintSet.connect(observer.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
            constraintSet.connect(observer.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)
            constraintSet.connect(observer.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            // Pins the child's bottom to the filler's top, so the child ends above the filler.
            constraintSet.connect(child.id, ConstraintSet.BOTTOM, observer.id, ConstraintSet.TOP, 0)
            constraintSet.applyTo(this)
        }
        // places a view of the top inset's height at the top of the observed top view
        if (child.id == topViewId && !applyTopInset && SDK_INT < M) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(this)

            val observer = View(context).apply {
                id = GeneralFunctions.generateViewId()
                setBackgroundResource(2131165335)
            }
            addView(observer)
            constraintSet.constrainWidth(observer.id, ConstraintSet.MATCH_CONSTRAINT_SPREAD)
            constraintSet.constrainHeight(observer.id, context.statusBarHeight())
            constraintSet.connect(observer.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
            constraintSet.connect(observer.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)
            constraintSet.connect(observer.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            constraintSet.connect(child.id, ConstraintSet.TOP, observer.id, ConstraintSet.BOTTOM, 0)
            constraintSet.applyTo(this)
        }
    }
}
