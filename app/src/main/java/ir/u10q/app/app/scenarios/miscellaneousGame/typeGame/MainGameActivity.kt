/*
 * Hosts the miscellaneous-game screens in one FragNav stack inside flFragmentContainer. FragNav
 * gets its root from this activity through RootFragmentListener, and openFragment is the single
 * path that logs a screen with AnalyticHelper and pushes it with slide animations. The stack is
 * written out in onSaveInstanceState and read back by initialize when the activity is re-created.
 */
package ir.u10q.app.app.scenarios.miscellaneousGame.typeGame

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.ncapdevi.fragnav.FragNavController
import com.ncapdevi.fragnav.FragNavTransactionOptions

import ir.u10q.app.R
import ir.u10q.app.app.components.MyActivity
import ir.u10q.app.app.scenarios.miscellaneousGame.selectGame.SelectGameFragment
import ir.u10q.app.app.scenarios.store.StoreFragment
import ir.u10q.app.helpers.FragmentName
import ir.u10q.app.helpers.analytics.AnalyticHelper

/**
 * FragNav is set up with a single root, StoreFragment at index 0. SelectGameFragment is pushed on
 * top of it in the first onCreate.
 */
class MainGameActivity : MyActivity(), FragNavController.RootFragmentListener {
    private lateinit var fragmentController: FragNavController
    /**
     * The enter and exit slides used for a push, followed by the reverse pair used when a fragment
     * is popped.
     */
    private val transactionOptions: FragNavTransactionOptions =
        FragNavTransactionOptions.newBuilder().customAnimations(
            R.anim.slide_in_right,
            R.anim.slide_out_left,
            R.anim.slide_in_left,
            R.anim.slide_out_right
        ).build()


    override val isLightStatusBar: Boolean get() {
        return false
    }

    override fun getNumberOfRootFragments(): Int {
        return 1
    }

    override fun getRootFragment(index: Int): Fragment {
        return StoreFragment()
    }

    // Layout resource of this activity
    override val layoutId: Int? = 2131427363

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentController = FragNavController(
            supportFragmentManager,
            R.id.flFragmentContainer
        )
        // The listener has to be set before initialize, which builds root index 0 through
        // getRootFragment.
        fragmentController.rootFragmentListener = this

        fragmentController.initialize(0, savedInstanceState)
        // A re-created activity gets its stack, select screen included, back from the saved state.
        if (savedInstanceState == null) openFragment(
            SelectGameFragment(),
            FragmentName.SOLO_LIST_FRAGMENT.name
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the FragNav stack in the same bundle that onCreate later passes to initialize.
        fragmentController.onSaveInstanceState(outState)
    }
    fun openFragment(frg: Fragment, nickName: String) {
        AnalyticHelper(this).trackScreen(this, nickName)
        fragmentController.pushFragment(frg, transactionOptions)
    }

}
