/*
 * Lists the levels of a management game in a two-column grid. Arguments supply gameData, from
 * which ManagementGameLogic builds the levels handed to ManagementGameAdapter along with the same
 * game data. When "hasGuide" is true, GuideFullDialogFragment opens on top with the game's name
 * and guidance. Adapter items of view type 0 fill a whole row, and all others share a row in
 * pairs.
 */
package ir.u10q.app.app.scenarios.miscellaneousGame.managment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.u10q.app.R
import ir.u10q.app.app.components.MyFragment
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.app.scenarios.miscellaneousGame.GuideFullDialogFragment
import ir.u10q.app.app.scenarios.miscellaneousGame.managment.adapter.ManagementGameAdapter
import ir.u10q.app.models.jModels.miscellaneousGame.JMiscellaneousGame

class ManagementGameFragment : MyFragment() {

    private lateinit var logic: ManagementGameLogic
    private var gameData: JMiscellaneousGame? = null
    private var loaded: Boolean = false

    override fun isDarkStatusBar(): Boolean {
        return loaded
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_miscellaneous_game_management, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            gameData = it.getParcelable("gameData")
            // Arguments holding gameData are required: logic and gameData!! are both read after
            // this block, so without them setup throws.
            logic = ManagementGameLogic(gameData!!)

            val hasGuide = it.getBoolean("hasGuide")
            if(hasGuide) {
                val guide = GuideFullDialogFragment()
                val bundle = bundleOf(
                    "title" to gameData?.name,
                    "description" to gameData?.guidance
                )

                guide.arguments = bundle
                // The guide is shown through a fresh transaction and tagged with its class name,
                // so it appears every time this view is created with hasGuide set.
                guide.show(fragmentManager!!.beginTransaction(), GuideFullDialogFragment::class.java.simpleName)
            }

            requireView().findViewById<MyRegularTextView>(R.id.tvTitle).text = gameData!!.name
        }

        val gridLayoutManager = GridLayoutManager(activity, 2)
        val adapter = ManagementGameAdapter(logic.buildLevels(), gameData!!)
        // Example: items with view types 0, 1, 1, 0, 1 lay out as one full-width row, a row of two
        // cells, another full-width row, then a single cell in the left column.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // View type 0 spans both columns
                return if (adapter.getItemViewType(position) != 0) 1 else 2
            }
        }

        // The layout manager carrying the span lookup is set before the adapter, so the first
        // layout already uses the full-row rule.
        requireView().findViewById<RecyclerView>(R.id.rvManagement).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rvManagement).adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
