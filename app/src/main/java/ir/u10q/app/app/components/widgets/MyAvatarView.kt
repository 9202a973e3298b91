/*
 * Draws a layered avatar. At the back is a background drawable chosen by index, then a placeholder
 * image at half size, and on top a full-size image that Glide loads with circle crop and
 * cross-fade. Every constructor runs initViews, which adds both child views and pins them to all
 * four edges. onMeasure then sets their sizes on each pass. set(JUser) picks the background and
 * placeholder from user.phc and user.phi and loads the avatar, while the other set overloads only
 * replace the top image.
 */
package ir.u10q.app.app.components.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import ir.u10q.app.R
import ir.u10q.app.extensions.withBaseUrl
import ir.u10q.app.helpers.GeneralFunctions
import ir.u10q.app.models.jModels.JUser

class MyAvatarView : ConstraintLayout {
    private lateinit var placeholderView: ImageView
    private lateinit var imageView: AppCompatImageView


    companion object {
        /**
         * Nine entries indexed by user.phc, so only 0 to 8 are valid. Any other value throws
         * ArrayIndexOutOfBoundsException.
         */
        private val backgroundResIds = arrayOf(
            R.drawable.a0,
            R.drawable.a1,
            R.drawable.a2,
            R.drawable.a3,
            R.drawable.a4,
            R.drawable.a5,
            R.drawable.a6,
            R.drawable.a7,
            R.drawable.a8
        )
        /**
         * Also nine entries, indexed by user.phi, with the same 0 to 8 range.
         */
        private val placeholderResIds = arrayOf(
            R.drawable.f0,
            R.drawable.f1,
            R.drawable.f2,
            R.drawable.f3,
            R.drawable.f4,
            R.drawable.f5,
            R.drawable.f6,
            R.drawable.f7,
            R.drawable.f8
        )
    }

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        initViews()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    fun initViews() {
        // Cloning keeps the constraints the layout already has, so applying the set later doesn't
        // erase them.
        val constraintSet = ConstraintSet().also {
            it.clone(this)
        }

        // Added first, so imageView, added after it, draws on top. A width and height of 0 mean
        // match-constraint, and linking all four edges centres the view.
        placeholderView = AppCompatImageView(context).also {
            it.id = GeneralFunctions.generateViewId()
            it.scaleType = ImageView.ScaleType.CENTER_CROP
            addView(it)
            constraintSet.also { cs ->
                cs.constrainWidth(it.id, 0)
                cs.constrainHeight(it.id, 0)
                cs.connect(it.id, ConstraintSet.TOP, id, ConstraintSet.TOP, 0)
                cs.connect(it.id, ConstraintSet.LEFT, id, ConstraintSet.LEFT, 0)
                cs.connect(it.id, ConstraintSet.RIGHT, id, ConstraintSet.RIGHT, 0)
                cs.connect(it.id, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM, 0)
            }
        }

        imageView = AppCompatImageView(context).also {
            it.id = GeneralFunctions.generateViewId()
            addView(it)
            constraintSet.also { cs ->
                cs.constrainWidth(it.id, 0)
                cs.constrainHeight(it.id, 0)
                cs.connect(it.id, ConstraintSet.TOP, id, ConstraintSet.TOP, 0)
                cs.connect(it.id, ConstraintSet.LEFT, id, ConstraintSet.LEFT, 0)
                cs.connect(it.id, ConstraintSet.RIGHT, id, ConstraintSet.RIGHT, 0)
                cs.connect(it.id, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM, 0)
            }
        }

        // Applied once at the end so both children's constraints take effect together.
        constraintSet.applyTo(this)
    }

    /**
     * Example: a 200x120 spec gives the placeholder 100x60, centred by its four-edge constraints,
     * and the image 200x120. Sizes are set before super.onMeasure so the children measure with
     * them on this pass.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)

        placeholderView.layoutParams = placeholderView.layoutParams.also {
            it.width = width / 2
            it.height = height / 2
        }
        placeholderView.requestLayout()

        imageView.layoutParams = imageView.layoutParams.also {
            it.width = width
            it.height = height
        }
        imageView.requestLayout()

        setMeasuredDimension(width, height)

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun set(user: JUser) {
        // The circle crop leaves the image's corners transparent, so this background shows through
        // there. The placeholder shows wherever no avatar is drawn.
        setBackgroundResource(
            backgroundResIds[user.phc]
        )
        placeholderView.setImageDrawable(
            ContextCompat.getDrawable(context, placeholderResIds[user.phi])
        )

        val transaction = DrawableTransitionOptions.withCrossFade()
        val options = RequestOptions.circleCropTransform()

        // withBaseUrl is applied only when avatar is non-null. A null avatar passes a null model
        // to Glide.
        Glide.with(imageView.context)
            .load(
                user.avatar?.withBaseUrl()
            )
            .centerCrop()
            .transition(transaction)
            .apply(options)
            .into(imageView)
    }

    /**
     * Sets the top image directly, with no crop or transition, and leaves the background and
     * placeholder as they are.
     */
    fun set(drawable: Drawable) {
        imageView.setImageDrawable(drawable)
    }

    /**
     * Uses the same crop and cross-fade as set(JUser) but loads from a uri, leaving the background
     * and placeholder unchanged.
     */
    fun set(uri: Uri) {
        val transaction = DrawableTransitionOptions.withCrossFade()
        val options = RequestOptions.circleCropTransform()
        Glide.with(imageView.context)
            .asDrawable()
            .load(uri)
            .centerCrop()
            .transition(transaction)
            .apply(options)
            .into(imageView)
    }
}
