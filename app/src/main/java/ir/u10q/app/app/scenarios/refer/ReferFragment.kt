/*
 * Shows the referral screen. ReferLogic loads the referral info and the referred users and calls
 * back into this fragment when each request ends. When the view is created, data the logic already
 * holds is bound again without a request, and each missing part is loaded while the activity's lv
 * view is shown. On success, bindReferInfo or refreshAdapter hides lv and stops the swipe spinner;
 * on failure, showResponseError does the same. A 404 failure opens NoConnectionActivity, and a
 * RESULT_OK return reloads only the parts still missing.
 */
package ir.u10q.app.app.scenarios.refer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import ir.u10q.app.R
import ir.u10q.app.app.components.MyFragment
import ir.u10q.app.app.scenarios.main.MainActivity
import ir.u10q.app.app.scenarios.noConnection.NoConnectionActivity
import ir.u10q.app.app.scenarios.refer.adapters.ReferAdapter
import ir.u10q.app.extensions.showMessage
import ir.u10q.app.helpers.Globals
import ir.u10q.app.helpers.MessageEvent
import ir.u10q.app.helpers.analytics.AnalyticHelper
import ir.u10q.app.models.jModels.response.JResponse
import kotlinx.android.synthetic.main.fragment_refer.*
import java.lang.ref.WeakReference

class ReferFragment : MyFragment() {

	/**
	 * The logic is created with the fragment rather than the view, so referInfo and users survive
	 * onDestroyView. The weak reference lets the logic skip its callbacks once the fragment is
	 * gone.
	 */
	val logic = ReferLogic(WeakReference(this))
	/**
	 * Built in bindReferInfo and null until the info arrives.
	 */
	private var adapter: ReferAdapter? = null

	override fun isDarkStatusBar(): Boolean {
		return ready
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View = inflater.inflate(R.layout.fragment_refer, container, false)

	override fun onDestroyView() {
		// The adapter field outlives the view, so it is detached from the old RecyclerView before
		// the view goes away.
		recyclerView.adapter = null
		super.onDestroyView()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		if (logic.referInfo == null) {
			// lv belongs to MainActivity. It is shown before each load and hidden when a result or
			// an error arrives.
			val lv = (activity as MainActivity).findViewById<View>(R.id.lv)
			if (lv.visibility != View.VISIBLE) {
				lv.visibility = View.VISIBLE
			}
			logic.loadReferInfo()
		} else {
			bindReferInfo()
		}

		// Users are checked separately from the info, so both requests can be running at the same
		// time.
		if (!logic.usersLoaded) {
			val lv = (activity as MainActivity).findViewById<View>(R.id.lv)
			if (lv.visibility != View.VISIBLE) {
				lv.visibility = View.VISIBLE
			}
			logic.loadUsers()
		} else {
			refreshAdapter()
		}
		setupSwipeRefresh()
	}

	fun setupSwipeRefresh() {
		swipeRefresh.setColorSchemeColors(
			resources.getColor(R.color.orange)
		)
		// A pull refreshes only the users; the referral info stays as first loaded.
		swipeRefresh.setOnRefreshListener {
			logic.loadUsers()
		}
	}

	fun bindReferInfo() {
		val lv = (activity as MainActivity).findViewById<View>(R.id.lv)
		if (lv.visibility != View.GONE) {
			lv.visibility = View.GONE
		}
		swipeRefresh.isRefreshing = false
		val context = context!!
		// A new adapter is created on every bind, and it is given the info and this fragment.
		adapter = ReferAdapter(context, logic.referInfo!!, this)
		val layoutManager = LinearLayoutManager(activity!!)
		recyclerView.layoutManager = layoutManager
		recyclerView.adapter = adapter
	}

	fun refreshAdapter() {
		val lv = (activity as MainActivity).findViewById<View>(R.id.lv)
		if (lv.visibility != View.GONE) {
			lv.visibility = View.GONE
		}
		swipeRefresh.isRefreshing = false
		// Before the info has arrived the adapter is null and this call does nothing.
		adapter?.notifyDataSetChanged()
	}

	fun shareReferral() {
		val shareIntent = Intent(Intent.ACTION_SEND)
		shareIntent.type = "text/plain"
		// The current username fills the s_share template. With no current user, an empty string
		// is used.
		val share = getString(R.string.s_share, Globals.from(context!!).currentUser?.username ?: "")
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "")
		shareIntent.putExtra(Intent.EXTRA_TEXT, share)
		startActivity(Intent.createChooser(shareIntent, ""))
		// The event is logged as soon as the chooser starts, whether or not the user goes on to
		// share.
		AnalyticHelper(context!!).logFirebaseEvent(
			"share",
			mapOf("content_type" to "Application_user")
		)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// This matches the request code 404 passed to launchActivity in showResponseError. Any
		// other result leaves the screen unchanged.
		if (requestCode == 404 && resultCode == Activity.RESULT_OK) {
			if (logic.referInfo == null) {
				val lv = (activity as MainActivity).findViewById<View>(R.id.lv)
				if (lv.visibility != View.VISIBLE) {
					lv.visibility = View.VISIBLE
				}
				logic.loadReferInfo()
			}

			if (!logic.usersLoaded) {
				val lv = (activity as MainActivity).findViewById<View>(R.id.lv)
				if (lv.visibility != View.VISIBLE) {
					lv.visibility = View.VISIBLE
				}
				logic.loadUsers()
			}
		}
	}

	override fun onMessageEvent(event: MessageEvent) {
		super.onMessageEvent(event)
	}

	var ready = false

	fun showResponseError(response: JResponse<*>) {
		val lv = (activity as MainActivity).findViewById<View>(R.id.lv)
		if (lv.visibility != View.GONE) {
			lv.visibility = View.GONE
		}
		swipeRefresh.isRefreshing = false
		// With no context, the failure is dropped after lv and the spinner have been reset.
		if (context != null) {
			when (response.code) {
				// No connection: open the no-connection screen and wait for its result
				404 -> {
					val mainActivity = activity as MainActivity
					mainActivity.launchActivity(
						NoConnectionActivity::class.java,
						fragment = this,
						requestCode = 404
					)
				}
				else -> activity?.let {
					it.showMessage(response.message)
				}
			}
		}
	}
}
