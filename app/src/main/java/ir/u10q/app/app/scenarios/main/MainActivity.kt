/*
 * Hosts the app's five-tab bottom navigation, where FragNavController keeps one fragment stack per
 * tab and asks getRootFragment for each tab's root. Menu taps go through navListener into
 * selectTab, which records the order tabs were visited in tabHistory; handleBackPress uses that
 * order once the current stack is down to its root. Incoming MessageEvents push daily-question
 * screens, join quizzes through the home fragment, or bump the chat badge. View intents aimed at
 * the app's own scheme turn a stored purchase price into analytics, and onActivityResult saves the
 * purchase token before handing the result to the store's IabHelper. fragmentController must be
 * built in onCreate before any of these paths run.
 */
package ir.u10q.app.app.scenarios.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.crashlytics.android.Crashlytics
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ncapdevi.fragnav.FragNavController
import com.ncapdevi.fragnav.FragNavTransactionOptions
import ir.u10q.app.R
import ir.u10q.app.app.components.MyActivity
import ir.u10q.app.app.components.MyFragment
import ir.u10q.app.app.components.widgets.MyAvatarView
import ir.u10q.app.app.components.widgets.MyLightTextView
import ir.u10q.app.app.scenarios.chat.ChatListFragment
import ir.u10q.app.app.scenarios.dailyQ.daily.DailyFragment
import ir.u10q.app.app.scenarios.dailyQ.dailyWinners.DailyWinnersFragment
import ir.u10q.app.app.scenarios.home.HomeFragment
import ir.u10q.app.app.scenarios.leaderboard.LeaderboardFragment
import ir.u10q.app.app.scenarios.profile.ProfileFragment
import ir.u10q.app.app.scenarios.splash.SplashActivity
import ir.u10q.app.app.scenarios.store.StoreFragment
import ir.u10q.app.app.scenarios.store.StoreLogic
import ir.u10q.app.extensions.daysLeft
import ir.u10q.app.extensions.dp
import ir.u10q.app.helpers.EventsHelper
import ir.u10q.app.helpers.FragmentName
import ir.u10q.app.helpers.MessageEvent
import ir.u10q.app.helpers.MessageEventType
import ir.u10q.app.helpers.ResourceComponent
import ir.u10q.app.helpers.analytics.AnalyticHelper
import ir.u10q.app.iap_util.IabHelper
import ir.u10q.app.models.jModels.JDailyQuestion
import ir.u10q.app.models.jModels.JDialog
import ir.u10q.app.models.jModels.JNotData
import ir.u10q.app.models.jModels.JPackage
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_main.*
import org.json.JSONException
import org.json.JSONObject

class MainActivity : MyActivity(), FragNavController.RootFragmentListener, ResourceComponent {

    /**
     * These root fragments are assigned only inside getRootFragment, so reading one before FragNav
     * has built that tab's root throws UninitializedPropertyAccessException.
     */
    lateinit var storeFragment: StoreFragment
    lateinit var chatListFragment: ChatListFragment
    lateinit var homeFragment: HomeFragment
    lateinit var leaderboardFragment: LeaderboardFragment
    lateinit var profileFragment: ProfileFragment
    lateinit var fragmentController: FragNavController

    /**
     * Both are inflated in onCreate and added inside the third and fifth menu items, above their
     * normal icons.
     */
    var centerNavView: View? = null
    var lastNavView: View? = null
    private var isReady = false

    /**
     * Inflated lazily by updateBadge and then reused, so at most this one badge view is attached
     * to the chat item.
     */
    var badgeView: View? = null
    /**
     * FragNav calls this for tab indexes 0..4, in the order store, leaderboard, home, chat,
     * profile. That order must match the indexes used in navListener and the menu positions used
     * by selectNavItem and updateBadge. Any other index gets an empty Fragment.
     */
    override fun getRootFragment(index: Int): Fragment {
        return when (index) {
            0 -> {
                storeFragment = StoreFragment()
                storeFragment
            }
            1 -> {
                leaderboardFragment = LeaderboardFragment()
                leaderboardFragment
            }
            2 -> {
                homeFragment = HomeFragment()
                homeFragment
            }
            3 -> {
                chatListFragment = ChatListFragment()
                chatListFragment

            }
            4 -> {
                profileFragment = ProfileFragment()
                profileFragment
            }
            else -> Fragment()
        }
    }

    override val isLightStatusBar: Boolean get() {
        return isReady
    }

    override val layoutId: Int? = R.layout.activity_main
    /**
     * Must stay equal to the number of branches in getRootFragment.
     */
    override fun getNumberOfRootFragments(): Int = 5

