/*
 * Lists games and loads them through SelectGameLogic. On view creation it builds the adapter,
 * shows the host activity's loader view lv and requests games, and pull-to-refresh requests them
 * again. The logic answers through showGames or showError, and both hide the loader and stop the
 * refresh spinner. A 404 error opens NoConnectionActivity for a result, and a RESULT_OK return
 * shows the loader and retries. Every access to lv casts the activity to MainGameActivity.
 */
package ir.u10q.app.app.scenarios.miscellaneousGame.selectGame

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ir.u10q.app.R
import ir.u10q.app.app.components.MyActivity
import ir.u10q.app.app.components.MyFragment
import ir.u10q.app.app.scenarios.miscellaneousGame.selectGame.adapter.SelectGameAdapter
import ir.u10q.app.app.scenarios.miscellaneousGame.typeGame.MainGameActivity
import ir.u10q.app.app.scenarios.noConnection.NoConnectionActivity
import ir.u10q.app.extensions.showMessage
import ir.u10q.app.models.jModels.miscellaneousGame.JMiscellaneousGame
import ir.u10q.app.models.jModels.response.JResponse

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.misc_fragment_miscellaneous_game.*

class SelectGameFragment : MyFragment() {
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? = inflater.inflate(R.layout.misc_fragment_miscellaneous_game, container, false)

	// Lazy, so the logic is built on the first request and holds the fragment only weakly.
	private val logic: SelectGameLogic by lazy { SelectGameLogic(WeakReference(this)) }

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The adapter must be assigned before requestGames, since showGames uses this lateinit
		// field.
		adapter = SelectGameAdapter(this)
		rvMiscellaneous.adapter = adapter
		val lv = (activity as MainGameActivity).findViewById<View>(R.id.lv)
		if (lv.visibility != View.VISIBLE) lv.visibility = View.VISIBLE
		logic.requestGames()
		setupRefresh()
	}


	private fun setupRefresh() {
		swipeRefresh.setColorSchemeColors(resources.getColor(R.color.primary_color))
		swipeRefresh.setOnRefreshListener {
			logic.requestGames()
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	private var loaded = false

	fun showGames(
		games: List<JMiscellaneousGame>
	) {
		val lv = (activity as MainGameActivity).findViewById<View>(R.id.lv)
		if (lv.visibility != View.GONE) lv.visibility = View.GONE
		// Ends the spinner started by a swipe refresh.
		swipeRefresh.isRefreshing = false
		adapter.updateGames(games)
	}


	fun showError(response: JResponse<*>) {
		val lv = (activity as MainGameActivity).findViewById<View>(R.id.lv)
		if (lv.visibility != View.GONE) lv.visibility = View.GONE
		swipeRefresh.isRefreshing = false
		// With no context the fragment is detached, so after the loader is hidden nothing more is
		// shown.
		if (context == null)
			return
		// A 404 is handled as no connection, and request code 404 links the result back to
		// onActivityResult.
		if (response.code == 404) {
			(activity as MainGameActivity).launchActivity(
				NoConnectionActivity::class.java,
				fragment = this,
				requestCode = 404
			)
		} else
			activity?.let { it.showMessage(response.message) }
	}

	lateinit var adapter: SelectGameAdapter

	override fun isDarkStatusBar(): Boolean {
		return loaded
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		// Only the 404 launch returning RESULT_OK retries, so any other result leaves the loader
		// hidden and the list unchanged.
		if (requestCode == 404 && resultCode == Activity.RESULT_OK) {
			val lv = (activity as MainGameActivity).findViewById<View>(R.id.lv)
			if (lv.visibility != View.VISIBLE) lv.visibility = View.VISIBLE
			logic.requestGames()
		}
	}
}
