/*
 * Shows one chat conversation. It reads the chat id from the launching intent, asks
 * ChatMessageLogic for the message list, and passes responses through bindMessages into a
 * ChatMessageAdapter shown by the RecyclerView. Older pages come from the endless scroll listener
 * and are prepended. New messages from onMessageEvent or the send callback are appended at the
 * end. ChatMessageLogic carries the shared state (chatId, otherUser, isBlocked) that the block
 * helpers, the reconnect handler and finish all read, and the adapter stays null until the first
 * response arrives.
 */
package ir.u10q.app.app.scenarios.chat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import ir.u10q.app.MyApplication
import ir.u10q.app.R
import ir.u10q.app.app.components.MyActivity
import ir.u10q.app.app.components.widgets.MySwipeBackLayout
import ir.u10q.app.app.scenarios.chat.adapters.ChatMessageAdapter
import ir.u10q.app.app.scenarios.chat.logics.ChatMessageLogic
import ir.u10q.app.constants.URLs
import ir.u10q.app.extensions.collapse
import ir.u10q.app.extensions.errSnack
import ir.u10q.app.extensions.showMessage
import ir.u10q.app.helpers.EndlessRecyclerOnScrollListener
import ir.u10q.app.helpers.MessageEvent
import ir.u10q.app.helpers.MessageEventType
import ir.u10q.app.helpers.MySharedPref
import ir.u10q.app.helpers.NetworkHelper
import ir.u10q.app.models.jModels.JDialog
import ir.u10q.app.models.jModels.JUser
import ir.u10q.app.models.jModels.response.JResFindOrCreate
import ir.u10q.app.models.jModels.response.JResMessage
import ir.u10q.app.services.webservise.WebService

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.a_chat_message.*

import unnamed.ChatTopOptionClickListener
import unnamed.ChatUserClickListener

/**
 * Implements the swipe-back listener so that dragging the screen fades the shadow view placed
 * behind the content.
 */
class ChatMessageActivity : MyActivity(), MySwipeBackLayout.SwipeBackListener {

    override fun onSwipeScroll(scrollPercent: Float, edgePercent: Float) {
        // Alpha falls as the edge percent grows. For example, edgePercent 0.25 gives alpha 0.75,
        // and edgePercent 1 gives a fully transparent shadow.
        ivShadow.alpha = 1 - edgePercent
    }

    override val layoutId: Int? = R.layout.a_chat_message
    var swipeEnabled = false
    /**
     * Read by onKeyboardHeightChanged. While false, the top option is collapsed again each time
     * the keyboard opens.
     */
    var topOptionEnabled = true

    /**
     * Set and cleared by the socket check callback in onResume. A reconnect reloads the list only
     * when this is true.
     */
    private var disconnected = false
    /**
     * The logic keeps only a WeakReference to this activity. sendMessage passes
     * logic.activityRef.get() as the request context.
     */
    val logic = ChatMessageLogic(WeakReference(this))
    /**
     * Stays null until bindMessages handles a non-reload response. appendMessage and the receive
     * handler do nothing while it is null.
     */
    private var adapter: ChatMessageAdapter? = null
    /**
     * Assigned in onCreate, so it must be set before sbLay can report a swipe to onSwipeScroll.
     */
    private lateinit var ivShadow: ImageView

    override fun finish() {
        // Returns RESULT_OK with logic.chatId under the key dialogId. This runs on every close
        // path because onBackPressed and closeChat both end here.
        setResult(Activity.RESULT_OK, Intent().putExtra("dialogId", logic.chatId))
        // Before closing, the last message's createdAt is passed to logic.sendSeen. This is
        // skipped when the list is empty or createdAt is null.
        adapter?.messagesSnapshot?.let {
            if (it.isNotEmpty()) {
                val mes = it.last()
                mes.createdAt?.let { ca ->
                    logic.sendSeen(ca)
                }
            }
        }
        super.finish()
    }

