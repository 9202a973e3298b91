/*
 * Shows the user's dialogs in a list filtered by a row of tags, loads more pages as the list
 * scrolls, and turns the same list into a user search driven by the text box. The chosen tag is
 * stored in currentDialogType. Both the first-page load in loadDialogs and the paging in the
 * endless scroll listener turn it into a type code for chatLogic.requestDialogList, and paging
 * uses the last shown dialog's lastAt as the cursor. searchMode decides which scroll listener
 * configScrollListener installs. Only enterSearchMode and exitSearchMode change it, and they also
 * swap the title, the navigation bar height, the cancel button and the tag row. onViewCreated must
 * create chatLogic, set currentDialogType and build the adapter before the public show and handle
 * methods run, since all three are lateinit.
 */
package ir.u10q.app.app.scenarios.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ir.u10q.app.R
import ir.u10q.app.app.components.MyFragment
import ir.u10q.app.app.components.widgets.MyNavigationBar
import ir.u10q.app.app.components.widgets.MyRegularButton
import ir.u10q.app.app.components.widgets.MyRegularEditText
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.app.components.widgets.myTagView.MyTagView
import ir.u10q.app.app.components.widgets.myTagView.TagViewColorData
import ir.u10q.app.app.scenarios.chat.adapters.ChatAdapter
import ir.u10q.app.app.scenarios.chat.logics.ChatListLogic
import ir.u10q.app.app.scenarios.main.MainActivity
import ir.u10q.app.app.scenarios.noConnection.NoConnectionActivity
import ir.u10q.app.constants.URLs
import ir.u10q.app.extensions.dp
import ir.u10q.app.extensions.gone
import ir.u10q.app.extensions.showMessage
import ir.u10q.app.extensions.statusBarHeight
import ir.u10q.app.extensions.visible
import ir.u10q.app.helpers.EndlessRecyclerOnScrollListener
import ir.u10q.app.helpers.MessageEvent
import ir.u10q.app.helpers.MessageEventType
import ir.u10q.app.helpers.NetworkHelper
import ir.u10q.app.models.jModels.JDialog
import ir.u10q.app.models.jModels.JNotData
import ir.u10q.app.models.jModels.JUser
import ir.u10q.app.models.jModels.response.JResUsers
import ir.u10q.app.models.jModels.response.JResponse
import ir.u10q.app.models.jModels.types.DialogType
import ir.u10q.app.models.jModels.types.FriendStatus
import ir.u10q.app.services.webservise.WebService

import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

import unnamed.UserSearchResultHandler

class ChatListFragment : MyFragment() {

    /**
     * True from enterSearchMode until exitSearchMode. It picks the scroll listener, stops paging,
     * and decides whether friend statuses are updated in the shown search rows.
     */
    var searchMode: Boolean = false
    /**
     * Only read here, by isDarkStatusBar, so the status bar style follows whatever other code
     * assigns to it.
     */
    var allowSearch = false

    /**
     * Replaced by every setupAdapter call. Reading it before onViewCreated throws, because it is
     * lateinit.
     */
    lateinit var dialogAdapter: ChatAdapter
    lateinit var chatLogic: ChatListLogic
    /**
     * Starts as ALL in onViewCreated and changes only through onTagClick.
     */
    lateinit var currentDialogType: DialogType

