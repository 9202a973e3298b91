/*
 * Shows the news list and keeps its loading, refresh and empty states in step with NewsLogic.
 * onViewCreated attaches the adapter, shows items NewsLogic already holds, and asks for page 1.
 * NewsLogic then calls updateList on success or handleResponseError on failure, but only while
 * this fragment is active. Pull to refresh, a NEWS_RECEIVED event and a RESULT_OK return from
 * NoConnectionActivity each reload page 1.
 */
package ir.u10q.app.app.scenarios.news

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
import ir.u10q.app.app.scenarios.news.adapters.NewsAdapter
import ir.u10q.app.app.scenarios.noConnection.NoConnectionActivity
import ir.u10q.app.extensions.showMessage
import ir.u10q.app.helpers.MessageEvent
import ir.u10q.app.helpers.MessageEventType
import ir.u10q.app.models.jModels.response.JResponse

import kotlinx.android.synthetic.main.fragment_news.*

import java.lang.ref.WeakReference

class NewsFragment : MyFragment() {
    private var darkStatusBar: Boolean = false
    private lateinit var adapter: NewsAdapter
    /**
     * Created with the fragment and not with its view, so the list it holds survives onDestroyView
     * and is shown again when a new view is created. It holds this fragment only through a weak
     * reference.
     */
    var logic: NewsLogic = NewsLogic(WeakReference(this))

    override fun isDarkStatusBar(): Boolean {
        return darkStatusBar
    }

    private fun setupSwipeRefresh() {
        swipeRefresh.setColorSchemeColors(resources.getColor(R.color.lightGreen))
        // Page 1 makes NewsLogic clear its list before adding the reply, so a refresh replaces the
        // items instead of appending to them.
        swipeRefresh.setOnRefreshListener { logic.requestNews(1) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_news, container, false)
    }

    override fun onDestroyView() {
        // Detaches the adapter so the RecyclerView no longer holds it once the view is gone.
        recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onMessageEvent(msgEvent: MessageEvent) {
        super.onMessageEvent(msgEvent)

        if (msgEvent.type == MessageEventType.NEWS_RECEIVED) {
            (activity as MainActivity).addNews(0)
            swipeRefresh.isRefreshing = true
            logic.requestNews(1)
        }
        if (msgEvent.type == MessageEventType.RESET) recyclerView.smoothScrollToPosition(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = NewsAdapter(context!!, this)

        val lm = LinearLayoutManager(activity!!)
        recyclerView.layoutManager = lm
        recyclerView.adapter = adapter

        if (logic.newsList != null) {
            // Items kept from an earlier view are marked seen before they are drawn again.
            logic.newsList!!.map { it.seen = true }
            updateList()
        }
        // The activity's lv view is shown while the request runs; updateList and
        // handleResponseError hide it again.
        activity?.findViewById<View>(R.id.lv)?.let {
            if (it.visibility != View.VISIBLE) it.visibility = View.VISIBLE
        }
        logic.requestNews(1)

        setupSwipeRefresh()
    }

    fun updateList() {
        activity?.findViewById<View>(R.id.lv)?.let {
            if (it.visibility != View.GONE) it.visibility = View.GONE
        }
        swipeRefresh.isRefreshing = false
        adapter.notifyDataSetChanged()

        // An empty list shows emptyLay and a non-empty one hides it. Visibility is only written
        // when it differs from the current value.
        if (logic.newsList?.isEmpty()!!) {
            if (emptyLay.visibility != View.VISIBLE) emptyLay.visibility = View.VISIBLE
        } else if (emptyLay.visibility != View.GONE) emptyLay.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 404 matches the launchActivity call below. A RESULT_OK retries page 1.
        if (requestCode == 404 && resultCode == Activity.RESULT_OK) {
            activity?.findViewById<View>(R.id.lv)?.let {
                if (it.visibility != View.VISIBLE) it.visibility = View.VISIBLE
            }
            logic.requestNews(1)
        }
    }

    fun handleResponseError(response: JResponse<*>) {
        activity?.findViewById<View>(R.id.lv)?.let {
            if (it.visibility != View.GONE) it.visibility = View.GONE
        }
        swipeRefresh.isRefreshing = false

        // The views are reset before this check, so the refresh spinner stops even when there is
        // no context.
        if (context == null) return

        // Code 404 opens NoConnectionActivity with requestCode 404, and its result comes back to
        // onActivityResult. Any other error shows the server message.
        if (response.code == 404) {
            (activity as MainActivity).run {
                launchActivity(
                    NoConnectionActivity::class.java,
                    fragment = this@NewsFragment,
                    requestCode = 404
                )
            }

        } else
            activity?.let { it.showMessage(response.message) }
    }
}
