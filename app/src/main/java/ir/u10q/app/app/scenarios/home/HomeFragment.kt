/*
 * Shows the home screen as a two-column grid built from the cached quiz list, the daily-question
 * and login flags and a theme read from shared preferences. A tap on a quiz goes to
 * HomeLogic.joinQuiz, whose callbacks come back to showResponseMessage or openQuizActivity; the
 * logic holds this fragment only weakly. Bus events keep the grid current, and a QUIZ_ENDED event
 * removes the matching quiz from Globals and tells the adapter which row went away. The adapter is
 * lateinit and set in onViewCreated, so events and span lookups need that step done first.
 */
package ir.u10q.app.app.scenarios.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import ir.u10q.app.R
import ir.u10q.app.app.components.MyActivity
import ir.u10q.app.app.components.MyFragment
import ir.u10q.app.app.components.widgets.MyRecyclerView
import ir.u10q.app.app.scenarios.dailyQ.daily.DailyFragment
import ir.u10q.app.app.scenarios.home.adapters.HomeAdapter
import ir.u10q.app.app.scenarios.main.MainActivity
import ir.u10q.app.app.scenarios.quiz.QuizActivity
import ir.u10q.app.extensions.showMessage
import ir.u10q.app.helpers.FragmentName
import ir.u10q.app.helpers.Globals
import ir.u10q.app.helpers.MessageEvent
import ir.u10q.app.helpers.MessageEventType
import ir.u10q.app.helpers.MyGson
import ir.u10q.app.helpers.OrganizationalDialog
import ir.u10q.app.helpers.analytics.AnalyticHelper
import ir.u10q.app.models.jModels.JQuiz
import ir.u10q.app.models.jModels.JTheme
import ir.u10q.app.models.jModels.response.JResQuizActionJoin
import ir.u10q.app.models.jModels.response.JResponse

import java.io.Serializable
import java.lang.ref.WeakReference

class HomeFragment : MyFragment() {

    /**
     * The weak reference lets a late network reply find the fragment gone instead of keeping it
     * alive.
     */
    val logic = HomeLogic(WeakReference(this))
    lateinit var adapter: HomeAdapter
    private var active: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_home_fragment, container, false)
    }

    override fun onDestroyView() {

        // Runs before super while the view still exists, and drops the RecyclerView's hold on an
        // adapter that was given this fragment.
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView).adapter = null

        super.onDestroyView()
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)

        if (event.type == MessageEventType.NEWS_RECEIVED) {
            // Only the first row is rebound when news arrives.
            adapter.notifyItemChanged(0)
        }

        if (event.type == MessageEventType.RESET) {
            requireView().findViewById<MyRecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        }

        if (event.type == MessageEventType.QUIZ_ENDED) {


            // The loop finds the first quiz whose _id equals the event's input, which must be a
            // String or the cast throws; no match, or no cached list, leaves index at -1 and the
            // event is ignored.
            var index = -1
            globals.quizzes?.also { quizzes ->

                var counter = 0
                for (quiz in quizzes) {
                    if (event.input as String == quiz._id) {
                        index = counter
                        break
                    }
                    counter++
                }

            }

            if (index == -1) return
            globals.quizzes?.removeAt(index)
            // The quiz rows come after the header, slider and banner rows.
            val position = adapter.itemCount - adapter.quizzes.size + index
            // itemCount minus quizzes.size counts the rows before the quizzes: for example, 8
            // items with 5 quizzes gives 3, so index 2 is position 5.
            adapter.notifyItemRemoved(position)
            // The rows after the removed one move up a place, so they are rebound as well.
            adapter.notifyItemRangeChanged(position, adapter.itemCount)

        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both flags are read once here, and the span lookup below keeps these values for the life
        // of this view.
        val hasDailyQuestion = Globals.from(context!!).dailyQuestion != null
        val isLogin = Globals.from(context!!).currentUser != null

        // A theme JSON must already be stored under "theme" in the u10q preferences; if it is
        // missing, fromJson returns null and the !! throws.
        adapter = HomeAdapter(
            activity!!,
            Globals.from(context!!).quizzes ?: arrayListOf<JQuiz>(),
            hasDailyQuestion,
            isLogin,
            MyGson.gson.fromJson<JTheme>(
                context!!.getSharedPreferences("u10q", Context.MODE_PRIVATE)
                    .getString("theme", null), JTheme::class.java
            )!!,
            this
        )

        requireView().findViewById<MyRecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(activity!!, 2).also {
                it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Every row spans both columns except video-banner rows when the user is
                        // logged in and a daily question exists; those take one column each.
                        return if (adapter.getItemViewType(position) != HomeAdapter.HOME_VIDEO_BANNER || !hasDailyQuestion || !isLogin) 2 else 1
                    }
                }
            }
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView).adapter = adapter


    }

    fun onQuizSelected(quiz: JQuiz) {
        // Only starts the request; the outcome arrives through HomeLogic's callbacks.
        logic.joinQuiz(quiz._id)
    }

    override fun isDarkStatusBar(): Boolean {
        return active
    }

    fun openDailyQuizzes() {
        push(DailyFragment(), id = FragmentName.DAILY_FRAGMENT.name)
    }

    fun shareQuiz() {
        val sharingIntent = Intent(android.content.Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        val shareBody = getString(R.string.home_share_quiz)
        sharingIntent.putExtra(
            android.content.Intent.EXTRA_SUBJECT, ""
        )
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody)
        startActivity(Intent.createChooser(sharingIntent, ""))

        // Logged when the chooser opens, whether or not the user goes on to share.
        AnalyticHelper(context!!).logFirebaseEvent("share", mapOf("content_type" to "Application_quiz"))


    }

    fun showPremiumDialog() {
        val dialog = OrganizationalDialog.newInstance(context!!).apply {
            setAvatarResource(R.drawable.ic_premium)
            showAnswers = false
            title = getString(R.string.home_premium_title)
            description = getString(R.string.home_premium_message)
            actionText = getString(R.string.alert_sure)
            tintColor = Color.parseColor("#4c53c4")
            // The host must be a MainActivity or this cast throws; nav item 0 is selected before
            // the dialog closes.
            onPrimaryAction = {
                (activity as MainActivity).selectNavItem(0)
                dismiss()
            }
        }
        dialog.showDialog()
    }

    fun showResponseMessage(res: JResponse<*>) {
        // Nothing is shown once the fragment has lost its context or activity.
        context?.run {
            activity?.apply {
                showMessage(res.message)

            }

        }
    }

    fun openQuizActivity(joinResQuizAction: JResQuizActionJoin) {
        (activity as? MyActivity)?.apply {
            val args = hashMapOf<String, Serializable?>(
                "resQuizActionJoin" to joinResQuizAction
            )

            launchActivity(
                QuizActivity::class.java,
                true,
                extras = args
            )
        }

    }
}