    /**
     * Built on first use. It reads the layout manager of the view that exists at that moment, so
     * the first use must come after the view is created. The lazy value then keeps that same
     * listener object for the life of the fragment instance.
     */
    private val endlessScrollListener by lazy {
        object :
            EndlessRecyclerOnScrollListener(
                view?.findViewById<RecyclerView>(R.id.rvDialogs)?.layoutManager as LinearLayoutManager?,
                false
            ) {

            /**
             * Each later page uses the lastAt of the last dialog in the adapter's snapshot as its
             * cursor. When the list is empty the cursor is null, which is the same value
             * loadDialogs uses for the first page.
             */
            override fun onLoadMore(currentPage: Int) {
                // This check also guards the case where paging fires during search, although
                // configScrollListener removes this listener in search mode.
                if (!searchMode)
                    when (currentDialogType) {
                        DialogType.ALL -> {
                            chatLogic.requestDialogList(
                                dialogAdapter.dialogsSnapshot.lastOrNull()?.lastAt,
                                null,
                                true
                            )
                        }
                        DialogType.PRIVATE_CHAT -> {
                            chatLogic.requestDialogList(
                                dialogAdapter.dialogsSnapshot.lastOrNull()?.lastAt,
                                DialogType.PRIVATE_CHAT.tp,
                                true
                            )
                        }
                        DialogType.REQUEST_IN -> {
                            chatLogic.requestDialogList(
                                dialogAdapter.dialogsSnapshot.lastOrNull()?.lastAt,
                                DialogType.REQUEST_IN.tp,
                                true
                            )
                        }
                        DialogType.REQUEST_OUT -> {
                            chatLogic.requestDialogList(
                                dialogAdapter.dialogsSnapshot.lastOrNull()?.lastAt,
                                DialogType.REQUEST_OUT.tp,
                                true
                            )
                        }
                        else -> {
                            // The else branch covers BLOCKED and any other type.
                            chatLogic.requestDialogList(
                                dialogAdapter.dialogsSnapshot.lastOrNull()?.lastAt,
                                DialogType.BLOCKED.tp,
                                true
                            )
                        }
                    }
            }
        }
    }

    /**
     * The index follows the order of the tags from chatLogic.buildFilterTags, with 0 to 3 mapped
     * explicitly. Index 4 or any higher index falls through to BLOCKED. The paging counter is
     * reset before the new first page loads, so the next page count starts over for the new
     * filter.
     */
    private val onTagClick = { index: Int ->
        currentDialogType = when (index) {
            0 -> DialogType.ALL
            1 -> DialogType.PRIVATE_CHAT
            2 -> DialogType.REQUEST_IN
            3 -> DialogType.REQUEST_OUT
            else -> DialogType.BLOCKED
        }
        endlessScrollListener.reset(0, true)
        loadDialogs()
    }

