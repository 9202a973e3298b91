/*
 * Sends the chat list screen's server requests and hands each result to a ChatListFragment held
 * only through a weak reference. Every method builds its own success and error callbacks. These
 * look the fragment up again when they run and act only if it still exists and isActive() is true,
 * so late answers after the screen is gone are dropped. Find-or-create, accept and reject check
 * the network and then go through a Volley queue. The dialog list goes through the application's
 * sendRequest with a SocketAck, and block and remove use WebService.request. All error replies go
 * to the fragment's handleResponseError.
 */
package ir.u10q.app.app.scenarios.chat.logics

import android.util.Log

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.DiskBasedCache
import com.google.gson.JsonObject

import ir.u10q.app.MyApplication
import ir.u10q.app.app.components.widgets.myTagView.MTagItem
import ir.u10q.app.app.scenarios.chat.ChatListFragment
import ir.u10q.app.constants.URLs
import ir.u10q.app.helpers.NetworkHelper
import ir.u10q.app.models.jModels.JDialog
import ir.u10q.app.models.jModels.JUser
import ir.u10q.app.models.jModels.response.JResDialog
import ir.u10q.app.models.jModels.response.JResFindOrCreate
import ir.u10q.app.models.jModels.response.JResponse
import ir.u10q.app.models.jModels.types.DialogType
import ir.u10q.app.models.mModels.MRequest
import ir.u10q.app.services.webservise.SocketAck
import ir.u10q.app.services.webservise.StringErrorListener
import ir.u10q.app.services.webservise.StringResponseListener
import ir.u10q.app.services.webservise.WebService
import ir.u10q.app.services.webservise.WebServiceStringRequest

import java.lang.ref.WeakReference
import java.util.ArrayList

import kotlin.jvm.internal.Ref

/**
 * The only state is fragmentRef, and it is a var. Callbacks read it when they run, not when the
 * request is made, so assigning a new reference also redirects the answers to requests still
 * pending.
 */
class ChatListLogic(var fragmentRef: WeakReference<ChatListFragment>) {
    /**
     * Builds a new list on each call, so a caller may change it freely. Ids run from "1" to "5",
     * and only the first item has its fourth constructor argument set to true.
     */
    fun buildFilterTags(): MutableList<MTagItem> {
        val tagList = mutableListOf<MTagItem>()
        tagList.add(MTagItem("1", "", "همه", true, false))
        tagList.add(MTagItem("2", "", "لیست گفتگو ها", false, false))
        tagList.add(MTagItem("3", "", "دعوت کنندگان", false, false))
        tagList.add(MTagItem("4", "", "دعوت شده ها", false, false))
        tagList.add(MTagItem("5", "", "مسدود شده ها", false, false))
        return tagList
    }

    /**
     * Posts the user id under "ui". On success it opens the dialog from the JResFindOrCreate
     * result.
     */
    fun requestFindOrCreateDialog(ui: String) {
        val service = WebService(fragmentRef.get()?.context)

        // The casts throw a ClassCastException if the result is not a JResFindOrCreate.
        val callbackOk1 = fun(response: Any) {
            fragmentRef.get()?.takeIf { it.isActive() }
                ?.openDialog(((response as JResponse<*>).result as JResFindOrCreate).dialog)
        }

        val callbackError1 = fun(response: Any) {
            fragmentRef.get()?.takeIf { it.isActive() }
                ?.handleResponseError(response as JResponse<*>)
        }

        val findOrCreateDialogUrl1 = URLs.dialogFindOrCreate
        val postParams = hashMapOf(
            "ui" to ui
        )

        Log.d("demoapp-ws", postParams.toString())

        when {
            // The network check comes first. With no network, no request is built and the error
            // callback runs at once on the calling thread.
            NetworkHelper.isNetworkAvailable(service.context) -> {
                // The !! throws if service.context is null, so this branch assumes the fragment
                // still had a context when WebService was built.
                val queue = WebService.queue(service.context!!)
                // Method, URL, callbacks and the true flag are passed both directly and inside the
                // StringResponseListener and StringErrorListener. A change to one copy must be
                // made to all of them.
                val postRequest1 = WebServiceStringRequest(
                    service,
                    null,
                    postParams,
                    Request.Method.POST,
                    findOrCreateDialogUrl1,
                    JResFindOrCreate::class.java,
                    callbackOk1,
                    callbackError1,
                    true,
                    Request.Method.POST,
                    findOrCreateDialogUrl1,
                    StringResponseListener(
                        JResFindOrCreate::class.java,
                        callbackOk1,
                        callbackError1,
                        true
                    ),
                    StringErrorListener(
                        findOrCreateDialogUrl1,
                        true,
                        callbackError1
                    )
                )

                // Set the retry policy
                postRequest1.retryPolicy = DefaultRetryPolicy(
                    5000,
                    3,
                    0f
                )
                // Pending requests with the same tag are cancelled before this one is added. That
                // order keeps the new request from cancelling itself, and only the latest request
                // with this tag is left in the queue.
                postRequest1.tag = service.url

                if (service.url != null) {
                    queue.cancelAll(service.url)
                }

                (queue.cache as DiskBasedCache).clear()
                // Send the request
                queue.add(postRequest1)

            }
            else -> {
                // A NoConnection response goes through the same path as a server error, so the
                // fragment handles both in one place.
                callbackError1.invoke(JResponse.NoConnection<Any?>())
            }
        }
    }

