/*
 * Shows the quiz activity's comments, reading the list from the activity's logic at count and bind
 * time, so what appears follows that list. Each row shows the author's avatar and one line made of
 * the username, tinted green, then the comment text.
 */
package ir.u10q.app.app.scenarios.quiz.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ir.u10q.app.R
import ir.u10q.app.app.scenarios.quiz.QuizActivity
import ir.u10q.app.app.scenarios.quiz.views.QuizCommentViewHolder
import kotlinx.android.synthetic.main.item_comment.view.*

class QuizCommentsAdapter(context: Context, val activity: QuizActivity) :
	RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	// The count comes live from logic.comments, so the adapter must be notified whenever that list
	// changes.
	override fun getItemCount() = activity.getLogic().comments.size

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// Holders of any other type are left unbound.
		if (holder is QuizCommentViewHolder) {
			val comment = activity.getLogic().comments[position]
			// Avatar:
			holder.rootView.avatarView.set(comment.usr!!)

			// Text:
			val username = comment.usr?.username
			val commentTxt = comment.txt
			val txtSS = SpannableString("$username \u200F$commentTxt")
			// The green span runs from index 0 up to the username length. For a username of 3
			// characters it covers indexes 0 to 2 and leaves the space and the mark untinted. With
			// a null username the length falls back to 0, so nothing is tinted.
			txtSS.setSpan(
				ForegroundColorSpan(ContextCompat.getColor(
					holder.rootView.context,
					R.color.green
				)), 0, username?.length ?: 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			)
			// A leading right-to-left mark lets the first-strong direction rule lay the whole line
			// out right-to-left.
			val spannableString = TextUtils.concat("\u200F", txtSS)
			holder.rootView.tvComment.text = spannableString
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
		QuizCommentViewHolder(
			LayoutInflater.from(parent.context).inflate(
				R.layout.item_comment,
				parent,
				false
			)
		)
}
