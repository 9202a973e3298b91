/*
 * Lists the quiz winners from the activity logic's users array, one row per user showing avatar,
 * username and award text.
 */
package ir.u10q.app.app.scenarios.quiz.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ir.u10q.app.R
import ir.u10q.app.app.scenarios.quiz.QuizActivity
import ir.u10q.app.app.scenarios.quiz.views.QuizWinnerViewHolder
import kotlinx.android.synthetic.main.item_user_with_point.view.*

class QuizWinnersAdapter(val activity: QuizActivity) :
	RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	// The count is read live from logic.users. Notify the adapter after that array changes.
	override fun getItemCount(): Int {
		return activity.getLogic().users.size
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is QuizWinnerViewHolder) {
			val user = activity.getLogic().users[position]
			// The user's own wam comes first, then the logic-wide award, then an empty string. For
			// example, a null wam with an award of "10" shows "10".
			val award = user.wam ?: activity.getLogic().award ?: ""
			holder.rootView.avatarView.set(user)
			holder.rootView.tvUsername.text = user.username
			holder.rootView.tvAward.text = award
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
		QuizWinnerViewHolder(
			LayoutInflater.from(parent.context).inflate(
				R.layout.item_user_with_point,
				parent,
				false
			)
		)
}