    private val mainLogic = MainLogic(WeakReference(this))
    /**
     * Visited tab indexes, with the most recent last. Each index appears once because selectTab
     * removes it before adding it again. Starting from [0, 2], choosing store gives [2, 0], and
     * choosing home again gives [0, 2].
     */
    private var tabHistory = arrayListOf<Int>()
    /**
     * Applied only when handleBackPress is called with isForward true; the pop then uses the same
     * slide animations as a push.
     */
    private val forwardOptions =
        FragNavTransactionOptions.newBuilder().customAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down).build()
    /**
     * Pushes slide, and pops use the activity-close animations.
     */
    private val defaultOptions = FragNavTransactionOptions.newBuilder()
        .customAnimations(
            R.anim.slide_up,
            R.anim.slide_down, R.anim.activity_close_enter, R.anim.activity_close_exit
        )
        .build()

    // Tab index 2 is the home tab
    private var currentTab = 2

    override fun resourceContext(): Context = this

    /**
     * Setting selectedItemId fires navListener, so this goes through selectTab. It relies on the
     * menu position of each item matching the tab index that navListener maps it to.
     */
    fun selectNavItem(tab: Int) {
        navigation.selectedItemId = navigation.menu.getItem(tab).itemId
    }

    /**
     * Throws if no current user is loaded.
     */
    fun addNews(number: Int) {
        globals.currentUser!!.news = number
    }

    /**
     * Stores the question globally, then clears any daily screen already shown. From DailyFragment
     * it pops one fragment, and from DailyWinnersFragment it pops two, since index is a pop count.
     * It then always pushes a fresh DailyFragment, so daily screens never pile up.
     */
    private fun handleDailyQuestion(event: MessageEvent) {
        globals.dailyQuestion = event.input as JDailyQuestion

        if (fragmentController.currentFrag is DailyFragment) {
            popToTabIndex()
        } else if (fragmentController.currentFrag is DailyWinnersFragment) {
            popToTabIndex(index = 2)
        }
        pushFragment(DailyFragment(), FragmentName.DAILY_FRAGMENT.name)
    }

    /**
     * currentTab is compared before it is updated. Tapping the tab that is already active reloads
     * the user and clears that tab back to its root, while tapping a new tab only switches to it.
     */
    private fun selectTab(index: Int) {
        tabHistory.remove(index)
        tabHistory.add(index)
        fragmentController.switchTab(index)
        if (currentTab == index) {
            EventsHelper.loadUser()
            popToRoot()
        }
        currentTab = index
    }

    /**
     * Child 0 of the BottomNavigationView is its menu view, and child 3 of that is the chat item.
     * A count of 5 shows "5", and 0 or less detaches the badge.
     */
    fun updateBadge(news: Int) {

        val bottomNavigationMenuView = navigation.getChildAt(0) as BottomNavigationMenuView
        val itemView = bottomNavigationMenuView.getChildAt(3) as BottomNavigationItemView

        if (news > 0) {
            if (badgeView == null)
                badgeView = LayoutInflater.from(this).inflate(R.layout.layout_badge, bottomNavigationMenuView, false)

            // Guards against attaching the same view twice when the count changes while the badge
            // is already shown.
            if (itemView.indexOfChild(badgeView!!) == -1)
                itemView.addView(badgeView)

            badgeView?.findViewById<MyLightTextView>(R.id.counter_badge)?.text = news.toString()

        } else {
            itemView.removeView(badgeView)
        }
    }

    private fun logAnalytics(name: String) {
        AnalyticHelper(this).trackScreen(this, name)
    }

    /**
     * Returning true marks the item as selected, and unknown ids return false. The home tab
     * switches without logging a page event.
     */
    private val navListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.store -> {
                    selectTab(0)
                    logAnalytics(AnalyticHelper.EventName.PAGE_STORE)
                    return true
                }
                R.id.chat -> {
                    selectTab(3)
                    logAnalytics(AnalyticHelper.EventName.PAGE_CHAT)
                    return true
                }
                R.id.home -> {
                    selectTab(2)
                    return true
                }
                R.id.leaderboard -> {
                    selectTab(1)
                    logAnalytics(AnalyticHelper.EventName.PAGE_LEADER_BOARD)
                    return true
                }
                R.id.profile -> {
                    selectTab(4)
                    logAnalytics(AnalyticHelper.EventName.PAGE_PROFILE)
                    return true
                }
            }
            return false
        }

    }

    /**
     * The tag is used only as the analytics screen name. The fragment goes onto the current tab's
     * stack.
     */
    fun pushFragment(fragment: Fragment, tag: String) {
        AnalyticHelper(this).trackScreen(this, tag)
        fragmentController.pushFragment(fragment, defaultOptions)

    }

    private fun popToRoot() {
        fragmentController.clearStack(defaultOptions)
    }

    /**
     * index is a number of fragments to pop, not a tab index: 0 and 1 both pop one fragment, and 2
     * pops two. A null options falls back to defaultOptions.
     */
    private fun popToTabIndex(options: FragNavTransactionOptions? = null, index: Int = 0) {
        if (index == 0) {
            fragmentController.popFragments(1, options ?: defaultOptions)
        } else {
            fragmentController.popFragments(index, options ?: defaultOptions)

        }
    }

    fun backPressed(view: View) {
        popToTabIndex()
    }

    fun loadDrawable(@DrawableRes id: Int): Drawable? {
        return ContextCompat.getDrawable(resourceContext(), id)
    }

    /**
     * Saving FragNav's stacks here lets initialize in onCreate restore them from
     * savedInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        fragmentController.onSaveInstanceState(outState)
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.type) {
            MessageEventType.QUIZ_STARTED -> {
                navigation.selectedItemId = R.id.home
                // The quiz whose _id equals the event input. If none matches, quiz is null and the
                // null-conditions branch below still joins.
                val quiz = globals.quizzes?.firstOrNull { event.input == it._id }

                // A quiz with premium true is joined only when the user's premium expiresAt still
                // has days left, so 0 days left means no join. A quiz with premium false is always
                // joined. If conditions exist but have no "premium" key, the quiz is not joined.
                quiz?.participateConditions?.run {
                    if (this["premium"] == true && globals.currentUser?.premium != null &&
                        globals.currentUser?.premium!!["expiresAt"]!!.daysLeft() > 0
                    ) {
                        homeFragment.logic.joinQuiz(event.input as String)
                    } else if (this["premium"] == false) {
                        homeFragment.logic.joinQuiz(event.input as String)
                    }
                }

                if (quiz?.participateConditions == null) {
                    homeFragment.logic.joinQuiz(event.input as String)
                }


                // Marked with status 1 whether or not a join was made.
                quiz?.status = 1
            }
            MessageEventType.DAILY_QUESTION_STARTED -> {
                handleDailyQuestion(event)
            }
            MessageEventType.DAILY_QUESTION_FINISH -> {
                handleDailyQuestion(event)
            }
            MessageEventType.NEWS_RECEIVED -> {
                val jNotData = event.input as JNotData
                // nb must be non-null.
                addNews(jNotData.nb!!)
                storeFragment.refreshAdapter()
            }
            MessageEventType.DIALOG_MESSAGE_RECEIVE -> {
                val dialog = event.input as JDialog
                // Messages whose id equals this device's id are skipped. Any other message raises
                // newsDialog, for example from 2 to 3, and redraws the badge.
                if (globals.deviceId != dialog.id) {
                    globals.currentUser?.newsDialog = globals.currentUser?.newsDialog!! + 1
                    updateBadge(globals.currentUser?.newsDialog!!)
                }
            }
            else -> {}
        }
    }

    override fun onBackPressed() {
        handleBackPress(false, 0)
    }

    /**
     * A MyFragment that is retaining state swallows the press. Otherwise, a stack deeper than its
     * root pops, and a root screen returns to the previous tab in tabHistory. For example, [0, 2]
     * becomes [0] and selects store. With only one tab left in the history, the default back
     * action runs.
     */
    fun handleBackPress(isForward: Boolean, tabIndex: Int) {
        val currentFragment = fragmentController.currentFrag
        if (currentFragment is MyFragment && currentFragment.isRetainingState())
            return

        val currentStack = fragmentController.currentStack


        val currentStackSize = currentStack?.size ?: 0


        if (currentStackSize > 1) {
            popToTabIndex(if (isForward) forwardOptions else null, tabIndex)
        } else if (tabHistory.size > 1) {
            tabHistory.remove(tabHistory.last())
            selectNavItem(tabHistory.last())
        } else {
            super.onBackPressed()
        }
    }


    /**
     * The activity's intent is re-read on each start, but handleIntent clears the stored price
     * after tracking, so a purchase is counted once.
     */
    public override fun onStart() {
        super.onStart()
        handleIntent(intent)
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * History is seeded with tab 0 because FragNav starts on tab 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        tabHistory.add(0)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)


        mainLogic.redirectToSplash()

        navigation.setOnNavigationItemSelectedListener(navListener)
        ViewCompat.setElevation(navigation, 2.dp(this).toFloat())
        fragmentController =
            FragNavController(
                supportFragmentManager, R.id.screens_content
            )
        fragmentController.rootFragmentListener = this
        fragmentController.initialize(0, savedInstanceState)

        // This fires navListener, giving selectTab(2). Since currentTab starts at 2, this first
        // selection also reloads the user and clears home's stack, and tabHistory becomes [0, 2].
        navigation.selectedItemId = R.id.home

        // Children 2 and 4 are the home and profile items. The home item gets the logo at 35dp,
        // and the profile item gets the current user's avatar.
        val bottomNavigationMenuView = navigation.getChildAt(0) as BottomNavigationMenuView
        val itemView = bottomNavigationMenuView.getChildAt(2) as BottomNavigationItemView
        val itemViewLast = bottomNavigationMenuView.getChildAt(4) as BottomNavigationItemView




        centerNavView = LayoutInflater.from(this).inflate(R.layout.layout_bottom_nav, bottomNavigationMenuView, false)
        lastNavView = LayoutInflater.from(this).inflate(R.layout.layout_bottom_nav, bottomNavigationMenuView, false)

        centerNavView?.findViewById<MyAvatarView>(R.id.imgTop)?.set(resources.getDrawable(R.drawable.ic_logo))
        centerNavView?.findViewById<MyAvatarView>(R.id.imgTop)?.layoutParams?.run {
            width = 35.dp(this@MainActivity)
            height = 35.dp(this@MainActivity)
        }

        // A missing current user makes the !! throw before either view is added. The error is
        // logged and the splash activity is launched instead.
        try {
            lastNavView?.findViewById<MyAvatarView>(R.id.imgTop)?.set(globals.currentUser!!)
            itemView.addView(centerNavView)
            itemViewLast.addView(lastNavView)
        } catch (e: Exception) {
            Crashlytics.logException(e)
            launchActivity(SplashActivity::class.java, true, true)
        }



        // Shows the chat badge from the user's stored count, treating a missing user as 0.
        updateBadge(globals.currentUser?.newsDialog ?: 0)
        // Switches the fragment stack straight to chat through selectTab rather than through the
        // menu.
        if (intent.getBooleanExtra("IS_CHAT", false)) {
            selectTab(3)
        }

    }

    /**
     * Acts only on view intents whose data host equals the my_app_schema string, and only while a
     * non-empty price is stored. Stored packageType values 0, 1 and 2 map to LIFE, COIN and
     * PREMIUM, and any other value maps to COMACK. The price is parsed to Int for each tracked
     * type, and COIN is not tracked.
     */
    private fun handleIntent(i: Intent?) {
        val appLinkAction = i?.action
        val appLinkData = i?.data
        if (Intent.ACTION_VIEW == appLinkAction) {
            appLinkData?.run {
                if (host == getString(R.string.my_app_schema)) {
                    if (getSharedPreferences("u10q", 0).getString("parchesPrise", "")!!.isNotEmpty()) {

                        val packType = when (getSharedPreferences("u10q", 0).getInt(
                            "packageType", 0
                        )) {
                            0 -> JPackage.JPackType.LIFE
                            1 -> JPackage.JPackType.COIN
                            2 -> JPackage.JPackType.PREMIUM
                            else -> JPackage.JPackType.COMACK
                        }
                        when (packType) {
                            JPackage.JPackType.LIFE -> AnalyticHelper(this@MainActivity).trackLifePurchase(
                                getSharedPreferences(
                                    "u10q", 0
                                ).getString("parchesPrise", "")!!.toInt()
                            )

                            JPackage.JPackType.PREMIUM -> AnalyticHelper(this@MainActivity).trackPremiumPurchase(
                                getSharedPreferences(
                                    "u10q", 0
                                ).getString("parchesPrise", "")!!.toInt()
                            )

                            JPackage.JPackType.COMACK -> AnalyticHelper(this@MainActivity).trackComebackPurchase(
                                getSharedPreferences(
                                    "u10q", 0
                                ).getString("parchesPrise", "")!!.toInt()
                            )

                            else -> {
                            }
                        }
                        // Clearing the price ends the branch above, so later intents do not report
                        // the same purchase again.
                        getSharedPreferences("u10q", 0).edit {
                            putString(
                                "parchesPrise",
                                ""
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * For the store's purchase request code with RESULT_OK, purchaseToken is read from the
     * INAPP_PURCHASE_DATA JSON and saved. Every result is then offered to the store's IabHelper,
     * and super runs again when the helper does not handle it. The outer catch swallows all
     * exceptions.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (requestCode == StoreLogic.purchaseRequestCode) {
                val responseCodes = data?.getStringExtra("INAPP_PURCHASE_DATA")
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        val jsonObject = JSONObject(responseCodes)
                        getSharedPreferences("u10q", 0).edit().putString(
                            "parchesToken",
                            jsonObject.getString("purchaseToken")
                        ).apply()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            // storeFragment is lateinit. If the store tab was never built, reading it throws, and
            // the outer catch ends the method.
            val helper: IabHelper? = storeFragment.logic.iabHelper


            // Pass on the activity result to the helper for handling
            if (helper == null)
                return
            if (!helper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves
                super.onActivityResult(requestCode, resultCode, data)
            }
        } catch (e: Exception) {
        }
    }
}