    /**
     * Rejects a friendship request from "ui". The success reply is not read; the fragment just
     * refreshes the search result for the same id.
     */
    fun requestRejectFriendship(ui: String) {
        val service = WebService(fragmentRef.get()?.context)

        val callbackOk1 = fun(response: Any) {
            fragmentRef.get()?.takeIf { it.isActive() }
                ?.showSearchResult(ui)
        }

        val callbackError1 = fun(response: Any) {
            fragmentRef.get()?.takeIf { it.isActive() }
                ?.handleResponseError(response as JResponse<*>)
        }

        val url = URLs.friendshipReject
        val postParams = hashMapOf(
            "ui" to ui
        )

        Log.d("demoapp-ws", postParams.toString())

        when {
            NetworkHelper.isNetworkAvailable(service.context) -> {
                val queue = WebService.queue(service.context!!)
                // A null response class, both here and in StringResponseListener, means no typed
                // result is expected.
                val postRequest1 = WebServiceStringRequest(
                    service,
                    null,
                    postParams,
                    Request.Method.POST,
                    url,
                    null,
                    callbackOk1,
                    callbackError1,
                    true,
                    Request.Method.POST,
                    url,
                    StringResponseListener(
                        null,
                        callbackOk1,
                        callbackError1,
                        true
                    ),
                    StringErrorListener(
                        url,
                        true,
                        callbackError1
                    )
                )

                // Set the retry policy
                postRequest1.retryPolicy = DefaultRetryPolicy(
                    5000,
                    3,
                    0f
                )
                postRequest1.tag = service.url

                if (service.url != null) {
                    queue.cancelAll(service.url)
                }

                (queue.cache as DiskBasedCache).clear()
                // Send the request
                queue.add(postRequest1)

            }
            else -> {
                callbackError1.invoke(JResponse.NoConnection<Any?>())
            }
        }
    }

    /**
     * Loads one page of dialogs. The append flag is passed unchanged to showDialogs.
     */
    fun requestDialogList(cursor: String? = null, type: Int? = null, append: Boolean) {
        val context1 = fragmentRef.get()?.context

        // The dialog list is copied into a new ArrayList before it reaches the fragment.
        val callbackOk = fun(response: Any) {
            fragmentRef.get()?.takeIf { it.isActive() }?.apply {
                showDialogs(
                    ArrayList(((response as JResponse<*>).result as JResDialog).dialogList),
                    append
                )
            }
        }

        val callbackError = fun(response: Any) {
            fragmentRef.get()?.takeIf { it.isActive() }?.handleResponseError(response as JResponse<*>)
        }

        // Only non-null arguments are sent. For example, cursor "abc" with type 2 gives
        // {"ca":"abc","tp":"2"}, and a null cursor with type 2 gives {"tp":"2"}.
        val requestParam = when {
            cursor != null && type != null -> {
                hashMapOf(
                    "ca" to cursor,
                    "tp" to type.toString(),
                )
            }
            cursor != null && type == null -> {
                hashMapOf(
                    "ca" to cursor,
                )
            }
            cursor == null && type != null -> {
                hashMapOf(
                    "tp" to type.toString(),
                )
            }
            else -> {
                // With both arguments null this gives null, which is replaced by an empty map when
                // the request is sent.
                null
            }
        }

        // This request names both a dialog path and a list event, and goes to sendRequest instead
        // of the Volley queue.
        val requestDialogUrl1 = URLs.dialogDialogPath()
        val requestDialogEvent = URLs.listPath()

        // A mutable flag, starting false, shared with the SocketAck; this method never reads it
        // again. The cast on the next statement throws if the fragment or its context is already
        // gone, because null cannot be cast to MyApplication.
        val isRequestFinished = Ref.BooleanRef()
        isRequestFinished.element = false

        (context1?.applicationContext as MyApplication).sendRequest(
            MRequest(
                requestDialogUrl1,
                requestDialogEvent,
                requestParam ?: HashMap<String, String>()
            ),
            SocketAck(isRequestFinished, JResDialog::class.java, callbackOk, callbackError)
        )
    }

