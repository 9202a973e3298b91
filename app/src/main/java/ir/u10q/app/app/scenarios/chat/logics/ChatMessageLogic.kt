/*
 * Drives a chat screen's network work and message list preparation for a ChatMessageActivity that
 * it holds only weakly, so a closed screen can be collected while requests are still in flight.
 * Message lists are fetched through a Volley queue, seen marks go through the application's
 * sendRequest with a socket ack, and block changes go through WebService.request. Every callback
 * reads the activity reference again and checks isAlive before it touches views. Failures hide the
 * list view and pass the response to the activity's handleResponse. chatId is read by requestData
 * and sendSeen, so it must be set before they run.
 */
package ir.u10q.app.app.scenarios.chat.logics

import android.util.Log
import android.view.View
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.DiskBasedCache
import ir.u10q.app.MyApplication
import ir.u10q.app.R
import ir.u10q.app.app.scenarios.chat.ChatMessageActivity
import ir.u10q.app.constants.URLs
import ir.u10q.app.extensions.toDate
import ir.u10q.app.helpers.NetworkHelper
import ir.u10q.app.helpers.PersianDate
import ir.u10q.app.models.jModels.JMessage
import ir.u10q.app.models.jModels.JUser
import ir.u10q.app.models.jModels.response.JResMessage
import ir.u10q.app.models.jModels.response.JResponse
import ir.u10q.app.models.mModels.MRequest
import ir.u10q.app.services.webservise.SocketAck
import ir.u10q.app.services.webservise.StringErrorListener
import ir.u10q.app.services.webservise.StringResponseListener
import ir.u10q.app.services.webservise.WebService
import ir.u10q.app.services.webservise.WebServiceStringRequest
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

class ChatMessageLogic(val activityRef: WeakReference<ChatMessageActivity>) {

    var isBlocked = false
    var otherUser: JUser? = null
    var chatId = ""

    /**
     * The params that name this chat, as the dialog remove request sends them.
     */
    val requestData: HashMap<String, String>
        get() = hashMapOf("di" to chatId)

    /**
     * Buckets messages by the calendar day of their Persian date, keyed as year-month-day.
     * mutableMapOf keeps insertion order, so days appear in the order of their first message, and
     * each day keeps its messages in input order. For example, the input A1, B1, A2 (A and B being
     * days) yields header A, A1, A2, header B, B1. Empty input gives an empty list.
     */
    fun groupByDate(list: List<JMessage>): MutableList<JMessage> {
        val groupedItems = mutableMapOf<String, MutableList<JMessage>>()
        val result = mutableListOf<JMessage>()

        list.forEach { item ->
            val date = PersianDate(item.createdAt?.toDate())
            val key = "${date.year()}-${date.month()}-${date.day()}"
            groupedItems.getOrPut(key) {
                mutableListOf()
            }.add(item)
        }

        // each day starts with a message that only carries the date, used as its header
        groupedItems.forEach { (k, v) ->
            result.add(JMessage(createdAt = k))
            result.addAll(v)
        }

        return result

    }

    fun setPosition(position: Int) {
    }

    /**
     * Marks the chat as seen up to createdAt by sending the dialog message path and seen event,
     * with params di and ca, through MyApplication.sendRequest. The SocketAck gets a fresh
     * BooleanRef, ResponseHandler 0 for success and ResponseHandler 1 for failure. On failure the
     * list view is hidden and the response goes to the activity.
     */
    fun sendSeen(createdAt: String?) {

        val context = activityRef.get()

        val onSuccess = ResponseHandler(0, this)
        val onFailed = ResponseHandler(1, this)

        val seenDialogUrl = URLs.dialogMessagePath()
        val seenEvent = URLs.seenPath()

        val params = hashMapOf("di" to chatId, "ca" to createdAt)

        val isRequestFinished = Ref.BooleanRef()

        val app = context?.applicationContext as MyApplication

        val socketCallback = SocketAck(isRequestFinished, null, onSuccess, onFailed)

        val request = MRequest(seenDialogUrl, seenEvent, ag = params)

        app.sendRequest(request, socketCallback)

    }