    @Suppress("DEPRECATION")
    @SuppressLint("RestrictedApi")
    private fun showBlockedState() {

        // Blocked look: green tint and text, the lv_unblock view made visible, and the label set
        // to the unblock string.
        this.ivBlock.supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.green))
        tvBlock.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.green)))
        if (lv_unblock.visibility != View.VISIBLE) lv_unblock.visibility = View.VISIBLE
        tvBlock.text = getString(R.string.unblock)
    }

    @Suppress("DEPRECATION")
    @SuppressLint("RestrictedApi")
    private fun showUnblockedState() {

        // Unblocked look: red tint and text, lv_unblock hidden, and the label set to the block
        // string.
        this.ivBlock.supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.red))
        tvBlock.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.red)))
        if (lv_unblock.visibility != View.GONE) lv_unblock.visibility = View.GONE
        tvBlock.text = getString(R.string.block)
    }

    /**
     * Hides lv, the view shown while a message request is pending. It then sets logic.isBlocked,
     * calls logic.setPosition(0) and switches the UI to the blocked look.
     */
    fun blockUser() {
        if (lv.visibility != View.GONE) lv.visibility = View.GONE
        logic.isBlocked = true
        logic.setPosition(0)
        showBlockedState()

    }

    fun closeChat() {
        // Calls setPosition(2) before leaving. onBackPressed goes through finish, so the result
        // and the seen update still run.
        logic.setPosition(2)
        onBackPressed()

    }

    /**
     * Mirrors blockUser, using false and setPosition(1) and ending in the unblocked look.
     */
    fun unblockUser() {
        if (lv.visibility != View.GONE) lv.visibility = View.GONE
        logic.isBlocked = false
        logic.setPosition(1)
        showUnblockedState()

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 404 with RESULT_OK is handled. When an adapter already exists, reload
        // is true and the list is replaced. Otherwise the first-page path builds the adapter.
        when (requestCode) {
            404
            -> if (resultCode == Activity.RESULT_OK) {
                if (lv.visibility != View.VISIBLE) lv.visibility = View.VISIBLE

                logic.requestMessageList(
                    cid = logic.chatId,
                    reload = adapter != null
                )

            }

        }
    }


    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The top option panel starts collapsed.
        topOption.collapse()

        // Swiping starts from the left edge, and progress is reported to onSwipeScroll.
        sbLay.setDragEdge(MySwipeBackLayout.DragEdge.LEFT)
        sbLay.setOnSwipeBackListener(this)
        ivShadow = ImageView(this)
        ivShadow.setBackgroundColor(
            resources.getColor(R.color.almost_black)
        )
        // Index 0 with MATCH_PARENT puts the shadow under every other child of the container.
        container.addView(
            ivShadow, 0, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )
        // Portrait is forced only below API 26. Newer versions keep the manifest or default
        // orientation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        if (lv.visibility != View.VISIBLE) lv.visibility = View.VISIBLE

        // The "di" extra is required, because the !! throws if the intent lacks it.
        logic.chatId = intent.getStringExtra("di")!!
        logic.requestMessageList(
            cid = logic.chatId
        )
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.type) {
            MessageEventType.DIALOG_MESSAGE_RECEIVE -> {
                val dialog = event.input as JDialog

                // Messages for other chats are ignored. So are messages that arrive before the
                // first page has created the adapter.
                if (dialog.id == logic.chatId && adapter != null) {
                    appendMessage(dialog, false)
                    val layoutManager = rvMessage.layoutManager as LinearLayoutManager
                    val visibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
                    // Auto-scroll applies only if the user was at the bottom. For example, with 20
                    // items after the append, it scrolls to 19 only when position 18 was the last
                    // fully visible one.
                    if (visibleItem == adapter!!.messagesSnapshot.size - 1 - 1) rvMessage.smoothScrollToPosition(
                        adapter!!.messagesSnapshot.size - 1
                    )

                    // The newest appended message's createdAt is reported as seen straight away.
                    adapter?.messagesSnapshot?.last()?.createdAt?.let {

                        logic.sendSeen(it)


                    }
                }
            }
            else -> {}
        }
    }

    override fun onPause() {
        super.onPause()
        // Clears the active chat id and stops the socket timer. onResume sets both again, so they
        // apply only while this screen is in front.
        MySharedPref(this).setActiveChatId("")
        (applicationContext as MyApplication).cancelTimer()
    }

    override fun onResume() {
        super.onResume()
        MySharedPref(this).setActiveChatId(logic.chatId)
        (applicationContext as MyApplication).startCheckSocket(this) {
            // disconnected records a lost socket. Only a reconnect after a loss reloads the list
            // with reload true.
            disconnected = if (!it) {
                // While the socket is down, a persistent snack shows the connecting text. The call
                // without text at 215 is made once the socket is back.
                navBar.errSnack(this, getString(R.string.serverConneceting), true)
                true
            } else {
                navBar.errSnack(this)
                if (disconnected) {
                    logic.requestMessageList(
                        cid = logic.chatId,
                        reload = true
                    )
                }
                false
            }
        }
    }

    fun sendMessage(view: View) {
        // Needs both non-empty text and a network. With empty text and a network, nothing happens.
        // Without a network, a message asks the user to check the connection.
        if (edtMessage.length() > 0 && NetworkHelper.isNetworkAvailable(this)) {
            val message = edtMessage.text.toString()
            // Sends the chat id, the text and type "0" over the socket. On success the returned
            // dialog's message is appended with scroll true, which also clears the input. Errors
            // go to handleResponse.
            WebService.requestSocket<JResFindOrCreate>(
                logic.activityRef.get(),
                URLs.dialogMessagePath(),
                URLs.sendPath(),
                hashMapOf("di" to logic.chatId, "tx" to message, "tp" to "0"),
                { res -> appendMessage(res.result!!.dialog, true) },
                { error -> handleResponse(error) },
                JResFindOrCreate::class.java
            )
        } else {
            if (!NetworkHelper.isNetworkAvailable(this)) showMessage(
                getString(R.string.checkInternet)
            )
        }
    }

    fun bindMessages(
        res: JResMessage,
        reload: Boolean
    ) {
        if (lv.visibility != View.GONE) lv.visibility = View.GONE
        // logic.isBlocked holds the server's blocked flag. The block button and the block and
        // unblock helpers read and toggle this same field.
        logic.isBlocked = res.isBlocked

        // View setup and the first logic.sendSeen call run only on the first response, while no
        // adapter exists yet.
        if (adapter == null) {
            logic.otherUser = res.secondUser
            // setupView runs once, with the second user taken from the first response. The !!
            // throws if the response has no second user.
            setupView(res.secondUser!!)
            if (logic.isBlocked) showBlockedState()
            else showUnblockedState()
            if (res.messageList.isNotEmpty()) {
                // Uses the createdAt of the first element of the first page.
                logic.sendSeen(res.messageList[0].createdAt)
            }
        }
        // With reload true, the whole list is replaced, as on reconnect. Otherwise the first page
        // creates the adapter and later pages are prepended.
        if (!reload) {
            val ls = res.messageList
            if (adapter == null) {
                // Messages go through logic.groupByDate before the adapter gets them. The adapter
                // keeps a mutable list so appendMessage can add to it later.
                val mutableItems = logic.groupByDate(ls.toList()).toMutableList()
                adapter = ChatMessageAdapter(
                    messages = mutableItems,
                    currentUser = globals.currentUser!!,
                    otherUser = logic.otherUser!!
                )
                rvMessage.adapter = adapter
                // Scrolls to the raw response size minus one. For example, 30 messages gives
                // position 29.
                rvMessage.scrollToPosition(ls.size - 1)
                rvMessage.addOnScrollListener(object : EndlessRecyclerOnScrollListener(
                    rvMessage.layoutManager as LinearLayoutManager,
                    true
                ) {
                    // Requests the next page using the createdAt of the first entry whose id is
                    // not null. Entries with a null id are skipped when picking that anchor.
                    override fun onLoadMore(page: Int) {
                        logic.requestMessageList(
                            cid = logic.chatId,
                            after = adapter?.messagesSnapshot?.firstOrNull { it.id != null }?.createdAt
                        )

                    }
                })
            } else {
                // An empty page leaves the list unchanged.
                if (ls.isNotEmpty()) adapter?.prependItems(logic.groupByDate(ls.toList()))
            }
        } else {
            // A reload replaces every item. If no adapter exists yet, nothing is shown.
            adapter?.setMessages(logic.groupByDate(res.messageList.toList()))

        }
    }

    private fun setupView(user: JUser) {

        // Each listener gets a numeric code and this activity. The user listeners also get the
        // other user.
        optionAnchor.setOnClickListener(ChatTopOptionClickListener(0, this))
        btnClose.setOnClickListener(ChatTopOptionClickListener(0, this))
        lv_unblock.setOnClickListener(ChatUserClickListener(0, this, user))
        btnBlock.setOnClickListener(ChatUserClickListener(1, this, user))

        edtMessage.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME send action is handled and consumed. Every other action returns
                // false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {

                    sendMessage(v)


                    return true
                }
                return false
            }
        })
        btnDelete.setOnClickListener(ChatTopOptionClickListener(2, this))
        ivAvatar.set(user)
        tvUsername.text = user.username
    }

    fun appendMessage(
        dialog: JDialog,
        scroll: Boolean
    ) {
        // Adds the message to the adapter's list and notifies the last index. For example,
        // itemCount 10 after the add notifies position 9. dialog.message must not be null.
        adapter?.messagesSnapshot?.add(dialog.message!!)
        adapter?.notifyItemInserted((adapter?.itemCount ?: 0) - 1)
        // scroll is true only for the user's own sent message, which also clears the input field.
        if (scroll) {
            adapter?.let { rvMessage.scrollToPosition(it.itemCount - 1) }
            edtMessage.setText("")
        }
    }

    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        val constraints = messageHolder.layoutParams as ConstraintLayout.LayoutParams
        // A bottom margin equal to the keyboard height lifts the input holder above the keyboard.
        // A height of 0 brings it back down.
        constraints.setMargins(0, 0, 0, height)
        messageHolder.requestLayout()

        // While the keyboard is open, the list re-scrolls to its last visible item so the view
        // stays near the bottom.
        if (height > 0) rvMessage.scrollToPosition((rvMessage.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
        if (height > 0 && !topOptionEnabled) topOption.collapse()

    }

    companion object

}
