/*
 * Shows the daily question screen. On view creation it takes the question cached in Globals when
 * its status is 1; otherwise it shows MainActivity's loading view and asks DailyLogic to fetch the
 * question. DailyLogic reports back through initViews, showMessage or onAnswerSubmitted, and each
 * of these hides the loading view again. initViews binds a DailyAdapter and starts a once-a-second
 * countdown on a Handler. onStop removes that countdown and onStart posts it again.
 */
package ir.u10q.app.app.scenarios.dailyQ.daily

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import ir.u10q.app.R
import ir.u10q.app.app.components.MyFragment
import ir.u10q.app.app.components.widgets.MyLightTextView
import ir.u10q.app.app.components.widgets.MyRecyclerView
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.app.scenarios.dailyQ.daily.adapters.DailyAdapter
import ir.u10q.app.app.scenarios.dailyQ.dailyWinners.DailyWinnersFragment
import ir.u10q.app.app.scenarios.main.MainActivity
import ir.u10q.app.extensions.showMessage
import ir.u10q.app.helpers.FragmentName
import ir.u10q.app.helpers.Globals
import ir.u10q.app.helpers.analytics.AnalyticHelper
import ir.u10q.app.models.jModels.response.JResponse
import java.lang.ref.WeakReference
import java.util.Collections

class DailyFragment : MyFragment() {
    /**
     * The logic keeps only a weak reference, so a pending request does not hold the fragment in
     * memory. Its callbacks check that reference and isActive before touching the view.
     */
    val logic: DailyLogic = DailyLogic(WeakReference(this))
    /**
     * Built once, by the first initViews call that finds no handler. It is lateinit, so onStart
     * checks isInitialized before posting it again.
     */
    lateinit var runnable: Runnable
    /**
     * Non-null only while a countdown is scheduled. onStop sets it back to null, which tells
     * initViews and onStart to create a new one.
     */
    var handler: Handler? = null

    fun initViews() {
        val loading = (activity as MainActivity).findViewById<View>(R.id.lv)
        if (loading.visibility != View.GONE) loading.visibility = View.GONE
        // Needs logic.question to be set already, either from Globals in onViewCreated or by
        // loadQuestion's success callback.
        adapter = DailyAdapter(requireContext(), logic.question!!, this)
        val verticalLayoutManager = LinearLayoutManager(requireActivity())
        val rv = requireView().findViewById<MyRecyclerView>(R.id.recyclerView)
        rv.layoutManager = verticalLayoutManager
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView).adapter =
            adapter

        // Skipped when a handler already exists, so a repeat call to initViews does not start a
        // second chain that would tick twice a second.
        if (handler == null) {
            // Refreshes the countdown once a second while the fragment is active
            runnable =
                Runnable {
                    // Returning without reposting ends the chain once the fragment is inactive.
                    if (!isActive()) return@Runnable
                    val time =
                        requireView().findViewById<MyLightTextView>(R.id.tvRemainingTime)
                    time.text = logic.getTimeRemaining()
                    // Each tick schedules the next one 1000 ms later, until onStop removes the
                    // pending callback.
                    handler!!.postDelayed(runnable, 1000)
                }
            handler = Handler()
            handler!!.post(runnable)
        }

        val tvRemaining = requireView().findViewById<MyLightTextView>(R.id.tvRemaining)
        // Status 1 picks one string resource and any other status picks the other, matching
        // getTimeRemaining, which counts to endDate for status 1 and to startDate otherwise.
        tvRemaining.text = getString(
            if (logic.question?.status == 1) 2131624050
            else 2131624052
        )
    }

    var active: Boolean = false

    /**
     * Reports the active field, which starts as false.
     */
    override fun isDarkStatusBar(): Boolean = active

    fun showWinners() {
        // winners stays null when the question came from Globals rather than loadQuestion, so an
        // empty array is passed instead.
        if (logic.question == null) return
        push(
            DailyWinnersFragment(logic.question!!, logic.winners ?: emptyArray()),
            id = FragmentName.DAILY_WINNER_FRAGMENT.name
        )
    }

    private lateinit var adapter: DailyAdapter

    fun submitAnswer(selectedAnswerIndex: Int) {
        // Same condition as DailyLogic.submitAnswer. The loading view appears only when a request
        // is really sent, because otherwise no callback would hide it.
        if (logic.question?.status == 1 && logic.question?.myAnswer == null) {
            val loading = (activity as MainActivity).findViewById<View>(R.id.lv)
            if (loading.visibility != View.VISIBLE) loading.visibility = View.VISIBLE
        }
        logic.submitAnswer(selectedAnswerIndex)
    }

    fun showMessage(r: JResponse<*>) {
        val loading = (activity as MainActivity).findViewById<View>(R.id.lv)
        if (loading.visibility != View.GONE) loading.visibility = View.GONE

        // After the fragment is detached, the error message is dropped.
        if (context != null) {
            activity?.let { it.showMessage(r.message) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_daily, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val globals = Globals.from(requireContext())
        val dailyQuestion = globals.dailyQuestion

        // The cached question is used only if nothing is held yet and its status is 1. Any other
        // case goes to the server, which also returns the winners.
        if (logic.question == null && dailyQuestion != null && dailyQuestion.status == 1)
            logic.question = dailyQuestion

        if (logic.question != null) {
            initViews()
        } else {
            val loading = (activity as MainActivity).findViewById<View>(R.id.lv)
            if (loading.visibility != View.VISIBLE) loading.visibility = View.VISIBLE
            logic.loadQuestion()
        }

        requireView().findViewById<MyRegularTextView>(R.id.tvTitle).text =
            getString(R.string.daily_still_unknown_log)
        requireView().findViewById<AppCompatImageButton>(R.id.btnClose).setOnClickListener {
            activity?.onBackPressed()
        }
    }

    fun onAnswerSubmitted() {
        val loading = (activity as MainActivity).findViewById<View>(R.id.lv)
        if (loading.visibility != View.GONE) loading.visibility = View.GONE
        // DailyLogic has set myAnswer before calling this, so redrawing the list shows the chosen
        // answer.
        adapter.notifyDataSetChanged()
        AnalyticHelper(requireContext()).logFirebaseEvent(
            "daily_answer",
            Collections.singletonMap("daily_question", "")
        )
    }

    override fun onStart() {
        super.onStart()
        // A view kept through onStop gets no initViews call, so the countdown that onStop ended
        // starts again here.
        if (handler == null && ::runnable.isInitialized) {
            handler = Handler()
            handler!!.post(runnable)
        }
    }

    override fun onStop() {
        super.onStop()
        // Removing the pending tick stops the countdown while the fragment is stopped.
        handler?.removeCallbacks(runnable)
        handler = null
    }

}