    /**
     * Accepts a friendship request from "ui". On success it opens the private chat with that user
     * and does not read the reply.
     */
    fun requestAcceptFriendship(ui: String) {
        val service = WebService(fragmentRef.get()?.context)

        val callbackOk1 = fun(response: Any) {
            fragmentRef.get()?.takeIf { it.isActive() }
                ?.showPrivateChat(ui)
        }

        val callbackError1 = fun(response: Any) {
            fragmentRef.get()?.takeIf { it.isActive() }
                ?.handleResponseError(response as JResponse<*>)
        }

        val url = URLs.friendshipAccept

        val postParams = hashMapOf(
            "ui" to ui
        )

        Log.d("demoapp-ws", postParams.toString())

        when {
            NetworkHelper.isNetworkAvailable(service.context) -> {
                val queue = WebService.queue(service.context!!)
                val postRequest1 = WebServiceStringRequest(
                    service,
                    null,
                    postParams,
                    Request.Method.POST,
                    url,
                    null,
                    callbackOk1,
                    callbackError1,
                    true,
                    Request.Method.POST,
                    url,
                    StringResponseListener(
                        null,
                        callbackOk1,
                        callbackError1,
                        true
                    ),
                    StringErrorListener(
                        url,
                        true,
                        callbackError1
                    )
                )
                // The first timeout is 5000 ms, with 3 retries and a backoff of 0. Every attempt
                // therefore waits 5000 ms, and with up to 4 attempts a request can run about 20
                // seconds before the error callback runs.
                postRequest1.retryPolicy = DefaultRetryPolicy(
                    5000,
                    3,
                    0f
                )
                postRequest1.tag = service.url

                if (service.url != null) {
                    queue.cancelAll(service.url)
                }
                (queue.cache as DiskBasedCache).clear()
                // The disk cache was cleared just before, so nothing cached from earlier requests
                // is left when this one is added.
                queue.add(postRequest1)

            }
            else -> {
                callbackError1.invoke(JResponse.NoConnection<Any?>())
            }
        }
    }

    /**
     * Sends "bl" as "true" or "false". After a block, the fragment shows the blocked dialogs.
     * After an unblock, it reads the new dialog type from the reply.
     */
    fun requestBlockUnblockUser(ui: String, block: Boolean) {
        val service = WebService(fragmentRef.get()?.context)

        val callbackOk1 = fun(response: Any) {
            fragmentRef.get()?.takeIf { it.isActive() }?.apply {
                if (block) {
                    showBlockedDialogs(ui)
                } else {
                    // Assumes the result is a JsonObject with a numeric dialogType field;
                    // otherwise the cast or asInt throws.
                    val dialogType =
                        ((response as JResponse<*>).result as JsonObject).get("dialogType")
                            .run {
                                // For example, 2 maps to REQUEST_IN. Any number outside 0 to 2,
                                // such as 5 or -1, falls back to BLOCKED.
                                when (asInt) {
                                    0 -> DialogType.PRIVATE_CHAT
                                    1 -> DialogType.REQUEST_OUT
                                    2 -> DialogType.REQUEST_IN
                                    else -> DialogType.BLOCKED
                                }
                            }
                    showDialogsByType(ui, dialogType)
                }
            }
        }

        val callbackError1 = fun(response: Any) {
            fragmentRef.get()?.takeIf { it.isActive() }?.handleResponseError(response as JResponse<*>)
        }

        // Unlike the Volley methods above, this method makes no network check and sets no retry
        // policy or tag itself.
        service.request<Any>(
            URLs.friendshipBlock,
            hashMapOf("ui" to ui, "bl" to block.toString()),
            null,
            callbackOk1,
            callbackError1
        )
    }

    /**
     * dialog.id!! throws before anything is sent if the dialog has no id. The same dialog is
     * carried by RemoveDialogSuccess to the fragment.
     */
    fun requestRemoveDialog(dialog: JDialog) {
        WebService(fragmentRef.get()?.context).request<Any>(
            URLs.dialogRemove,
            hashMapOf("di" to dialog.id!!),
            null,
            RemoveDialogSuccess(this, dialog),
            RemoveDialogError(this)
        )
    }

    /**
     * Returns true when the given JUser has the same id as the current user. If there is no
     * current user, a user with a null id also gives true, since null equals null.
     */
    class RequestUserSearchUser(val fragment: ChatListFragment) : (Any) -> Boolean {
        override fun invoke(user: Any): Boolean {
            // Throws a ClassCastException if the argument is not a JUser.
            return fragment.globals.currentUser?.id == (user as JUser).id
        }
    }

    /**
     * Success handler bound to one dialog. It passes that dialog to onDialogRemoved and ignores
     * the response.
     */
    class RemoveDialogSuccess(val logic: ChatListLogic, val dialog: JDialog) : (Any) -> Unit {
        /**
         * Like the lambdas above, it acts only while the fragment exists and is active.
         */
        override fun invoke(response: Any) {
            logic.fragmentRef.get()?.takeIf { it.isActive() }
                ?.onDialogRemoved(dialog)
        }
    }

    /**
     * Error counterpart of RemoveDialogSuccess. It expects the response to be a JResponse.
     */
    class RemoveDialogError(val logic: ChatListLogic) : (Any) -> Unit {
        override fun invoke(response: Any) {
            logic.fragmentRef.get()?.takeIf { it.isActive() }
                ?.handleResponseError(response as JResponse<*>)
        }
    }
}
