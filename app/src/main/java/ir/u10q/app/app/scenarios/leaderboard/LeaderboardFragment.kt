/*
 * Shows the leaderboard inside MainActivity, with pull-to-refresh and two pages, 0 and 1, chosen
 * by showFirstPage and showSecondPage. Loading is delegated to LeaderboardLogic, which holds this
 * fragment weakly and calls back showLeaderboard on success or onResponseError on failure. A
 * MainActivity view with id lv is made visible while a load runs, and each callback hides it.
 * Because logic lives as long as the fragment instance, a recreated view reuses the cached
 * leaderboard instead of reloading it.
 */
package ir.u10q.app.app.scenarios.leaderboard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ir.u10q.app.R
import ir.u10q.app.app.components.MyFragment
import ir.u10q.app.app.components.widgets.MyRecyclerView
import ir.u10q.app.app.scenarios.leaderboard.adapters.LeaderboardAdapter
import ir.u10q.app.app.scenarios.main.MainActivity
import ir.u10q.app.app.scenarios.noConnection.NoConnectionActivity
import ir.u10q.app.extensions.showMessage
import ir.u10q.app.helpers.MessageEvent
import ir.u10q.app.helpers.MessageEventType
import ir.u10q.app.models.jModels.response.JResponse
import java.lang.ref.WeakReference

class LeaderboardFragment : MyFragment() {

    /**
     * A new adapter is built on every successful load.
     */
    var adapter: LeaderboardAdapter? = null
    /**
     * Created with the fragment; the weak reference lets a pending request outlive the fragment
     * without holding it.
     */
    var logic = LeaderboardLogic(WeakReference(this))
    /**
     * Current board page; it starts at 1, and this file only ever sets it to 0 or 1.
     */
    var page = 1
    /**
     * Only read by isDarkStatusBar; it starts false.
     */
    var loaded = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            .setColorSchemeColors(resources.getColor(R.color.theme))
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            .setOnRefreshListener {
                // page only holds 0 or 1, so a refresh reloads the current page without changing
                // it.
                if (page == 1) logic.loadPage(1)
                else logic.loadPage(0)
            }

        //load first status
        if (logic.leaderboard == null) {
            // Every cast to MainActivity assumes that is the host; any other host throws
            // ClassCastException.
            val rootView = (activity as MainActivity).findViewById<View>(R.id.lv)
            if (rootView.visibility != View.VISIBLE) rootView.visibility = View.VISIBLE
            logic.loadPage(page)
        } else showLeaderboard()
    }

    /**
     * Called by logic after a successful load, and by onViewCreated when data is already cached.
     * It hides the loading view, stops the refresh spinner and attaches a fresh adapter and layout
     * manager over logic.leaderboard.
     */
    fun showLeaderboard() {
        val rootView = (activity as MainActivity).findViewById<View>(R.id.lv)
        if (rootView.visibility != View.GONE) rootView.visibility = View.GONE

        val srl = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)!!
        srl.isRefreshing = false

        // context!! throws if the fragment is detached; logic only calls this after isActive()
        // returns true.
        adapter = LeaderboardAdapter(context!!, logic.leaderboard, this)
        val layoutManager = LinearLayoutManager(activity!!)

        val rv = requireView().findViewById<MyRecyclerView>(R.id.recyclerView)
        rv.layoutManager = layoutManager
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView).adapter = adapter
    }

    fun onResponseError(r: JResponse<*>) {
        val rootView = (activity as MainActivity).findViewById<View>(R.id.lv)
        if (rootView.visibility != View.GONE) rootView.visibility = View.GONE

        val srl = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)!!
        srl.isRefreshing = false

        // Without a context, neither the no-connection screen nor a message is shown.
        if (context == null) return
        // For 404, NoConnectionActivity is opened with request code 404, and onActivityResult
        // reloads when it returns RESULT_OK. Any other code passes the server message to showMessage.
        when (r.code) {
            404 -> {
                (activity as MainActivity).launchActivity(
                    NoConnectionActivity::class.java,
                    fragment = this,
                    requestCode = 404
                )
            }
            else -> activity?.let { it.showMessage(r.message) }
        }

    }

    /**
     * The adapter is cleared before super, while requireView still returns the view; after
     * destruction it would throw.
     */
    override fun onDestroyView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = null
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 404 matches the requestCode given to launchActivity in onResponseError. The same page is
        // reloaded.
        if (requestCode == 404 && resultCode == Activity.RESULT_OK) {
            val rootView = (activity as MainActivity).findViewById<View>(R.id.lv)
            if (rootView.visibility != View.VISIBLE) rootView.visibility = View.VISIBLE
            logic.loadPage(page)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_leaderboard, container, false)
    }

    /**
     * The status bar style follows loaded.
     */
    override fun isDarkStatusBar() = loaded

    /**
     * Switches to page 0 only if it is not already selected and no load is running, so repeated
     * taps or taps during a request are ignored. The cached board is cleared, and the adapter is
     * asked to redraw until showLeaderboard builds a new one.
     */
    fun showFirstPage() {
        if (page != 0 && !logic.loading) {
            val rootView = (activity as MainActivity).findViewById<View>(R.id.lv)
            if (rootView.visibility != View.VISIBLE) rootView.visibility = View.VISIBLE
            page = 0; logic.leaderboard = null; logic.loadPage(page); adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Mirror of showFirstPage for page 1.
     */
    fun showSecondPage() {
        if (page != 1 && !logic.loading) {
            val rootView = (activity as MainActivity).findViewById<View>(R.id.lv)
            if (rootView.visibility != View.VISIBLE) rootView.visibility = View.VISIBLE
            page = 1; logic.leaderboard = null; logic.loadPage(page); adapter?.notifyDataSetChanged()
        }
    }

    /**
     * A RESET event scrolls the list smoothly back to the top; other event types only reach the
     * base handler.
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.type) {
            MessageEventType.RESET -> {
                requireView().findViewById<MyRecyclerView>(R.id.recyclerView)
                    .smoothScrollToPosition(0)
            }
            else -> {}
        }
    }
}
