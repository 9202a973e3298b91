/*
 * Builds and shows a modal card from a custom layout. Callers set the public fields, then call
 * showDialog, which runs create to inflate the layout, fill in the title, description and avatar,
 * choose which buttons show, and wire those buttons to the callbacks through ButtonClickListener.
 * outerView is lateinit and assigned only in create, so nothing may touch it before create runs.
 * The shown dialog is kept in dialog so that dismiss can close it later.
 */
package ir.u10q.app.helpers

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyAvatarView
import ir.u10q.app.app.components.widgets.MyBoldTextView
import ir.u10q.app.app.components.widgets.MyRegularButton
import ir.u10q.app.models.jModels.JUser

class OrganizationalDialog(var ctx: Context) : AlertDialog.Builder(ctx) {

    lateinit var outerView: View
    var title: String? = null
    var description: String? = null
    var actionText: String? = null
    var onPrimaryAction: (() -> Unit)? = null
    var onAcceptAction: (() -> Unit)? = null
    var onDeclineAction: (() -> Unit)? = null
    var dialog: AlertDialog? = null
    /**
     * When true, the accept/decline row replaces the single action button.
     */
    var showAnswers: Boolean = false
    var avatarUri: Uri? = null
    var avatarDrawable: Drawable? = null
    var user: JUser? = null
    /**
     * Tint for the action button's background, resolved from ctx by raw resource ID unless the
     * caller overrides it.
     */
    var tintColor: Int = ContextCompat.getColor(ctx, 2131034174)

    companion object {
        fun newInstance(context: Context): OrganizationalDialog {
            return OrganizationalDialog(context)
        }
    }

    fun showDialog() {
        dialog = create()
        // A transparent window background leaves only the inflated layout visible instead of the
        // default dialog frame.
        dialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Wired after create has assigned outerView; the lambda reads dialog when clicked, by
        // which point it holds the created dialog.
        outerView.findViewById<AppCompatImageButton>(R.id.btnClose)
            .setOnClickListener {
                dialog!!.dismiss()
            }

        dialog!!.show()
    }

    /**
     * Returns null, without doing anything, when showDialog has not been called, since dialog
     * stays null until then.
     */
    fun dismiss(): Unit? {
        return dialog?.dismiss()
    }

    override fun create(): AlertDialog {
        outerView = LayoutInflater.from(ctx).inflate(2131427475, null)

        outerView.findViewById<MyBoldTextView>(R.id.tvTitle).text = title
        outerView.findViewById<MyBoldTextView>(R.id.tvDescription).text = description


        // Avatar precedence: user when set, otherwise avatarUri, otherwise avatarDrawable, which
        // must then be non-null or the !! throws.
        if (user == null && avatarUri != null)
            outerView.findViewById<MyAvatarView>(R.id.ivAvatar).set(avatarUri!!)
        else if (user == null && avatarUri == null)
            outerView.findViewById<MyAvatarView>(R.id.ivAvatar).set(avatarDrawable!!)
        else
            outerView.findViewById<MyAvatarView>(R.id.ivAvatar).set(user!!)

        outerView.findViewById<MyRegularButton>(R.id.btnAction).apply {
            this.supportBackgroundTintList = ColorStateList.valueOf(tintColor)
        }

        outerView.findViewById<MyRegularButton>(R.id.btnAction).text = actionText

        // show buttons
        if (showAnswers) {
            outerView.findViewById<MyRegularButton>(R.id.btnAction).visibility = View.GONE
            outerView.findViewById<LinearLayout>(R.id.answerLay).visibility = View.VISIBLE
        } else {
            outerView.findViewById<MyRegularButton>(R.id.btnAction).visibility = View.VISIBLE
            outerView.findViewById<LinearLayout>(R.id.answerLay).visibility = View.GONE
        }

        // Each listener keeps a reference to this builder and reads the callback only on click, so
        // callbacks assigned after create still take effect.
        outerView.findViewById<MyRegularButton>(R.id.btnAction).setOnClickListener(ButtonClickListener(0, this))
        outerView.findViewById<MyRegularButton>(R.id.btnAccept).setOnClickListener(ButtonClickListener(1, this))
        outerView.findViewById<MyRegularButton>(R.id.btnDecline).setOnClickListener(ButtonClickListener(2, this))

        setView(outerView)


        // setView must come before super.create so the built AlertDialog uses outerView.
        return super.create()
    }

    fun setAvatarResource(drawableId: Int): OrganizationalDialog {
        avatarUri = Uri.parse(
            android.content.ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + ctx.resources.getResourcePackageName(drawableId)
                    + '/' + ctx.resources.getResourceTypeName(drawableId)
                    + '/' + ctx.resources.getResourceEntryName(drawableId)
        )
        return this
    }
}