    /**
     * Builds a new adapter, which drops any rows already shown, and then reinstalls the scroll
     * listener for the current mode.
     */
    fun setupAdapter() {
        dialogAdapter = ChatAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.rvDialogs).adapter = dialogAdapter
        configScrollListener()
    }

    fun configScrollListener() {
        // Clearing first keeps exactly one listener attached, whichever mode is active. It also
        // removes any other listeners on this list.
        requireView().findViewById<RecyclerView>(R.id.rvDialogs).clearOnScrollListeners()

        if (searchMode)
            // In search mode the list does not page. Starting a drag only hides the keyboard.
            requireView().findViewById<RecyclerView>(R.id.rvDialogs).addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        (activity as MainActivity).toggleKeyboard(false)
                    }
                }
            })
        else
            requireView().findViewById<RecyclerView>(R.id.rvDialogs).addOnScrollListener(endlessScrollListener)
    }

    /**
     * Requests the first page of the current filter with a null cursor. The ALL filter sends no
     * type code. Without a network it goes straight to handleResponseError with a NoConnection
     * response.
     */
    fun loadDialogs() {
        if (NetworkHelper.isNetworkAvailable(activity)) {
            activity?.findViewById<View>(R.id.lv)?.visible()
            when (currentDialogType) {
                DialogType.ALL -> {
                    chatLogic.requestDialogList(null, null, false)
                }
                DialogType.PRIVATE_CHAT -> {
                    chatLogic.requestDialogList(null, DialogType.PRIVATE_CHAT.tp, false)
                }
                DialogType.REQUEST_IN -> {
                    chatLogic.requestDialogList(null, DialogType.REQUEST_IN.tp, false)
                }
                DialogType.REQUEST_OUT -> {
                    chatLogic.requestDialogList(null, DialogType.REQUEST_OUT.tp, false)
                }
                else -> {//BLOCKED
                    chatLogic.requestDialogList(null, DialogType.BLOCKED.tp, false)
                }
            }
        } else {
            handleResponseError(JResponse.NoConnection<MutableList<JDialog>>())
        }
    }

    /**
     * Only results with RESULT_OK are handled. 8080 comes back from the chat screen opened in
     * openDialog. 404 comes back from NoConnectionActivity, opened in handleResponseError.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                8080 -> {
                    loadDialogs()
                }
                404 -> {
                    activity?.findViewById<View>(R.id.lv)?.visible()
                    // Unlike loadDialogs, this skips the network check and passes
                    // currentDialogType.tp even for ALL.
                    chatLogic.requestDialogList(null, currentDialogType.tp, false)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fr_chat_list, container, false)
    }

    /**
     * Each branch casts event.input to the type it expects and uses !! on the ids. A payload of
     * another type or with a missing id throws.
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.type) {
            MessageEventType.DIALOG_FRIENDSHIP_ACCEPT -> showPrivateChat((event.input as JUser).id!!)
            MessageEventType.DIALOG_FRIENDSHIP_REJECT -> showSearchResult((event.input as JUser).id!!)
            // The dialog in the notification gets its second user from the same payload before it
            // is added with append = true.
            MessageEventType.DIALOG_FRIENDSHIP_REQUEST -> showDialogs(
                arrayListOf(
                    (event.input as JNotData).dialog!!.apply {
                        secondUser = (event.input as JNotData).user!!
                    }), true
            )
            MessageEventType.DIALOG_MESSAGE_RECEIVE -> {
                // Incoming messages only update the list when the tab can show chats, which means
                // ALL or PRIVATE_CHAT.
                if (currentDialogType == DialogType.PRIVATE_CHAT || currentDialogType == DialogType.ALL)
                    dialogAdapter.updateDialog(event.input as JDialog)
            }
            MessageEventType.RESET -> {
                // Leaves search mode and reloads the current filter.
                exitSearchMode(true)
            }
            else -> {}
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaves search without reloading, so the list keeps the rows it already had.
        exitSearchMode(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The logic gets this fragment only through a weak reference.
        chatLogic = ChatListLogic(WeakReference(this))

        currentDialogType = DialogType.ALL

        requireView().findViewById<MyTagView>(R.id.tagList)
            .setData(
                chatLogic.buildFilterTags(),
                selectable = true,
                singleChoice = true,
                colors = TagViewColorData(),
                onClick = onTagClick
            )

        // The adapter must exist before the first request, because the results are applied to
        // dialogAdapter.
        setupAdapter()
        (activity as MainActivity).findViewById<View>(R.id.lv).visible()

        // The first request passes true as its third argument, as the paging requests do, while
        // loadDialogs passes false. It skips the network check.
        chatLogic.requestDialogList(null, null, true)

        requireView().findViewById<MyRegularButton>(R.id.btnCreate).setOnClickListener {
            enterSearchMode()
        }

        // Debounce for the search box. Each edit cancels the pending timer and a non-empty one
        // schedules a search 1000 ms later, so typing "abc" quickly sends one request for "abc".
        // Clearing the box (cancel) leaves no search pending.
        var timer = Timer()
        // Focusing the box switches to search mode once. Later focus changes do nothing while
        // searchMode is true.
        requireView().findViewById<MyRegularEditText>(R.id.edtUser)
            .setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus && !searchMode) {
                    enterSearchMode()
                }
            }
        requireView().findViewById<MyRegularEditText>(R.id.edtUser)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    // A null Editable throws here.
                    p0!!
                    // A cancelled Timer cannot schedule again, which is why a new one is created
                    // for each search.
                    timer.cancel()
                    if (p0.isNotEmpty()) {
                        timer = Timer()
                        val task = object : TimerTask() {
                            override fun run() {
                                // This runs on the Timer's thread. p0 is the live Editable, so the
                                // text is read when the task runs, not when it was scheduled.
                                dialogAdapter.setSearchText(String.format(getString(R.string.search_userName), p0.toString()))
                                if (p0.isNotEmpty()) {
                                    activity?.runOnUiThread {
                                        // Views may only be touched on the UI thread, so showing
                                        // the progress bar is posted there.
                                        requireView().findViewById<ProgressBar>(R.id.pbSearchWord)
                                            .visible()
                                    }
                                    // search users by keyword through the web service
                                    val keyword = p0.toString()
                                    // Callbacks go back through the weak reference and check
                                    // isActive, so a response that arrives after the view
                                    // is gone is dropped.
                                    val webService = WebService(chatLogic.fragmentRef.get()?.context)
                                    // The keyword is sent under the key kw, and each of the two
                                    // result handlers is given chatLogic.
                                    webService.request<JResUsers>(
                                        URLs.profileSearch,
                                        hashMapOf("kw" to keyword),
                                        JResUsers::class.java,
                                        UserSearchResultHandler(0, chatLogic),
                                        UserSearchResultHandler(1, chatLogic)
                                    )
                                }
                            }
                        }
                        // Waits 1000 ms, so a further edit within that time cancels this search.
                        timer.schedule(task, 1000)
                    }
                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }

            })
    }

    /**
     * onPause passes false to skip the reload. The RESET event, the cancel button and
     * isRetainingState use the default, true.
     */
    fun exitSearchMode(reloadData: Boolean = true) {
        if (reloadData) {
            activity?.findViewById<View>(R.id.lv)?.visible()
            loadDialogs()
        }
        requireView().findViewById<MyRegularEditText>(R.id.edtUser).setText("")
        requireView().findViewById<RecyclerView>(R.id.rvDialogs).requestFocus()
        searchMode = false
        requireView().findViewById<MyRegularTextView>(R.id.tvTitle)
            .setText(R.string.chat)
        // The navigation bar is 160 dp plus the status bar height outside search, against 110 dp
        // in enterSearchMode.
        requireView().findViewById<MyNavigationBar>(R.id.myNavigationBar).layoutParams.height =
            160.dp(context!!) + context!!.statusBarHeight()
        requireView().findViewById<AppCompatImageButton>(R.id.btnCancel).gone()
        requireView().findViewById<MyTagView>(R.id.tagList).visible()
        // searchMode has already been set to false, so this installs the paging listener again.
        configScrollListener()

        (activity as MainActivity).toggleKeyboard(false)

        // Rebinds every row after the mode change. The adapter was built with this fragment.
        dialogAdapter.notifyDataSetChanged()
        // Resets the paging counter, because the list was reloaded or left as it was.
        endlessScrollListener.reset(0, true)
    }

    /**
     * Hides the empty view and the tag row, shows the cancel button and opens the keyboard. The
     * cancel click listener is set again on each call and replaces the one before it.
     */
    private fun enterSearchMode() {
        val navBar =
            requireView().findViewById<MyNavigationBar>(R.id.myNavigationBar)
        navBar.visible()
        requireView().findViewById<View>(R.id.emptyLay).gone()
        requireView().findViewById<MyTagView>(R.id.tagList).gone()
        requireView().findViewById<AppCompatImageButton>(R.id.btnCancel).visible()

        (activity as MainActivity).toggleKeyboard(true)

        requireView().findViewById<AppCompatImageButton>(R.id.btnCancel)
            .setOnClickListener { exitSearchMode() }

        requireView().findViewById<MyRegularTextView>(R.id.tvTitle)
            .setText(R.string.search_a_friend)
        navBar.layoutParams.height =
            110.dp(context!!) + context!!.statusBarHeight()

        // Must be set before configScrollListener, so that the drag-to-hide-keyboard listener is
        // installed instead of paging.
        searchMode = true
        configScrollListener()

        dialogAdapter.notifyDataSetChanged()
    }

    /**
     * In search mode it leaves search, reloads and returns true. Otherwise it returns false and
     * changes nothing.
     */
    override fun isRetainingState(): Boolean {
        return if (searchMode) {
            exitSearchMode(true)
            return true
        } else
            false
    }

    /**
     * An empty result in the ALL tab, when nothing is shown yet, hides the navigation bar and
     * shows the empty view with the create button, and the adapter is left untouched. In any other
     * tab, or when rows already exist, the result goes to the adapter, and append decides whether
     * it is added or replaces the rows.
     */
    fun showDialogs(
        dialogs: List<JDialog>,
        append: Boolean = false
    ) {
        (activity as MainActivity).findViewById<View>(R.id.lv).gone()
        if (dialogs.isEmpty() && dialogAdapter.dialogsSnapshot.isEmpty()) {
            if (currentDialogType == DialogType.ALL) {
                requireView().findViewById<MyNavigationBar>(R.id.myNavigationBar).gone()
                setEmptyViewVisible(true)
                return
            }
        }
        dialogAdapter.updateDialogs(dialogs, append)
    }

    /**
     * Removes the dialog with this user. In search mode it also marks the user as NoFriend in the
     * shown results.
     */
    fun showSearchResult(userId: String) {
        activity?.findViewById<View>(R.id.lv)?.gone()
        if (searchMode)
            dialogAdapter.updateFriendStatus(userId, FriendStatus.NoFriend)
        dialogAdapter.removeDialog(userId)
    }

    fun showSearchUsers(users: List<JUser>) {
        requireView().findViewById<ProgressBar>(R.id.pbSearchWord).gone()
        dialogAdapter.setUsers(users)
    }

    /**
     * Moves the user's dialog to PRIVATE_CHAT, with the current tab passed along. In search mode
     * it also marks the user as Friend.
     */
    fun showPrivateChat(userId: String) {
        activity?.findViewById<View>(R.id.lv)?.gone()
        dialogAdapter.updateDialogType(userId, DialogType.PRIVATE_CHAT, currentDialogType)

        if (searchMode)
            dialogAdapter.updateFriendStatus(userId, FriendStatus.Friend)
    }

    fun showBlockedDialogs(userId: String) {
        activity?.findViewById<View>(R.id.lv)?.gone()
        dialogAdapter.updateDialogType(userId, DialogType.BLOCKED, currentDialogType)
    }

    /**
     * Removes the dialog by its second user's id and lowers the unread count by the dialog's news.
     * For example, 5 unread with d.news = 2 leaves a badge of 3. A missing user, id or count
     * throws.
     */
    fun onDialogRemoved(d: JDialog) {
        dialogAdapter.removeDialog(d.secondUser?.id!!)
        globals.currentUser?.newsDialog = globals.currentUser?.newsDialog!! - d.news
        (activity as MainActivity).updateBadge(globals.currentUser?.newsDialog!!)
    }

    /**
     * Always shows the empty view. The argument only decides whether the create button inside it
     * is shown.
     */
    fun setEmptyViewVisible(btnCreateVisible: Boolean) {
        requireView().findViewById<View>(R.id.emptyLay).visible()
        if (!btnCreateVisible)
            requireView().findViewById<MyRegularButton>(R.id.btnCreate).gone()
        else
            requireView().findViewById<MyRegularButton>(R.id.btnCreate).visible()
    }

    fun showDialogsByType(
        userId: String,
        type: DialogType
    ) {
        activity?.findViewById<View>(R.id.lv)?.gone()
        dialogAdapter.updateDialogType(userId, type, currentDialogType)
    }

    /**
     * PRIVATE_CHAT and BLOCKED dialogs open the message screen, with the dialog id under "di".
     * Request code 8080 makes onActivityResult reload the list on RESULT_OK.
     */
    fun openDialog(dialog: JDialog) {
        if (dialog.dialogType == DialogType.PRIVATE_CHAT || dialog.dialogType == DialogType.BLOCKED) {
            (activity as MainActivity).launchActivity(
                ChatMessageActivity::class.java,
                extras = hashMapOf("di" to dialog.id),
                fragment = this,
                requestCode = 8080
            )
        } else {
            // Any other dialog type is marked as a sent friend request and reinserted with append
            // = true.
            dialogAdapter.updateFriendStatus(
                dialog.secondUser?.id!!,
                FriendStatus.SendFrindRequest
            )
            dialogAdapter.updateDialogs(listOf(dialog), true)
        }
    }

    /**
     * Hides both the search and the list progress indicators. Nothing else happens once the
     * fragment has no context. Code 404 opens NoConnectionActivity with request code 404, and any
     * other code shows the response message.
     */
    fun handleResponseError(response: JResponse<*>) {
        requireView().findViewById<ProgressBar>(R.id.pbSearchWord).gone()
        activity?.findViewById<View>(R.id.lv)?.gone()

        if (context != null)
            if (response.code != 404)
                activity?.showMessage(response.message)
            else
                (activity as MainActivity).launchActivity(
                    NoConnectionActivity::class.java,
                    fragment = this,
                    requestCode = 404
                )
    }

    /**
     * The status bar style follows allowSearch, not searchMode.
     */
    override fun isDarkStatusBar(): Boolean = allowSearch


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
