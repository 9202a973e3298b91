/*
 * Shows a searchable, paged list of videos. A GalleryListLogic, which holds this fragment only
 * through a WeakReference, fetches pages of videos and trend suggestions and reports back through
 * showVideos, showTrends and showError. Fetched pages pile up in the videos list until
 * performSearch or pull-to-refresh clears it, and the endless scroll listener asks for later pages
 * with the stored searchKey. Typing in the search box shows a cancel button and the trend panel,
 * and trends are requested one second after the last keystroke. A 404 error opens the
 * no-connection screen, and returning from it with RESULT_OK reloads page one.
 */
package ir.u10q.app.app.scenarios.gallery

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.firebase.analytics.FirebaseAnalytics

import ir.u10q.app.R
import ir.u10q.app.app.components.MyFragment
import ir.u10q.app.app.scenarios.gallery.adapters.GalleryListAdapter
import ir.u10q.app.app.scenarios.gallery.adapters.GalleryTrendAdapter
import ir.u10q.app.app.scenarios.main.MainActivity
import ir.u10q.app.app.scenarios.noConnection.NoConnectionActivity
import ir.u10q.app.helpers.EndlessRecyclerOnScrollListener
import ir.u10q.app.helpers.analytics.AnalyticHelper
import ir.u10q.app.models.jModels.JVideo
import ir.u10q.app.models.jModels.response.JResponse
import ir.u10q.app.models.jModels.response.JTrend

import kotlinx.android.synthetic.main.gallery_list.view.*

