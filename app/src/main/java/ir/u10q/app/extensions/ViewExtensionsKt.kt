/*
 * View helpers for animated showing and hiding and for messages. collapse and expandAction animate
 * layoutParams.height over 300 ms, requesting a layout every frame. errSnack keeps at most one
 * strip inside a ConstraintLayout, found by its id R.id.errSnack.
 */
@file:JvmName("ViewExtensionsKt")

package ir.u10q.app.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyRegularTextView

/**
 * Shrinks the view to no height, then hides it.
 */
fun View.collapse() {
    // Taken when called, so the view must already be laid out; an unmeasured view collapses from
    // 0.
    val initialHeight = measuredHeight
    val a = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // The last frame hides the view instead of setting a height, so it takes no space
            // afterwards.
            if (interpolatedTime == 1.0f) {
                this@collapse.visibility = View.GONE
                return;
            }
            val view = this@collapse
            val layoutParams: ViewGroup.LayoutParams = view.getLayoutParams();
            // With initialHeight 200 and interpolatedTime 0.25, the height becomes 200 - 50 = 150.
            layoutParams.height = initialHeight - ((initialHeight * interpolatedTime).toInt());
            view.requestLayout();
        }

        override fun willChangeBounds(): Boolean {
            // Returns true because the view's size changes during the animation.
            return true;
        }
    }
    a.duration = 300
    startAnimation(a)
}

/**
 * Shows the view and grows it from no height to its own height.
 */
fun View.expandAction() {
    measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    val targetHeight = measuredHeight
    // The height is set to 0 before showing, so the view doesn't flash at full size on the first
    // frame.
    layoutParams.height = 0
    visibility = View.VISIBLE
    val a = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // At 0.5 of a 200 px target the height is 100. The last frame restores WRAP_CONTENT so
            // later content changes resize the view.
            this@expandAction.getLayoutParams().height = if (interpolatedTime == 1.0f) ViewGroup.LayoutParams.WRAP_CONTENT else (((targetHeight.toFloat()) * interpolatedTime).toInt());
            this@expandAction.requestLayout();
        }

        override fun willChangeBounds(): Boolean {
            return true;
        }
    }
    a.duration = 300
    startAnimation(a)
}

/**
 * Shows the message in a red strip along the layout's bottom edge, or, with show false, slides
 * the strip away and removes it.
 */
fun ConstraintLayout.errSnack(activity: Activity, message: String? = null, show: Boolean = false) {
    val snack = findViewById<MyRegularTextView>(R.id.errSnack)
    if (show) {
        // An existing strip only gets the new text; no second view is added.
        if (snack != null) {
            snack.text = message
            return
        }
        val view = MyRegularTextView(activity).apply {
            id = R.id.errSnack
            text = message
            gravity = android.view.Gravity.CENTER
            setTextColor(ContextCompat.getColor(activity, android.R.color.white))
            setBackgroundColor(ContextCompat.getColor(activity, R.color.colorRed))
        }
        addView(view)
        val set = ConstraintSet()
        // Cloned after addView so the new view is part of the set. applyTo then pins it to the
        // start, end and bottom at full width.
        set.clone(this)
        set.constrainWidth(view.id, ConstraintSet.MATCH_CONSTRAINT_SPREAD)
        set.constrainHeight(view.id, ConstraintSet.WRAP_CONTENT)
        set.connect(view.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
        set.connect(view.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
        set.connect(view.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
        set.applyTo(this)
        view.alpha = 0f
        view.animate().alpha(1f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
            }
        }).start()
    } else if (snack != null) {
        snack.animate().alpha(0f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The strip is removed only after the fade-out ends; hiding when there is no strip
                // does nothing.
                this@errSnack.removeView(snack)
            }
        }).start()
    }
}

/**
 * Shows a message to the user at the bottom of the screen.
 */
fun Activity.showMessage(message: String?) {
    // A null message shows an empty bar.
    Snackbar.make(findViewById(android.R.id.content), message ?: "", Snackbar.LENGTH_LONG).show()
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}
