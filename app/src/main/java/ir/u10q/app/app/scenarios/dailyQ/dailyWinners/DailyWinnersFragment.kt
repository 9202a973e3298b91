package ir.u10q.app.app.scenarios.dailyQ.dailyWinners

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import ir.u10q.app.R
import ir.u10q.app.app.components.MyFragment
import ir.u10q.app.app.components.widgets.MyLightTextView
import ir.u10q.app.app.components.widgets.MyRecyclerView
import ir.u10q.app.app.scenarios.dailyQ.dailyWinners.adapters.DailyWinnersAdapter
import ir.u10q.app.extensions.remainingTime
import ir.u10q.app.helpers.Globals
import ir.u10q.app.helpers.MessageEvent
import ir.u10q.app.models.jModels.JDailyQuestion
import ir.u10q.app.models.jModels.JWinner

/**
 * Winners are shown in array order, and each row's rank comes from its index.
 */
class DailyWinnersFragment(question: JDailyQuestion? = null, val winners: Array<JWinner> = emptyArray()) : MyFragment() {

    override fun isDarkStatusBar(): Boolean {
        // The status bar is dark only once ready is set to true, and ready starts false.
        return ready
    }

    var ready: Boolean = false


    lateinit var adapter: DailyWinnersAdapter
    var handler: Handler? = null
    val remainingTime: String?
        get() {
            // This is null when Globals, the daily question or its start date is missing. It
            // throws if read while the fragment is detached.
            return Globals.from(this.context!!).dailyQuestion?.startDate?.let { it.remainingTime() }
        }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * [.onCreate] and [.onActivityCreated].
     *
     *
     * If you return a View from here, you will later be called in
     * [.onDestroyView] when the view is being released.
     *
     * @param inflater The LayoutInflater object that can be used to inflate
     * any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's
     * UI should be attached to.  The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     *
     * @return Return the View for the fragment's UI, or null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.u10q_daily_winners_fragment, container, false)
    }

    override fun onMessageEvent(message: MessageEvent) {
        super.onMessageEvent(message)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment must be attached here, or this throws.
        adapter = DailyWinnersAdapter(this.context!!, winners)

        val layoutManager = LinearLayoutManager(this.activity!!)

        requireView().findViewById<MyRecyclerView>(R.id.recyclerView).apply {
            this.layoutManager = layoutManager
            this.adapter = this@DailyWinnersFragment.adapter
        }

        // Start refreshing
        if (handler == null) {
            // One refresh loop per view: onDestroyView ends it and drops the handler, so the next
            // view starts it again.
            handler = Handler()

            val runnable = object : Runnable {
                override fun run() {
                    // The loop ends here: once the fragment is inactive, the runnable returns
                    // without posting itself again.
                    if (!isActive())
                        return

                    requireView().findViewById<MyLightTextView>(R.id.tvRemainingTime).apply {
                        this.text = remainingTime
                    }

                    // It reposts itself every 1000 ms, so the remaining time refreshes once a
                    // second.
                    handler!!.postDelayed(this, 1000)
                }
            }

            // The first run is immediate, so the remaining time shows without a one-second delay.
            handler!!.post(runnable)
        }

        requireView().findViewById<MyLightTextView>(R.id.tvRemaining).apply {
            this.text = getString(R.string.DailyQuestionWinners)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }
}