import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class GalleryListFragment : MyFragment()
{
    /**
     * Created in onViewCreated; the !! uses in performSearch and the refresh listener depend on
     * that having run first.
     */
    private var scrollListener: EndlessRecyclerOnScrollListener? = null
    private var galleryAdapter: GalleryListAdapter? = null
    private var trendAdapter: GalleryTrendAdapter? = null
    /**
     * Every page received since the last clear; showVideos appends to it and passes the whole list
     * to the adapter, so pages 1..n are shown together.
     */
    private val videos: MutableList<JVideo> = mutableListOf()
    /**
     * Null means the unfiltered list that is loaded at startup.
     */
    private var searchKey: String? = null
    /**
     * Built on first use. The logic reaches the fragment only through a WeakReference, which by
     * itself does not keep the fragment reachable.
     */
    val logic: GalleryListLogic by lazy { GalleryListLogic(WeakReference(this)) }

    /**
     * isDarkStatusBar simply mirrors this flag.
     */
    var searchActive = false

    override fun isDarkStatusBar() = searchActive

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.gallery_list, container, false)

    /**
     * Restarts the list for a new key: it clears the collected videos, resets paging, requests
     * page 1 and then writes the key into the box. Setting the text fires SearchTextWatcher, so a
     * non-empty key shows the cancel button and trend panel again and schedules a trend request,
     * while a null or empty key hides them.
     */
    fun performSearch(key: String?)
    {
        if (requireView().emptyLay.visibility != View.GONE) requireView().emptyLay.visibility = View.GONE
        videos.clear()
        searchKey = key
        scrollListener!!.reset(0, true)
        logic.loadVideos(1, key)
        hideTrendContainer()
        requireView().edtSearch.setText(key)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        requireView().swipeRefresh.setColorSchemeColors(resources.getColor(2131034172))
        // A blank box becomes null, so refreshing with "   " reloads the unfiltered list rather
        // than searching for whitespace.
        requireView().swipeRefresh.setOnRefreshListener {
            videos.clear()
            scrollListener!!.reset(0, true)
            val searchText: Editable? = requireView().edtSearch.text
            val searchTerm = if (searchText.isNullOrBlank()) null
            else requireView().edtSearch.text.toString()
            performSearch(searchTerm)
        }

        trendAdapter = GalleryTrendAdapter(this).apply { requireView().rvTrendSearch.adapter = this }
        galleryAdapter = GalleryListAdapter(this).apply { requireView().rvGallery.adapter = this }
        // The cast is to a nullable type, so a missing manager passes null to the listener, while
        // a manager of another type makes the cast throw.
        val layoutManager = requireView().rvGallery.layoutManager as LinearLayoutManager?
        scrollListener = object : EndlessRecyclerOnScrollListener(layoutManager, false)
        {
            override fun onLoadMore(page: Int)
            {
                // Pages after the first are requested with the key of the last search.
                logic.loadVideos(page, searchKey)
            }
        }
        requireView().rvGallery.addOnScrollListener(scrollListener!!)

        // Declared locally so it can reach the fragment's views and logic; each instance keeps its
        // own Timer for debouncing.
        class SearchTextWatcher : TextWatcher
        {
            // Replaced on each keystroke because a cancelled java.util.Timer cannot schedule
            // further tasks.
            private var timer = Timer()
            private val delayMillis = 1000L
            override fun afterTextChanged(s: Editable?)
            {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
            {}

            override fun onTextChanged(term: CharSequence?, start: Int, before: Int, count: Int)
            {
                // term is the whole current text, not only the typed change.
                if (term!!.isNotEmpty())
                {
                    showCancelButton(this@GalleryListFragment)
                    // The spinner acts as a flag. The panel fades in only when the spinner is
                    // hidden, which is the case after showTrends or showError or after the box was
                    // emptied, so continued typing does not restart the fade.
                    if (!requireView().pbSearchWord.isVisible)
                    {
                        if (requireView().pbSearchWord.visibility != View.VISIBLE)
                            requireView().pbSearchWord.visibility = View.VISIBLE
                        if (requireView().trendContainer.visibility != View.VISIBLE)
                            requireView().trendContainer.visibility = View.VISIBLE

                        // setListener(null) drops the listener left by hideTrendContainer, so an
                        // unfinished fade-out cannot set the panel GONE after this fade-in.
                        requireView().trendContainer.animate()
                            .alpha(1F)
                            .setListener(null)
                            .setDuration(150L)
                            .start()
                    }
                    trendAdapter!!.clearTrends()
                    // Restart the delay so trends are only requested once typing pauses
                    timer.cancel()
                    timer = Timer()
                    timer.schedule(object : TimerTask()
                    {
                        // Runs on the Timer's own thread, not the main thread. For example, typing
                        // "ca" and then "t" within a second cancels the first task, so only "cat"
                        // is requested, one second after the last key.
                        override fun run() = logic.loadTrends(1, term.toString())
                    }, delayMillis)
                } else
                {
                    // Emptying the box hides the cancel button, the spinner and the trend panel
                    // together.
                    hideCancelButton(this@GalleryListFragment)
                    if (requireView().pbSearchWord.visibility != View.GONE)
                        requireView().pbSearchWord.visibility = View.GONE
                    hideTrendContainer()
                }
            }
        }
        requireView().edtSearch.addTextChangedListener(SearchTextWatcher())
        // The shared loading overlay lives in the hosting activity, so this fragment must be
        // hosted by MainActivity for the cast to succeed.
        val loadingView = (activity as MainActivity).findViewById<View>(R.id.lv)
        if (loadingView.visibility != View.VISIBLE) loadingView.visibility = View.VISIBLE

        // The first load is unfiltered, and searchKey stays null, so onLoadMore also pages through
        // the full list.
        logic.loadVideos(1, null)

        requireView().btnClose.setOnClickListener { activity?.onBackPressed() }
    }

    /**
     * Fades out over 150 ms and sets the panel GONE only when the fade ends, so it takes up no
     * layout space once it has vanished.
     */
    fun hideTrendContainer()
    {
        requireView().trendContainer.animate()
            .alpha(0F)
            .setListener(object : AnimatorListenerAdapter()
            {
                override fun onAnimationEnd(animation: Animator)
                {
                    super.onAnimationEnd(animation)
                    if (requireView().trendContainer.visibility != View.GONE)
                        requireView().trendContainer.visibility = View.GONE
                }
            })
            .setDuration(150L)
            .start()
    }

    /**
     * Takes one page and appends it. It stops the refresh spinner, hides the loading overlay and
     * the keyboard, and shows the empty layout only when nothing has been collected at all, for
     * example when page 1 of a search returns zero items.
     */
    fun showVideos(list: List<JVideo>)
    {
        requireView().swipeRefresh.isRefreshing = false
        videos.addAll(list)
        galleryAdapter!!.replaceVideos(videos)
        val loadingView = (activity as MainActivity).findViewById<View>(R.id.lv)
        if (loadingView.visibility != View.GONE) loadingView.visibility = View.GONE
        hideKeyboard(requireView().rvGallery)
        if (videos.isEmpty())
        {
            if (requireView().emptyLay.visibility != View.VISIBLE) requireView().emptyLay.visibility = View.VISIBLE
        }
    }

    /**
     * When no trends come back, a JTrend built from "-1" and the current text is added to the
     * passed list itself, so the panel still shows one row holding the typed word.
     */
    fun showTrends(list: MutableList<JTrend>)
    {
        if (requireView().pbSearchWord.visibility != View.GONE) requireView().pbSearchWord.visibility = View.GONE
        requireView().swipeRefresh.isRefreshing = false
        if (list.isEmpty())
        {
            val str = requireView().edtSearch.text.toString()
            val trend = JTrend("-1", str)
            list.add(trend)
        }
        trendAdapter!!.replaceTrends(list)
    }

    /**
     * Wrapped in runOnUiThread, so it may be called from any thread, and it does nothing when
     * there is no activity. It first stops all three progress indicators. A 404 then opens
     * NoConnectionActivity with request code 404, which onActivityResult matches, and any other
     * code shows the message as a toast, or an empty toast when the message is null.
     */
    fun showError(response: JResponse<*>)
    {
        activity?.runOnUiThread {
            if (requireView().pbSearchWord.visibility != View.GONE) requireView().pbSearchWord.visibility = View.GONE
            activity?.findViewById<View>(R.id.lv)?.let {
                if (it.visibility != View.GONE) it.visibility = View.GONE
            }
            requireView().swipeRefresh.isRefreshing = false

            // Skips navigation and the toast if the fragment has lost its context since the error
            // was posted.
            if (context != null)
            {
                if (response.code == 404)
                {
                    (activity as MainActivity).launchActivity(
                        NoConnectionActivity::class.java, fragment = this, requestCode = 404
                    )
                } else
                {
                    (activity as MainActivity).showToast(response.message ?: "")
                }
            }
        }
    }

    /**
     * Sends plain text, formatted from gallery_shareVideo with the video name, through a system
     * chooser.
     */
    fun shareVideo(videoName: String)
    {
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        val shareText = getString(R.string.gallery_shareVideo, videoName)
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "")
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)
        startActivity(Intent.createChooser(sendIntent, ""))

        // context!! requires the fragment to still be attached when sharing.
        AnalyticHelper(context!!).logFirebaseEvent(
            FirebaseAnalytics.Event.SHARE,
            mapOf(Pair(FirebaseAnalytics.Param.CONTENT_TYPE, "Application_video"))
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        when
        {
            // Back from the no-connection screen: reload the current search
            requestCode == 404 && resultCode == Activity.RESULT_OK ->
            {
                // The overlay is shown again because showError hid it, and showVideos hides it
                // once the page arrives. A blank box again turns into null.
                activity?.findViewById<View>(R.id.lv)?.let {
                    if (it.visibility != View.VISIBLE) it.visibility = View.VISIBLE
                }
                val searchText: Editable? = requireView().edtSearch.text
                val searchTerm = if (searchText.isNullOrBlank()) null
                else requireView().edtSearch.text.toString()
                logic.loadVideos(1, searchTerm)
            }
        }
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
    }

    companion object
    {
        // Each helper checks btnCancel's visibility first, so calling it again while the button is
        // already in the wanted state does nothing.
        fun hideCancelButton(fragment: GalleryListFragment)
        {
            if (fragment.requireView().btnCancel.isVisible)
            {
                // Shrinks from full size to zero about the centre over 200 ms. The view turns GONE
                // only in onAnimationEnd, because a view animation does not change visibility
                // itself.
                val cancelBtnCloseAnimation = ScaleAnimation(
                    1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF,
                    .5f, Animation.RELATIVE_TO_SELF, .5f
                )
                cancelBtnCloseAnimation.duration = 200L
                cancelBtnCloseAnimation.setAnimationListener(object : Animation.AnimationListener
                {
                    override fun onAnimationRepeat(animation: Animation?)
                    {}

                    override fun onAnimationEnd(animation: Animation?)
                    {
                        if (fragment.requireView().btnCancel.visibility != View.GONE)
                            fragment.requireView().btnCancel.visibility = View.GONE
                    }

                    override fun onAnimationStart(animation: Animation?)
                    {}
                })
                fragment.requireView().btnCancel.startAnimation(cancelBtnCloseAnimation)
            }
        }

        fun showCancelButton(fragment: GalleryListFragment)
        {
            if (!fragment.requireView().btnCancel.isVisible)
            {
                if (fragment.requireView().btnCancel.visibility != View.VISIBLE)
                    fragment.requireView().btnCancel.visibility = View.VISIBLE
                // Grows from zero to full size about the centre, mirroring the close animation.
                val cancelBtnOpenAnimation = ScaleAnimation(
                    0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF,
                    .5f, Animation.RELATIVE_TO_SELF, .5f
                )
                cancelBtnOpenAnimation.duration = 200L
                fragment.requireView().btnCancel.startAnimation(cancelBtnOpenAnimation)
                // The click listener is set again each time the button appears. Clearing the text
                // also triggers the watcher's empty branch, which hides the search spinner as
                // well.
                fragment.requireView().btnCancel.setOnClickListener {
                    fragment.requireView().edtSearch.setText("")
                    fragment.hideKeyboard(fragment.requireView().rvGallery)
                    hideCancelButton(fragment)
                    fragment.hideTrendContainer()
                }
            }
        }
    }
}