    fun requestBlockUnblockUser(userId: String, block: Boolean) {

        // Sends ui and bl, where bl is "true" or "false" from Boolean.toString. On success the
        // activity switches to the blocked or unblocked state that matches the requested flag. On
        // failure it gets the response to handle. Both callbacks do nothing once the activity is
        // gone or not alive.
        WebService(activityRef.get()).request<Any>(
            URLs.friendshipBlock,
            hashMapOf("ui" to userId, "bl" to block.toString()),
            null,

            {
                activityRef.get()?.let {
                    if (!it.isAlive())
                        return@let

                    if (block) {
                        it.blockUser()
                    } else {
                        it.unblockUser()
                    }

                }
            },

            { response ->
                activityRef.get()?.let {
                    if (!it.isAlive())
                        return@let
                    it.handleResponse(response)
                }
            }

        )

    }

    /**
     * Loads messages for cid, optionally only those after the cursor. It hands the resulting
     * JResMessage to bindMessages together with the reload flag.
     */
    fun requestMessageList(cid: String, after: String? = null, reload: Boolean = false) {


        val service = WebService(activityRef.get())

        val onSuccess: (JResponse<*>) -> Unit = { response ->

                activityRef.get()?.let {
                    if (it.isAlive())
                        it.bindMessages(response.result as JResMessage, reload)
                }

        }

        val onFailed: (JResponse<*>) -> Unit = { response ->

            this.activityRef.get()?.let {
                if (!it.isAlive())
                    return@let

                val lv: View = it.findViewById(R.id.lv)
                if (lv.visibility != View.GONE)
                    lv.visibility = View.GONE

                it.handleResponse(response)
            }

        }


        service.run {

            val url = URLs.messageList

            val params = hashMapOf<String, String>()

            // Without a cursor only the chat id is sent. Otherwise "ca" carries the cursor, the
            // same key that sendSeen uses for the createdAt.
            if (after == null)
                params["di"] = cid
            else {
                params["di"] = cid
                params["ca"] = after
            }

                Log.d("u10q-ws", params.toString())


                // Without a network the request is never queued. onFailed runs at once with a
                // NoConnection response, so the list is hidden just as it is for a server failure.
                if (NetworkHelper.isNetworkAvailable(context))
                    service.run {

                        val queue = WebService.queue(context!!)
                        var stringRequest = WebServiceStringRequest(
                            this,
                            null,
                            params,
                            Request.Method.POST,
                            url,
                            JResMessage::class.java,
                            onSuccess,
                            onFailed,
                            true,
                            Request.Method.POST,
                            url,
                            StringResponseListener(JResMessage::class.java, onSuccess, onFailed, true),
                            StringErrorListener(url, true, onFailed)
                        )

                        // Uses a 5000 ms timeout and up to 3 retries. The backoff multiplier is 0,
                        // so every attempt keeps the same timeout.
                        stringRequest.setRetryPolicy(DefaultRetryPolicy(5000, 3, 0f))
                        stringRequest.setTag(this.url)

                        // Requests are tagged with the service's url, and any earlier requests
                        // with that tag are cancelled before this one is added.
                        if (this.url != null) {
                            queue.cancelAll(this.url)
                        }

                        (queue.cache as DiskBasedCache).clear()
                        // The whole disk cache is cleared before the add, so this request is not
                        // answered from a cached response.
                        queue.add(stringRequest)

                    }
                else {

                    onFailed(JResponse.NoConnection<Any?>())
                }


        }

    }


    /**
     * A callable handed to SocketAck, where type picks the branch: 0 for success and 1 for
     * failure. owner must be a ChatMessageLogic, because both branches cast it.
     */
    private class ResponseHandler(private val type: Int, private val owner: Any) :  (Any) -> Unit

        {

        override fun invoke(p1: Any) {
            when ( type) {

                0 -> {

                    run {
                        (owner as ChatMessageLogic).activityRef.get()?.let {
                            if (!it.isAlive())
                                return@let
                        }

                    }

                }

                1 -> {

                    run {

                        // The failure branch casts its argument to JResponse, so the ack has to
                        // pass one here.
                        val response = p1 as JResponse<*>

                        (owner as ChatMessageLogic).activityRef.get()?.let {
                            if (!it.isAlive())
                                return@let

                            val lv: View = it.findViewById(R.id.lv)
                            if (lv.visibility != View.GONE)
                                lv.visibility = View.GONE

                            it.handleResponse(response)
                        }

                    }

                }

            }
        }

    }


}
